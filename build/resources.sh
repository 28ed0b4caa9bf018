#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the AARs that the dependency plugin copied to
# target/aars (main ones into target/classes, test-only ones into target/test-classes) and runs
# Debian's aapt for R (the app's and each library package's) and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aars/unpacked
res=(-S src/main/res)
pkgs=()
extract() { # aar, classes dir: unzips the AAR and its jars' classes
    d=$t/aars/unpacked/$(basename "$1" .aar)
    rm -rf "$d"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}
for aar in $t/aars/main/*.aar; do
    extract "$aar" $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in $t/aars/test/*.aar; do
    if [ ! -f "$t/aars/main/$(basename "$aar")" ]; then extract "$aar" $t/test-classes; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
