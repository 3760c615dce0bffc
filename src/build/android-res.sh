#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and compiles src/main/res with their res into
# target/resources.ap_ (Debian's aapt2), writing the AARs' R classes to generated-sources/aapt.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of copied AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
mkdir -p "$target/classes" "$target/test-classes"
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

flat="$target/aapt2"
rm -rf "$flat" && mkdir -p "$flat"
res_args=()
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] || continue
  # aapt 1 rejected some newer syntax of the AAR resources; android:lStar is still unknown to API 29
  for f in "$dir"/res/values*/*.xml; do
    [ -e "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      "$f"
  done
  aapt2 compile --dir "$dir/res" -o "$flat/$(basename "$dir").zip"
  res_args+=(-R "$flat/$(basename "$dir").zip")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# The stand-in for the app's native library, loaded at start.
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libfungame.so" stubs/native/fungame.c

gen="$target/generated-sources/aapt"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]:1}")
# aapt2, not aapt 1: aapt 1 insists on attr as type 0x01, where the R files name anim 0x7f01 and
# attr 0x7f04. App res is the last overlay, so it wins over the AARs'.
aapt2 compile --dir src/main/res -o "$flat/app.zip"
aapt2 link --warn-manifest-validation --auto-add-overlay --manifest src/main/AndroidManifest.xml \
  -I "$framework" "${res_args[@]}" -R "$flat/app.zip" -A src/main/assets --java "$gen" \
  --custom-package "${packages[0]}" ${extra:+--extra-packages "$extra"} \
  -o "$target/resources.ap_"
