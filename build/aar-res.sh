#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars (their classes into target/classes, their res/ for aapt), builds R for the app's
# packages and every AAR's package with aapt into one binary resource table, writes the test_config
# that makes Robolectric load that table, and compiles the native stand-ins of stubs/native with gcc.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/aar-classes $t/classes $t/generated-sources/r $t/native $t/test-classes/com/android/tools

res_args=() pkgs=(cn.dranorex.ldhealth cn.nortevex.ldlogic io.galvafen.library)
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar) dir=$t/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/aar-classes
    done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

cp -r $t/aar-classes/. $t/classes/

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I "$framework_res" -F $t/resources.ap_
# src/main/java holds cn.dranorex.ldhealth.Manifest (custom permissions) itself
rm -f $t/generated-sources/r/cn/dranorex/ldhealth/Manifest.java

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.szksjk.xinbao
PROPS

# stubs/native/<name>.c -> target/native/lib<name>.so (surefire's java.library.path)
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  so=$t/native/lib$(basename "$c" .c).so
  [ "$so" -nt "$c" ] && continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$so" "$c" -lm
done
