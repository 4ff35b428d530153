#!/usr/bin/env bash
# Called by the Maven build (maven-antrun-plugin).
#   android-resources.sh <project root> <build folder> main|test
#   main: unpacks each AAR of <build>/aar/main, puts its classes into <build>/classes and compiles
#         src/main/res, the AARs' res and stubs/res/<package> with Debian's aapt into R classes
#         (the app's package and each library's) and <build>/resources.ap_ for Robolectric.
#   test: unpacks the test-scope AARs (androidx.test) into <build>/test-classes.
set -euo pipefail
base=$1; target=$2; mode=$3
if [ "$mode" = test ]; then
  cd "$target/aar/test"
  for a in *.aar; do
    d=x/${a%.aar}; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$target/test-classes"
  done
  exit 0
fi
cd "$target/aar/main"
res=(); pkgs=()
for a in *.aar; do
  d=x/${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$target/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for s in "$base"/stubs/res/*/; do
  [ -d "$s" ] || continue
  res+=(-S "$s"); pkgs+=("$(basename "$s")")
done
mkdir -p "$target/generated-sources/r"
aapt package -f --auto-add-overlay -m -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
