#!/usr/bin/env bash
# Builds the India card SDK's initial data file, as DefaultSDK reads it (AllTableDataUpdator): a zip
# of the data folder named after the version, AES-encrypted with the SDK's key (Global: 16 bytes
# 0xff), into 001_com/src/main/assets/initial_v<version>.bin.
set -euo pipefail
cd "$(dirname "$0")"
version=6.0.4
out=../../001_com/src/main/assets/initial_v$version.bin
rm -f "$out"
zip -q -r -X - "$version" | openssl enc -aes-128-ecb -K ffffffffffffffffffffffffffffffff -out "$out"
