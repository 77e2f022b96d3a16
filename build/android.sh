#!/usr/bin/env bash
# The Android steps of the build, which Maven lacks: puts the classes of every unpacked AAR on the
# class path, makes R for the app and each library with aapt, and packages the resources into an
# apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars-unpacked
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
rm -rf "$aars" && mkdir -p "$aars"
for aar in "$target"/aars/*.aar; do
    unzip -qo "$aar" -d "$aars/$(basename "$aar" .aar)"
done
# This aapt reads ids declared as <item type="id">, not as <id>.
find "$aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
# Nor a format on a framework attribute, nor an @id/ used before the @+id/ that declares it.
find "$aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$aars" -path '*/res/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
res_args=()
packages=()
for aar in "$aars"/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done
extra=$(IFS=:; echo "com.telriro.premiumhelper${packages[*]:+:${packages[*]}}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bin.fileopener.binviewer.stack
PROPS
