#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in
# target/aar (classes into target/classes) and target/aar-test (test-only, into target/test-classes),
# then makes R and target/resources.ap_ (read by Robolectric) from src/main/res with Debian's aapt.
set -euo pipefail
t=target
res=()
packages=()
unpack() {
    d=$t/aars/$(basename "$1" .aar)
    mkdir -p "$d" "$2"
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ ! -f "$j" ] || unzip -qo "$j" -x 'META-INF/*' -d "$2"
    done
}
for a in $t/aar/*.aar; do
    unpack "$a" $t/classes
    [ ! -d "$d/res" ] || res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
for a in $t/aar-test/*.aar; do
    [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
