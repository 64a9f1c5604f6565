#!/usr/bin/env bash
# Packages a theme overlay's resources (002_overlay, 003_overlay) with aapt2, as tools/aars.sh does the app's.
# aapt2, not aapt: the overlays' fixed ids (res/values/public.xml, from their R.java) put bool at type 0x01,
# where aapt insists on attr.
# Usage: tools/overlay.sh MODULE_DIR BUILD_DIR NAME  -> BUILD_DIR/NAME.apk, and the R that aapt2 made in BUILD_DIR/aapt-r
set -euo pipefail
m=$1 t=$2 n=$3
rm -rf "$t/aapt-r" "$t/aapt-res.zip"
mkdir -p "$t/aapt-r"
aapt2 compile --dir "$m/src/main/res" -o "$t/aapt-res.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$m/src/main/AndroidManifest.xml" \
  --java "$t/aapt-r" -o "$t/$n.apk" "$t/aapt-res.zip"
