#!/bin/bash
# The Android part of the Maven build (called from pom.xml in generate-sources):
# AAR classes onto the class paths, R and the resource APK made by Debian's aapt2,
# and the properties file that Robolectric reads.
set -euo pipefail
T="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
# every R package that the files import, beside the app's own (com.quateno.project)
R_PACKAGES="com.ralmenex.zmztbz:com.common.android.library_common:com.qb.booster:com.qb.mon:com.alive.keepalive:keepalive:com.qq.e:com.aspsine.irecyclerview:com.chad.library"
U="$T/aar-unpacked"
FLAT="$T/res-flat"
RSRC="$T/generated-sources/r"
mkdir -p "$U" "$FLAT" "$RSRC" "$T/classes" "$T/test-classes/com/android/tools"
libs=()
pkgs="$R_PACKAGES"
for scope in main test; do
    dest="$T/classes"
    [ "$scope" = test ] && dest="$T/test-classes"
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        n=$(basename "$aar" .aar)
        d="$U/$n"
        if [ ! -f "$d/.done" ]; then
            rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
            if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF'; fi
            for j in "$d"/libs/*.jar; do
                if [ -e "$j" ]; then unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'; fi
            done
            if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
                aapt2 compile --dir "$d/res" -o "$FLAT/$n.zip"
            fi
            touch "$d/.done"
        fi
        if [ "$scope" = main ] && [ -f "$FLAT/$n.zip" ]; then
            libs+=(-R "$FLAT/$n.zip")
            if [ -s "$d/R.txt" ]; then
                pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
            fi
        fi
    done
done
rm -f "$FLAT/app.zip"
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
assets=()
if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" \
    --java "$RSRC" --custom-package com.quateno.project --extra-packages "$pkgs" --auto-add-overlay \
    "${assets[@]}" "${libs[@]}" -R "$FLAT/app.zip"
# ButterKnife's R2 for library_common: the same ids under the name R2
L="$RSRC/com/common/android/library_common"
sed 's/public final class R /public final class R2 /; s/private R()/private R2()/' "$L/R.java" > "$L/R2.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.quateno.project
PROPS
