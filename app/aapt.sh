#!/bin/sh
# Generates R for the app's packages and each AAR's package with Debian's aapt, and packs the
# resource apk Robolectric loads (see test_config.properties).
# usage: aapt.sh <gen dir> <resource apk> <manifest> <aar folder>
set -e
gen="$1"; apk="$2"; manifest="$3"; aars="$4"
root="$(dirname "$manifest")"
B=com.jalnezo.makeupplus.beautyplus.beauty
pkgs="$B.plus.library.camerakit $B.plusaccount $B.plusalbum $B.plusassistant $B.pluscamera $B.pluscore $B.pluseditor $B.plusmaterialcenter $B.plusselfie $B.plussenior $B.plusshare $B.plusskininstrument $B.plustry com.obtelio.usercenter"
res=""
for d in "$aars"/*/; do
  # androidx 1.0 holds the support library's resources under new packages: their R comes from
  # the support library's res (same names); only androidx parts without a support twin add res
  case "$(basename "$d")" in
    androidx.work.*|androidx.startup.*) [ -d "$d/res" ] && res="$res -S $d/res" ;;
    androidx.*) ;;
    *) [ -d "$d/res" ] && res="$res -S $d/res" ;;
  esac
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs $p"
  fi
done
assets=""
[ -d "$root/assets" ] && assets="-A $root/assets"
extra=$(echo $pkgs | tr ' ' ':')
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -S "$root/res" $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$apk"
