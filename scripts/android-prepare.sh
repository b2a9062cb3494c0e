#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  1. each AAR in target/aar unpacked, its classes into target/classes;
#  2. aapt makes R (target/generated-sources/r) and target/resources.ap_;
#  3. the stand-in servers' TLS key; the Robolectric config in target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${BUILD_DIR:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-unpacked"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Debian's aapt rejects <id name="x"/> in values files.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -print0 |
        xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    # kotlinc finds an AAR's top-level Kotlin functions (e.g. viewModelScope) through its .kotlin_module.
    [ -f "$jar" ] && { unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

# The stand-in servers' TLS key and certificate, for every name in stubs/hosts; the test JVM
# trusts it (javax.net.ssl.trustStore in the pom).
if [ ! -f "$T/standin.p12" ] || [ stubs/hosts -nt "$T/standin.p12" ]; then
  san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^[0-9.]*$' | grep . | sort -u | sed 's/^/dns:/' | paste -sd, -)
  rm -f "$T/standin.p12"
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -dname CN=standin -ext "SAN=$san,ip:127.0.0.1" \
    -validity 3650 -keystore "$T/standin.p12" -storetype PKCS12 -storepass standin -keypass standin >/dev/null 2>&1
fi

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.melrotor.authenticator
EOF
