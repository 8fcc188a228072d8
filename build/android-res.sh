#!/bin/bash
# Build step run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied
#   compile-scope AARs to target/aars/*.aar and test-scope AARs to target/test-aars/*.aar.
# Produces: AAR classes.jar (+ libs/*.jar) unpacked into target/classes (test AARs: target/test-classes),
#   R.java for the app and for every AAR that has resources -> target/generated-sources/r,
#   target/android/resources.apk and target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
B="$(cd "$1" && pwd)"; T="$B/target"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }

RES=(-S "$B/src/main/res"); PKGS=()
explode() { # $1 = dir of .aar files, $2 = class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    d="$T/aar/$(basename "$aar" .aar)"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    if [ "$2" = "$T/classes" ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
      [ -s "$d/R.txt" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done; return 0
}
explode "$T/aars" "$T/classes"
explode "$T/test-aars" "$T/test-classes"

mkdir -p "$T/generated-sources/r" "$T/android"
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)")
set -x
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -A "$B/src/main/assets" "${RES[@]}" \
  -I "$FW" "${EXTRA[@]}" -J "$T/generated-sources/r" -F "$T/android/resources.apk"
{ set +x; } 2>/dev/null
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.apk
PROPS
