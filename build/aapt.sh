#!/bin/bash
# Called by maven-antrun-plugin in generate-sources:  aapt.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
# 1. unzips every AAR that maven-dependency-plugin copied to BUILDDIR/aar/{main,test}
#    and puts its classes.jar (+ libs/*.jar) into BUILDDIR/classes (main) or BUILDDIR/test-classes (test)
# 2. runs aapt once: R.java for the app package, the extra packages and every AAR package that has an R.txt,
#    plus the resources apk that Robolectric loads
# 3. writes test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1; BUILD=$2; FRAMEWORK=$3
EXTRA_APP_PACKAGES=${EXTRA_APP_PACKAGES:-com.example.consult}
AAR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

# Rewrite AAPT2-only resource syntax of the AARs into what Debian's aapt (AAPT1) reads
fix_res() {
  local res=$1 sedf
  if [ "$OLD_FRAMEWORK" = 1 ]; then
    # Debian's framework-res.apk is API 29: resources only for API 30+ (color-v31 with android:lStar,
    # @android:color/system_neutral1_600 ...) can't link against it, so drop them
    find "$res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  fi
  sedf=$(mktemp)
  # <macro name="n">v</macro>  ->  every @macro/n replaced by v, then the macro dropped
  grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$res" 2>/dev/null \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g;s|@macro/\1<|\2<|g#' > "$sedf" || true
  cat >> "$sedf" <<'SED'
/<macro name=.*<\/macro>/d
s#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g
s#<attr format="[^"]*" name="android:#<attr name="android:#g
s#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g
SED
  # forward references to ids declared later in the same layout
  echo 's#="@id/#="@+id/#g' > "$sedf.layout"
  # core's ColorStateListItem styleable lists android:lStar (API 31): on an older framework declare a local
  # attr "android_lStar" instead; aapt names the index field ColorStateListItem_android_lStar either way
  [ "$OLD_FRAMEWORK" = 1 ] && echo 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' >> "$sedf"
  find "$res" -name '*.xml' -exec sed -i -f "$sedf" {} +
  find "$res" -path '*/layout*/*.xml' -exec sed -i -f "$sedf.layout" {} +
  rm -f "$sedf.layout"
  rm -f "$sedf"
}

# API 31+ framework (knows android:lStar)?  no grep -q: with pipefail, aapt's SIGPIPE would fail the test
OLD_FRAMEWORK=1
if aapt dump resources "$FRAMEWORK" 2>/dev/null | grep 'android:attr/lStar:' >/dev/null; then OLD_FRAMEWORK=0; fi

# the res fixes depend on the framework: redo them when -Dframework.res changes
if [ "$(cat "$AAR/framework.txt" 2>/dev/null)" != "$FRAMEWORK" ]; then
  rm -rf "$AAR/main-x"; mkdir -p "$AAR"; echo "$FRAMEWORK" > "$AAR/framework.txt"
fi

unpack() {  # $1 = main|test, $2 = class output dir
  mkdir -p "$2" "$AAR/$1-x"
  for f in "$AAR/$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$AAR/$1-x/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
      [ -d "$d/res" ] && fix_res "$d/res"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        # unzip exits 11 when a jar has no META-INF/ to exclude
        if [ -f "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack main "$BUILD/classes"
unpack test "$BUILD/test-classes"

# resource dirs: the app's first (it wins), then material, appcompat, then the rest
RES=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/src/main/assets" ] && RES+=(-A "$BASEDIR/src/main/assets")
PKGS=$EXTRA_APP_PACKAGES
for d in $(ls -d "$AAR"/main-x/material-*; ls -d "$AAR"/main-x/appcompat-*; ls -d "$AAR"/main-x/* | grep -v -e /material- -e /appcompat-); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    PKGS=$PKGS:$pkg
  fi
done

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" \
  -J "$GEN" --extra-packages "$PKGS" -F "$APK"
{ set +x; } 2>/dev/null
# the app's sources already hold the Manifest class that aapt writes from the <permission> tags
for m in $(cd "$GEN" && find . -name Manifest.java); do
  if [ -f "$BASEDIR/src/main/java/$m" ]; then rm "$GEN/$m"; fi
done
grep -rl 'ColorStateListItem_android_lStar' "$GEN" >/dev/null || { echo "ColorStateListItem_android_lStar missing" >&2; exit 1; }

CFG=$BUILD/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$CFG")"
cat > "$CFG" <<EOF
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=com.ixbefen.kangxu
EOF
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $APK"
