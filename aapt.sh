#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied to target/aar, puts their classes in target/classes,
# mends what Debian's aapt (API 29) refuses in their res/, then makes R for help.tarkov and the libraries and
# the resource package that Robolectric reads (../shared/android-build.md).
set -e
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r && mkdir -p aar-x classes generated-sources/r test-classes/com/android/tools
res=
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] && res="$res -S $d/res"
done
rm -rf aar-x/*/res/*-v3[1-9]*
sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1(["<])|\2\\1|g#p' aar-x/*/res/values/values.xml > macros.sed
find aar-x -path '*/res/*.xml' | xargs sed -i -E -f macros.sed -e '/<macro /d' \
  -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
  -e 's|<id name=|<item type="id" name=|' \
  -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|' \
  -e 's|"@id/|"@+id/|g'
pkgs=$(grep -rhoa '[a-z][a-z0-9_/]*/R\$' classes | sed 's#/R\$##;s#/#.#g' | sort -u | grep -vx android | paste -sd:)
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -J generated-sources/r -F app.ap_ --extra-packages "$pkgs"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.ap_" "$(readlink -f ../src/main/AndroidManifest.xml)" \
  > test-classes/com/android/tools/test_config.properties
