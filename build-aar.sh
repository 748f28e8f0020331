#!/usr/bin/env bash
# Unpacks the AARs copied by Maven and runs aapt (see pom.xml, DESIGN.md §1).
set -euo pipefail
cd "$(dirname "$0")"
B="$PWD"; T="$B/target"; X="$T/aar-x"
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r" "$T/generated-test-resources"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"
RES=() PKGS=()
unpack() { # $1 aar dir, $2 classes dir, $3 = main|test
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$X/$3/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$2"
    done
    [ "$3" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      RES+=(-S "$d/res")
    fi
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -nE 's/.*<manifest[^>]*[[:space:]]package="([^"]*)".*/\1/p')
    if [ -n "$p" ]; then PKGS+=("$p"); fi
  done
}
unpack "$T/aars" "$T/classes" main
unpack "$T/test-aars" "$T/test-classes" test
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
ARGS=(package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW")
[ -d "$B/src/main/res" ] && ARGS+=(-S "$B/src/main/res")
ARGS+=("${RES[@]}")
[ -d "$B/src/main/assets" ] && ARGS+=(-A "$B/src/main/assets")
[ ${#PKGS[@]} -eq 0 ] || ARGS+=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
aapt "${ARGS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_"
{
  echo "android_merged_manifest=$B/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$B/src/main/assets" ] && echo "android_merged_assets=$B/src/main/assets"
  echo "android_custom_package=com.prirorel.videodownloader"
} > "$T/generated-test-resources/com/android/tools/test_config.properties"
