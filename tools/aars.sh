#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars: main, target/aars-test: all scopes) and runs aapt.
# Main AAR classes go to target/aar-classes and target/classes, test-only ones to target/test-classes.
# aapt links src/main/res with each AAR's res (and src/main/assets with the AARs' assets, in target/assets) and writes R.java (target/generated-sources/r) and target/resources.ap_.
set -euo pipefail
# Usage: tools/aars.sh [BUILD_DIR]   (default 001_com/target)
cd "$(dirname "$0")/../001_com"
t=${1:-target}
rm -rf $t/aar $t/aar-classes $t/generated-sources/r $t/assets
mkdir -p $t/aar $t/aar-classes $t/classes $t/test-classes $t/generated-sources/r $t/assets
res=() pkgs=()
for a in $t/aars-test/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  unzip -qo "$a" -d "$d"
  if [ -f "$t/aars/$n.aar" ]; then out=$t/aar-classes; else out=$t/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ "$out" = $t/aar-classes ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  fi
done
cp -r $t/aar-classes/. $t/classes/
pkgs+=(com.ixlalor.pingplacepicker)
extra=$(IFS=:; echo "${pkgs[*]}")
[ -d src/main/assets ] && cp -r src/main/assets/. $t/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages $extra} \
  -J $t/generated-sources/r -F $t/resources.ap_
