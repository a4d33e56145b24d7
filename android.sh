# Run by Maven: Capacitor's sources from npm, the AARs' classes, and all resources linked by aapt.
set -e
t=$PWD/target c=$PWD/target/capacitor/package/capacitor/src/main
[ -d $c ] || (mkdir -p $t/capacitor && cd $t/capacitor && tar xzf $(npm pack -q @capacitor/android@6.2.1))
rm -rf $t/gen $t/assets && mkdir -p $t/test-classes/com/android/tools
cp -r $c/java $t/gen && cp -r src/main/assets $t && cp -r $c/assets/. $t/assets
res=(-S src/main/res -S $c/res) pkgs=
for a in $t/aar/*.aar; do
  d=${a%.aar} && rm -rf $d && unzip -q $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  [ ! -s $d/R.txt ] || pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ ! -d $d/res ] || res+=(-S $d/res)
done
# aapt v1 knows neither <id name=...> nor API 31's android:lStar
find $t/aar/*/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/; s/ android:lStar="[^"]*"//; /"android:lStar"/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets -J $t/gen -F $t/res.apk \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.getcapacitor.android --extra-packages ${pkgs#:}
printf '%s\n' android_merged_manifest=$PWD/src/main/AndroidManifest.xml android_merged_assets=$t/assets android_resource_apk=$t/res.apk \
  android_custom_package=io.sytarex.words > $t/test-classes/com/android/tools/test_config.properties
