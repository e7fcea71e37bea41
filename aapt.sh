#!/bin/sh
set -e
# Runs from target/: unzips the AARs that maven copied to aar/, puts their classes into classes/,
# links all resources with aapt into resources.ap_ and compiles the R classes into classes/.
mkdir -p classes gen
res= pkgs=
for aar in aar/*.aar; do
  d=${aar%.aar}; unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
grep -rl '<id name=' aar | xargs -r sed -i 's/<id name=/<item type="id" name=/'  # aapt 1 lacks <id>
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -m -J gen -F resources.ap_
javac -d classes $(find gen -name R.java)
mkdir -p classes/com/android/tools  # where Robolectric looks for the build system's outputs
printf 'android_resource_apk=%s/resources.ap_\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\n' "$PWD" "$PWD" \
  > classes/com/android/tools/test_config.properties
