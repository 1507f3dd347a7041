#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar/{main,test} on the class paths (their classes.jar
# and libs/*.jar unzipped into target/classes or target/test-classes), then runs aapt once over
# the app's res and each main AAR's res: it makes R for the app and for every library package
# with resources, and target/resources.ap_, the resources apk that Robolectric loads.
# Usage: android-prepare.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
res_dirs=()
packages=()
for scope in main test; do
  if [ "$scope" = main ]; then out=$target/classes; else out=$target/test-classes; fi
  mkdir -p "$out"
  for aar in "$target/aar/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    if [ ! -f "$aar" ] || { [ "$scope" = test ] && [ -f "$target/aar/main/$name.aar" ]; }; then
      continue
    fi
    dir=$target/aar/unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -q -o "$jar" -d "$out"
      fi
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      res_dirs+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
