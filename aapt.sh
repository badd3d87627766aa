#!/bin/bash
# Run by Maven at generate-sources, after the AARs are copied into target/aar: puts each AAR's
# classes into target/classes (Maven puts no AAR on a class path) and makes R and the resource
# .ap_ that Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -e
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
# The first -S wins: each library before those it depends on, so material and appcompat go first.
for file in $(ls target/aar/material-*.aar target/aar/appcompat-*.aar target/aar/*.aar | awk '!seen[$0]++'); do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes
    if [ -n "$(ls -A "$aar/res" 2>/dev/null)" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/app.ap_ "${res[@]}" --extra-packages "$extra"
