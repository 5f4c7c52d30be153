#!/usr/bin/env bash
# Run by Maven before Kotlin compiles: installs Debian's aapt, framework-res and the font packages
# when missing, copies the app's fonts, fetches and unpacks the AndroidX AARs, makes R for their
# packages and the resource table that Robolectric reads. framework-res is API 29: a small
# second "android" package adds the two newer attributes that the build needs, at API 35's ids.
set -euo pipefail
cd "$(dirname "$0")"
pkgs="unzip aapt android-framework-res fonts-font-awesome fonts-hosny-amiri fonts-sil-scheherazade fonts-farsiweb fonts-sil-lateef"
dpkg -s $pkgs >/dev/null 2>&1 || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $pkgs >/dev/null; }
c=1.9.4 l=2.9.4 a=androidx
# AndroidX, named flat (its POMs don't resolve transitively under Maven); type aar unless given.
main="$a.activity:activity:1.10.1 $a.activity:activity-compose:1.10.1 $a.arch.core:core-common:2.2.0:jar
  $a.arch.core:core-runtime:2.2.0 $a.collection:collection-jvm:1.5.0:jar $a.compose.animation:animation-android:$c
  $a.compose.animation:animation-core-android:$c $a.compose.foundation:foundation-android:$c
  $a.compose.foundation:foundation-layout-android:$c $a.compose.material:material-ripple-android:1.8.1
  $a.compose.material3:material3-android:1.4.0 $a.compose.runtime:runtime-android:$c
  $a.compose.runtime:runtime-saveable-android:$c $a.compose.ui:ui-android:$c $a.compose.ui:ui-geometry-android:$c
  $a.compose.ui:ui-graphics-android:$c $a.compose.ui:ui-text-android:$c $a.compose.ui:ui-unit-android:$c
  $a.compose.ui:ui-util-android:$c $a.core:core:1.15.0 $a.core:core-ktx:1.15.0 $a.core:core-viewtree:1.0.0
  $a.customview:customview-poolingcontainer:1.0.0 $a.emoji2:emoji2:1.3.0 $a.lifecycle:lifecycle-common-jvm:$l:jar
  $a.lifecycle:lifecycle-runtime-android:$l $a.lifecycle:lifecycle-runtime-compose-android:$l
  $a.lifecycle:lifecycle-viewmodel-android:$l $a.lifecycle:lifecycle-viewmodel-savedstate-android:$l
  $a.savedstate:savedstate-android:1.3.3 $a.savedstate:savedstate-compose-android:1.3.3 $a.tracing:tracing:1.2.0"
test="$a.compose.ui:ui-test-android:1.9.3 $a.compose.ui:ui-test-junit4-android:1.9.3 $a.test:core:1.7.0
  $a.test:monitor:1.8.0 $a.test.espresso:espresso-core:3.7.0 $a.test.espresso:espresso-idling-resource:3.7.0
  $a.test.ext:junit:1.3.0 org.hamcrest:hamcrest-library:1.3:jar"
T=target FW=/usr/share/android-framework-res/framework-res.apk F=/usr/share/fonts
rm -rf $T/x $T/gen && mkdir -p $T/x $T/gen $T/res/font $T/lstar/res/values $T/test-classes/com/android/tools
for f in amiri:opentype/fonts-hosny-amiri/Amiri-Regular fontawesome:truetype/font-awesome/fontawesome-webfont \
  noorlotus:truetype/farsiweb/nazli noorzar:truetype/farsiweb/homa scheherazade:truetype/scheherazade/Scheherazade-Regular \
  taha:opentype/lateef/Lateef-Regular; do cp $F/${f#*:}.ttf $T/res/font/${f%%:*}.ttf; done
if [ ! -d $T/deps ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version>'
    echo '<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration><artifactItems>'
    for set in main test; do for d in ${!set}; do IFS=: read g n v t <<<"$d"
      echo "<artifactItem><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>${t:-aar}</type><outputDirectory>$PWD/$T/deps/$set</outputDirectory></artifactItem>"
    done; done
    echo '</artifactItems></configuration></plugin></plugins></build></project>'; } > $T/deps.xml
  mvn -q -f $T/deps.xml dependency:copy
fi
res=() pk=()
for set in main test; do
  out=$T/classes; [ $set = test ] && out=$T/test-classes
  for f in $T/deps/$set/*; do
    case $f in *.jar) unzip -qo $f -d $out; continue;; esac
    d=$T/x/$(basename $f .aar); unzip -qo $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
    [ -d $d/res ] && { find $d/res -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +; res+=(-S $d/res); }
    pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  done
done
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>
  <attr name="dataExtractionRules" format="reference"/><public type="attr" name="dataExtractionRules" id="0x0101063e"/></resources>' > $T/lstar/res/values/a.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -S $T/res "${res[@]}" \
  -A src/main/assets -I $FW -I $T/lstar.apk -J $T/gen --extra-packages $(IFS=:; echo "${pk[*]}") -F $T/resources.ap_ 2>$T/aapt.log \
  || { grep -v ResourceType $T/aapt.log; exit 1; }
rm $T/gen/ir/lorredex/quran/arshad/yazahra/R.java
javac -encoding UTF-8 -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ir.lorredex.quran.arshad.yazahra\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
