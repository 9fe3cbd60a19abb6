#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of the unpacked AARs into
# target/classes, makes R (the app's and each library's) and the resource package with Debian's
# aapt, and writes the config through which Robolectric finds the manifest and the package.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools"
# each AAR into a folder of its own: target/aars/<artifact>, target/test-aars/<artifact>
for kind in aars test-aars; do
    for file in "$target/${kind%s}-files"/*.aar; do
        [ -f "$file" ] || continue
        dir="$target/$kind/$(basename "$file" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
    done
done
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<CONFIG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.lornevik.vpn
CONFIG
