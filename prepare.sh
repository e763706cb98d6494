#!/bin/bash
# Puts the AARs' classes into target/classes with R classes for them, and packs manifest and assets for Robolectric.
set -e
cd target
mkdir -p classes r
args=()
for a in aar/*.aar; do
  d=${a%.aar}
  mkdir -p $d && (cd $d && jar xf ../../$a classes.jar R.txt AndroidManifest.xml)
  (cd classes && jar xf ../$d/classes.jar)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -f $d/R.txt ] && mkdir -p r/$p && args+=(p=$p $d/R.txt)
done
# Each R.txt lists its ids at 0: give every type and name one id from 0x7f000000 up, as a merged app would.
awk 'FNR == 1 { if (f) print "}}" > f; f = "r/" p "/R.java"; t = ""; printf "package %s;public final class R{", p > f }
  $2 != t { if (t) printf "}" > f; t = $2; printf "public static final class %s{", t > f }
  { v = ""; for (i = 4; i <= NF; i++) v = v $i
    if ($1 == "int" && t != "styleable") { k = t "/" $3; if (!(k in id)) id[k] = 2130706432 + n++; v = id[k] }
    print "public static final " $1 " " $3 "=" v ";" > f }
  END { if (f) print "}}" > f }' "${args[@]}"
javac -nowarn -d classes $(find r -name R.java)
aapt package -f -M ../src/main/AndroidManifest.xml -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F app.apk
