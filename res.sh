#!/bin/bash
# Unpacks the AARs onto Maven's class paths, makes R and the resources apk with Debian's aapt,
# and writes the config Robolectric reads. Run by Maven in generate-sources.
set -e
T=target
rm -rf $T/aarx
res=""
pkgs=""
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    mkdir -p $out
    for a in $T/aar/$kind/*.aar; do
        [ -e "$a" ] || continue
        d=$T/aarx/$(basename "$a" .aar)
        mkdir -p "$d"
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d $out
        done
        if [ $kind = main ] && [ -d "$d/res" ]; then
            sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
            res="$res -S $d/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        fi
    done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -A src/main/assets \
    --extra-packages "${pkgs#:}" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zorens.ourcity
END
