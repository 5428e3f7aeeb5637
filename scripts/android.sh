#!/usr/bin/env bash
# Android part of the Maven build: unpacks the AARs that Maven downloaded (target/aar), puts their
# classes on the class paths, links the app's and the libraries' resources with Debian's aapt into
# target/resources.apk and R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar/x" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar/x" "$t/res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" "$t/assets"
packages=()
resdirs=()
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/x/$name
  unzip -qo "$aar" -d "$dir"
  # test-only libraries go to the test class path
  out=$t/test-classes
  [ -f "$t/aar/main/$name.aar" ] && out=$t/classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads neither <id name=…/> nor the lStar attribute that framework-res (API 29) lacks
    cp -r "$dir/res" "$t/res/$name"
    find "$t/res/$name" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e '/android:lStar/d' -e 's/<attr name="lStar" format="float"\/>//' {} +
    resdirs+=(-S "$t/res/$name")
  fi
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.apk"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.apk
android_custom_package=ru.cyvolor.homemedkit
PROPS
