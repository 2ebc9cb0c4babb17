#!/bin/sh
# Unpacks each served AAR into its own folder (res for aapt) and every classes.jar
# and plain jar into the given class folder.
set -e
out="$1"
mkdir -p "$out"
for f in *.aar; do
  d="${f%.aar}"
  rm -rf "$d"; mkdir "$d"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
done
for j in *.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
rm -rf "$out/META-INF"
exit 0
