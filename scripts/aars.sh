#!/bin/sh
# Unpacks the AARs that Maven resolved (paths listed in target/aars.txt, and for the tests in
# target/test-aars.txt) so that javac and Robolectric see their classes and aapt their resources.
set -e
cd "$(dirname "$0")/.."
main="$(tr ':' '\n' < target/aars.txt | sort)"
all="$(tr ':' '\n' < target/test-aars.txt | sort)"
if [ -f target/aar.list ] && [ "$(cat target/aar.list)" = "$all" ]; then exit 0; fi
rm -rf target/aar target/aar-test && mkdir -p target/aar target/aar-test target/classes target/test-classes
for a in $all; do
  if echo "$main" | grep -qFx "$a"; then d=target/aar dest=target/classes; else d=target/aar-test dest=target/test-classes; fi
  d=$d/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $dest
  done
  # Debian's aapt reads neither <id name/> nor format= on android: attributes of styleables
  # nor an @id that is declared further down the same layout
  for v in "$d"/res/layout*/*.xml; do
    [ -f "$v" ] && sed -i 's|"@id/|"@+id/|g' "$v"
  done
  for v in "$d"/res/values*/*.xml; do
    [ -f "$v" ] || continue
    sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" \(name="android:\)|<attr \1|g' "$v"
  done
done
echo "$all" > target/aar.list
