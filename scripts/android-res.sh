#!/bin/sh
# Unpacks the support-library AARs (their classes into target/classes) and runs Debian's aapt
# once over the app's resources and theirs: the R classes and the resource apk Robolectric reads.
# The AARs that Robolectric brings along only give their classes to the tests.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/test-classes target/generated-sources/r
for aar in target/test-aars/*.aar; do
    unzip -q -o -d target/test-classes "$aar" classes.jar
    unzip -q -o target/test-classes/classes.jar -d target/test-classes
    rm target/test-classes/classes.jar
done
RES="-S src/main/res"
PACKAGES=""
for aar in target/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then RES="$RES -S $dir/res"; fi
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "${PACKAGES#:}" \
    -J target/generated-sources/r \
    -F target/app-res.apk
