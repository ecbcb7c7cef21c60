#!/usr/bin/env bash
# Android build step Maven lacks: puts the AARs' classes on the class path, makes R (app and the
# libraries that read their own R) and the resources .ap_ with Debian's aapt, Robolectric's test
# config, and the key store of the stand-in servers in stubs/servers.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/stubs"

res=(-S src/main/res)
pkgs=()
for aar in "$T"/aars/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview keeps the R class of the sources
    if [ "$pkg" != androidx.cardview ] && [ -f "$d/classes.jar" ] &&
        [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" -gt 0 ]; then
        pkgs+=("$pkg")
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FW" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra" \
    ${AAPT_SYMBOLS:+--output-text-symbols "$T"}

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.bravalia.video.allvideodownloader
PROPS

if [ ! -f "$T/stubs/stubs.p12" ]; then
    san=$(awk '!/^#/ && NF > 1 {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' stubs/servers/hosts)
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$T/stubs/stubs.p12" -storepass changeit -dname CN=stubs -ext "SAN=$san" >/dev/null
fi
