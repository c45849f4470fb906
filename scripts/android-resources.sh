#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aar, puts their classes on the
# class path (target/classes; androidx.test into target/test-classes), runs aapt over the
# project's and the AARs' resources (R for every R package the code imports, and the resource
# package Robolectric loads) and tells Robolectric where they are.
set -eu
cd "$(dirname "$0")/.."
root=$PWD
target=${1:-$root/target}
framework=/usr/share/android-framework-res/framework-res.apk
r_packages=com.galrenex.letobox.happy:com.pelnefen.game.fcm:com.pelnefen.app
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-unpacked"
res_args=()
extra=$r_packages
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar-unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            case "$name" in
                androidx.test*) unzip -q -o "$dir/classes.jar" -d "$target/test-classes" ;;
                *) unzip -q -o "$dir/classes.jar" -d "$target/classes" ;;
            esac
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        extra=$extra:$pkg
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
