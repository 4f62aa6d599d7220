#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and runs Debian's aapt
# once over the app's res and every AAR's res, writing the R classes to target/r and the resource
# apk Robolectric reads to target/app.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/r"
mkdir -p "$T/aar-x" "$T/r" "$T/classes"
res_args=()
pkgs=(com.valleria.app_real com.valleria.common)
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-x/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  if [ -d "$d/res" ]; then
    # aapt v1 fixes: AAPT2-style id declarations, redeclared android: attrs with a format,
    # an AppCompat parent theme this build has not, and the API-31 android:lStar attribute (ambientShadowAlpha stands in).
    find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
      -e 's#parent="Theme.AppCompat.Light.NoActionBar"#parent="@android:style/Theme.Material.Light.NoActionBar"#g' \
      -e 's#android:lStar#android:ambientShadowAlpha#g'
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#android:lStar#android:ambientShadowAlpha#g'
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/r" -F "$T/app.apk"
# core names ColorStateListItem_android_lStar: the swapped-in attribute keeps that field name.
find "$T/r" -name R.java -print0 | xargs -0 sed -i -e 's/_android_ambientShadowAlpha/_android_lStar/g'
