#!/bin/bash
# Run by Maven in generate-sources: puts the classes of each AAR on the class path (androidx.test's
# apart, for the tests only), makes R and the resource apk with aapt, Robolectric's test config, and
# the host file and certificate that point the app's servers at the stand-in of stubs/server.
set -e
cd target
mkdir -p aar classes test-classes/com/android/tools test-aar-classes r
for a in aars/*.aar; do
    d=aar/$(basename $a .aar)
    mkdir -p $d && (cd $d && jar xf ../../$a)
    case $a in aars/androidx.test.*) c=test-aar-classes ;; *) c=classes ;; esac
    [ ! -f $d/classes.jar ] || (cd $c && jar xf ../$d/classes.jar)
done
res=""
for r in aar/*/res; do res="$res -S $r"; done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.apk" \
    "$(dirname $PWD)/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
echo "127.0.0.1 maps.googleapis.com www.report-service.example" > hosts
[ -f stand-in.p12 ] || keytool -genkeypair -keystore stand-in.p12 -storetype PKCS12 -storepass stand-in \
    -alias stand-in -keyalg RSA -validity 3650 -dname CN=stand-in \
    -ext san=dns:maps.googleapis.com,dns:www.report-service.example
