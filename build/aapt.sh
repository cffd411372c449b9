#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, res for aapt) and runs aapt 1 to make
# R.java and target/resources.ap_ from src/main/res and the libraries' resources.
set -e
FRAMEWORK=$1
mkdir -p target/classes target/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  if [ -f "$dir/classes.jar" ]; then (cd target/classes && jar xf "../../$dir/classes.jar"); fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="${PKGS:+$PKGS:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay ${PKGS:+--extra-packages $PKGS} -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml $RES -I "$FRAMEWORK" -F target/resources.ap_
