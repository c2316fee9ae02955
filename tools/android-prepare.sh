#!/usr/bin/env bash
# Unpack AARs copied by maven-dependency-plugin, put their classes on the class path,
# and (main mode) run Debian's aapt to make R.java + target/resources.ap_.
# usage: android-prepare.sh main|test TARGET_DIR [BASEDIR FRAMEWORK_RES_APK]
set -euo pipefail
mode=$1 target=$2
case $mode in
  main) aars=$target/aar-files/main out=$target/aar      classes=$target/classes ;;
  test) aars=$target/aar-files/test out=$target/aar-test classes=$target/test-classes ;;
  *) echo "usage: $0 main|test TARGET_DIR [BASEDIR FRAMEWORK_RES_APK]" >&2; exit 2 ;;
esac
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

rm -rf "$out"; mkdir -p "$out" "$classes"
shopt -s nullglob
for f in "$aars"/*.aar; do
  d=$out/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
done
[ "$mode" = main ] || exit 0

basedir=$3 fw=$4
gen=$target/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw not found: apt-get install android-framework-res" >&2; exit 1; }

# aapt (v1) predates some aapt2-only syntax used in AARs: rewrite the unpacked copies
find "$out" -path '*/res/*' -name '*.xml' -print0 | perl "$basedir/tools/aapt1-compat.pl"

res_args=(-S "$basedir/src/main/res")       # first -S wins: app overrides libraries
pkgs=()
for d in "$out"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then                 # library code reads <its package>.R.* at run time
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
pkgs+=(com.ellelor.base)   # the R of the app's base module, whose resources are merged here
extra=$(IFS=:; echo "${pkgs[*]:-}")

# A second "android" package (id 0x01) holding the public resources that API 30-35 added
# (android:lStar for androidx.core >= 1.6, @android:color/system_* for material), with their
# real ids; aapt merges it with framework-res.apk into one package group.
# tools/framework-stub/res is generated once by tools/gen-framework-stub.sh and committed.
stub=$basedir/tools/framework-stub
aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$target/framework-stub.apk"

rm -rf "$gen"; mkdir -p "$gen"

aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -I "$fw" -I "$target/framework-stub.apk" \
  "${res_args[@]}" \
  $([ -d "$basedir/src/main/assets" ] && echo -A "$basedir/src/main/assets") \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_" 2>&1 |
  # harmless notes caused by the stub sharing package id 0x01 with framework-res.apk
  sed -E '/^ResourceType W .*(entry count inconsistent|entry index|Entry identifier 0x[0-9a-f]+ is larger than entry count)/d; /^warning: Package not found for resource #01/d'
