#!/bin/bash
# Links the app's resources with each AAR's res/ through Debian's aapt2, generates
# the R classes (app packages and every AAR package), and unpacks each AAR's classes
# into target/classes so that javac and Robolectric see them.
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
W="$T/aapt"
rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W/x" "$W/flat" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
PKGS="com.hw.view:com.aliyun.demo:com.qq.e:com.aliyun.vodplayer:com.telroro.library"
OVERLAYS=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  n="$(basename "$aar" .aar)"
  d="$W/x/$n"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  dest="$T/classes"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$W/flat/$n.zip"
    OVERLAYS+=(-R "$W/flat/$n.zip")
  fi
  p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  [ -n "$p" ] && [ -d "$d/res" ] && PKGS="$PKGS:$p"
done
# Test-only AARs (androidx.test and friends): classes onto the test class path
for aar in "$T"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  n="$(basename "$aar" .aar)"
  [ -e "$T/aar/$n.aar" ] && continue
  d="$W/x/$n"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' 2>/dev/null || true
done
aapt2 compile --dir "$B/src/main/res" -o "$W/flat/app.zip"
# Library resources first, the app's last: the last conflicting one wins.
aapt2 link -I "$FW" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay --no-version-vectors -A "$B/src/main/assets" \
  --java "$T/generated-sources/r" --extra-packages "$PKGS" \
  -o "$T/resources.ap_" "${OVERLAYS[@]}" -R "$W/flat/app.zip"
