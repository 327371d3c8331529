#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources phase). No Android SDK or Gradle is used:
# - each AAR that maven-dependency-plugin copied to target/aars is unpacked, and the contents of its
#   classes.jar (and libs/*.jar) go to target/classes, where javac and surefire see them;
# - src/main/res and the AARs' res are linked by Debian's aapt v1 against framework-res.apk into
#   target/resources.ap_, with R.java for the app and for every AAR package;
# - Robolectric's com/android/tools/test_config.properties points at the manifest and that apk.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/ids" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/ids/values" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$T/classes"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

# Rewrites that aapt v1 needs, on the unpacked copies only; each keeps the meaning.
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g'
# aapt v1 cannot resolve a forward @id/ reference, so every @+id name is declared up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$T/aar" --include='*.xml' | sed 's#@+id/##' | sort -u \
    | sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$T/ids/values/ids.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.melnovik.infield$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_dirs[@]}" -S "$T/ids" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.melnovik.infield
PROPS
