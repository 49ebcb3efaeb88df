#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs onto the class path, links the
# resources with Debian's aapt (v1) into R classes and target/resources.ap_, and writes the
# config Robolectric reads to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=radio.algerie.gratuite
mkdir -p $T/classes $T/aar $T/r-src $T/test-classes/com/android/tools

# 1. Each AAR: unpacked to target/aar/<name>/, its jars into target/classes.
res_args=() ; packages=()
for aar in $(tr ':' ' ' < $T/aar-paths.txt); do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
    done
    # aapt v1 rejects <id name=".."/> and format= on android: attributes in values files, and
    # resolves no forward @id/ reference elsewhere.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
        -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# 2. The app's res, staged: aapt v1 knows no res/navigation, so graphs go to xml/.
rm -rf $T/res-app && cp -r src/main/res $T/res-app
if [ -d $T/res-app/navigation ]; then
  mkdir -p $T/res-app/xml && mv $T/res-app/navigation/*.xml $T/res-app/xml/ && rmdir $T/res-app/navigation
fi
grep -rl '@navigation/' $T/res-app | xargs -r sed -i 's#@navigation/#@xml/#g'

# 3. Link: R for the app package, com.tordato.countryradios and every library package.
extra=$(printf '%s:' com.tordato.countryradios "${packages[@]}")
rm -rf $T/r-src && mkdir -p $T/r-src
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FW -S $T/res-app "${res_args[@]}" \
  --extra-packages "${extra%:}" -J $T/r-src -F $T/resources.ap_ \
  --min-sdk-version 21 --target-sdk-version 29
# Classes that inlined the old ids are dropped, so that both compilers build them anew.
rm -rf $T/classes/com/tordato
find $T/r-src -name R.java > $T/r-files.txt
javac -nowarn -d $T/classes @$T/r-files.txt

# 4. Where Robolectric finds the linked resources.
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
