#!/usr/bin/env bash
# Explode AARs, put their classes on the class path (target/classes, target/test-classes),
# run Debian's aapt over app res + every AAR res -> R.java for all packages + target/resources.ap_
set -euo pipefail
B="$1"; T="$2"; FW="${3:-/usr/share/android-framework-res/framework-res.apk}"
X="$T/aars"; R="$T/generated-sources/r"
# start every build from empty class dirs: a stale Dagger *_MembersInjector breaks kapt on a rebuild
rm -rf "$X" "$R" "$T/classes" "$T/test-classes" "$T/kotlin-classes" "$T/maven-status"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes"
explode() { # $1=aar $2=dir that receives classes
  local n d j; n=$(basename "$1" .aar); d="$X/$n"; mkdir -p "$d"; unzip -qq -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$2" -x 'META-INF/*'; done
  return 0
}
RES=(); PKGS=()
for a in "$T"/aar/main/*.aar; do
  explode "$a" "$T/classes"
  d="$X/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
for a in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || explode "$a" "$T/test-classes"
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${RES[@]}" \
  -J "$R" --extra-packages "$EXTRA" -F "$T/resources.ap_"
