#!/bin/sh
# Links src/main/res with the resources of every AAR into R classes and a resources apk
# (target/resources.apk) that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
rm -rf $gen && mkdir -p $gen
res="" pkgs=""
for d in target/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res="$res -S $d/res"
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen --extra-packages "${pkgs#:}" -F target/resources.apk
