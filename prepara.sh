#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, or
# target/test-classes for the test-only ones) and makes R.java and target/resources.ap_ with aapt.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
res=() pacchetti=()
for tipo in main test; do
  classi=$top/target/classes; [ "$tipo" = test ] && classi=$top/target/test-classes
  mkdir -p "$classi"
  for aar in target/aar/$tipo/*.aar; do
    [ -e "$aar" ] || continue
    dir=$top/target/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "$top/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$classi" && jar xf "$jar")
    done
    if [ "$tipo" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pacchetti+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pacchetti[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
