#!/usr/bin/env bash
# Run by Maven in generate-sources (exec-maven-plugin), from the project's root:
# 1. stages src/main/java less the files named in build/excluded-sources.txt into target/staged-sources;
# 2. unpacks the AARs that maven-dependency-plugin copied: their classes into target/classes
#    (Robolectric's own test AARs into target/test-classes), their resources into target/aar/<name>;
# 3. has aapt write R for the app, for com.alrilio.wln.aat and for every library with resources,
#    and pack the resources into target/res/app.ap_ for Robolectric.
set -euo pipefail
T=target

rm -rf "$T/staged-sources"
mkdir -p "$T/staged-sources"
cp -r src/main/java/. "$T/staged-sources/"
sed -e '/^\s*#/d' -e '/^\s*$/d' build/excluded-sources.txt | while read -r f; do
    rm -f "$T/staged-sources/$f"
done

unpack() { # $1: folder of AARs, $2: where their classes go
    [ -d "$1" ] || return 0
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$T/aar/$name"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ] # 11: a jar without META-INF
        done
    done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/test-aar-files" "$T/test-classes"

res_args=()
packages=com.alrilio.wln.aat
for aar in "$T"/aar-files/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/res"
aapt package -f -m --auto-add-overlay \
    -J "$T/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$packages" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$T/res/app.ap_"
