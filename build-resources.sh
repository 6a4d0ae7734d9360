#!/bin/sh
# Run by Maven (antrun) in target/: unpacks the AAR dependencies into the class folders and
# compiles the app's resources with Debian's aapt into R classes and the resource apk.
set -e
base=$1; frameworkres=$2
unpack() {
    for a in "$1"/*.aar; do
        d=${a%.aar}; mkdir -p "$d" "$2"; unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack aar classes
unpack aar-test test-classes
res=""; pkgs=""
for d in aar/*/; do
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$p"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkres" \
    -S "$base/src/main/res" $res --extra-packages "${pkgs#:}" -J generated-sources/r -F app.ap_
