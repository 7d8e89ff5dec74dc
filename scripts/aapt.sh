#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks each AAR in target/aar, puts its classes in
# target/classes, and has aapt write R.java (the app's and every library's) and the resource
# package that Robolectric reads. Args: <target dir> <generated sources dir>
set -euo pipefail
mkdir -p "$1" "$2"
target=$(cd "$1" && pwd)
gen=$(cd "$2" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/tmp"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"
