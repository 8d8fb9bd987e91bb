#!/usr/bin/env bash
# Android resources for a plain Maven build (no Android Gradle plugin, no SDK):
#  - classes.jar (+ libs/*.jar) of each AAR -> target/classes (test-scope AARs -> target/test-classes)
#  - res/ and assets/ of each AAR merged behind the app's own (aapt overlays)
#  - R.java for com.app.xzwl, com.app.bussiness, com.app.widget and each AAR package with
#    resources, one id space -> target/generated-sources/r
#  - target/resources.ap_ (binary resources + manifest + assets), read by Robolectric
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"
T=target GEN=target/generated-sources/r
rm -rf $T/aar $GEN && mkdir -p $T/aar $GEN $T/classes $T/test-classes

res=(-S src/main/res) assets=() pkgs=(com.app.bussiness com.app.widget) n=0
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
for aar in $(tr ':' ' ' < $T/aars-main.txt); do
  n=$((n+1)) d=$T/aar/$n
  unzip -qq -o "$aar" -d $d
  for jar in $d/classes.jar $d/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d $T/classes; fi
  done
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  if [ -d $d/assets ]; then assets+=(-A $d/assets); fi
  if [ -s $d/R.txt ]; then
    pkgs+=("$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)")
  fi
done
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
  if grep -qF "$aar" $T/aars-main.txt; then continue; fi
  n=$((n+1)) d=$T/aar/$n
  unzip -qq -o "$aar" classes.jar -d $d && unzip -qq -o $d/classes.jar -d $T/test-classes
done

aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -J $GEN --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F $T/resources.ap_
