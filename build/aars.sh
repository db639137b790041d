#!/usr/bin/env bash
# Explodes the AARs that Maven copied (target/aars/main, target/aars/test), puts their classes on the
# class paths, and has aapt make R and the resource APK that Robolectric reads.
set -euo pipefail
target=$1
res=(-S src/main/res)
packages=()
for kind in main test; do
  classes=$target/classes; [ $kind = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target"/aars/$kind/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ $kind = main ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.neu.pandoctor\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
