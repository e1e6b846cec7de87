#!/bin/sh
# Maven puts no AAR on a class path: unpacks each AAR's classes into target/classes (test-scope
# ones into target/test-classes), then links the app's and the compile-scope AARs' resources with
# aapt into R and target/resources.ap_, which Robolectric reads through test_config.properties.
set -e
aars=target/aars gen=target/generated-sources/r
mkdir -p $aars $gen target/classes target/test-classes
res= packages=
unpack() {
    for aar in $(tr ':' ' ' < $1); do
        dir=$aars/$(basename $aar .aar)
        unzip -qo $aar -d $dir
        for jar in $dir/classes.jar $dir/libs/*.jar; do
            if [ -f $jar ]; then unzip -qo $jar -d $2; fi
        done
        if [ $2 = target/classes ] && [ -d $dir/res ]; then res="$res -S $dir/res"; fi
        if [ $2 = target/classes ] && [ -s $dir/R.txt ]; then
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
        fi
    done
}
unpack target/aar-compile.txt target/classes
unpack target/aar-test.txt target/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $gen -F target/resources.ap_ \
    --extra-packages ${packages#:}
