#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that Maven copied into
# target/aars (and target/aars-test), puts their classes on the class path, and generates R and
# the resource apk (with the assets) with Debian's aapt against the given framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")"
root=$PWD
framework=$1
t=$root/target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x" "$t/generated-sources/r"

res_args=()
packages=com.galvivia.captchadialog
unpack() { # folder of AARs, folder for their classes
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        out=$t/aar-x/$name
        [ "$2" = "$t/test-classes" ] && [ -f "$t/aars/$name.aar" ] && continue
        if [ ! -d "$out" ]; then
            mkdir -p "$out"
            (cd "$out" && jar xf "$aar")
        fi
        [ -f "$out/classes.jar" ] && (cd "$2" && jar xf "$out/classes.jar")
        if [ "$2" = "$t/classes" ] && [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
            res_args+=(-S "$out/res")
            packages=$packages:$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)
        fi
    done
}
unpack "$t/aars" "$t/classes"
[ -d "$t/aars-test" ] && unpack "$t/aars-test" "$t/test-classes"

aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" \
    -J "$t/generated-sources/r" -F "$t/resources.apk"
