#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/.
# 1. Each AAR's classes.jar (and libs/*.jar) is unzipped into target/classes: kotlinc, javac and surefire see it there.
# 2. Its res/ is patched so that Debian's aapt 1 (framework-res API 29) accepts it, and all res/ go to one aapt run:
#    R.java for the app and for every package whose R the AAR classes use -> target/generated-sources/r,
#    compiled resources, src/main/assets + manifest -> target/appmail.ap_ (Robolectric's android_resource_apk).
set -e
T=target; RES=""
mkdir -p $T/classes $T/generated-sources/r
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d; rm $a   # the next build copies the AARs afresh
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d $d/res ] || continue
  rm -rf $d/res/*-v3[0-9]                              # API 30+ variants need a newer framework-res
  find $d/res -path '*/values*/*.xml' -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
    -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%p*\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
  # aapt2 <macro>s: inline each @macro/x (twice: macros may name macros), then drop the definitions
  sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s~@macro/\1\\([^a-z0-9_]\\)~\2\\1~g|p' \
    $d/res/values*/*.xml > $d/macros.sed 2>/dev/null || true
  [ -s $d/macros.sed ] && find $d/res -name '*.xml' -exec sed -i -f $d/macros.sed -f $d/macros.sed -e '/<macro /d' {} +
  find $d/res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +   # forward @id references
  RES="$RES -S $d/res"
done
# an R class for every package whose R the AAR classes name (androidx.appcompat.R$styleable, ...), except android.R,
# and for the packages whose R the app's code names (core.R, weekview.R, the bare R of app.ui.binding)
PKGS=$( (for j in $T/aar/*/classes.jar; do unzip -p $j '*.class' || true; done | grep -ao '[A-Za-z0-9_/]*/R\$' |
  sed 's|^L||; s|^[0-9]*||; s|/R\$$||' | grep -vx android | tr / .; echo app.ui.binding core weekview | tr ' ' '\n') | sort -u | paste -sd:)
exec aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/appmail.ap_
