#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs that dependency:copy-dependencies put in target/aar-files,
# puts their classes on the class path (target/classes, test AARs in target/test-classes), runs Debian's
# aapt over src/main/res and every AAR's res/, writes the app's R and each library's R (from its R.txt,
# with the merged ids), and Robolectric's com/android/tools/test_config.properties.
set -eu
pkg=$1
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
aars=$t/aars
gen=$t/generated-sources/aapt
out=$t/aapt
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$aars" "$t/classes" "$t/test-classes" "$gen" "$out"

# Start again when the set of AARs or this script changed (stale classes would stay behind otherwise).
stamp=$( (cd "$t/aar-files" && find . -name '*.aar' -printf '%p %s %T@\n' | sort; cat "$0") | md5sum | cut -d' ' -f1)
if [ "$(cat "$aars/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$aars" "$t/classes" "$t/test-classes"
  mkdir -p "$aars" "$t/classes" "$t/test-classes"
  for scope in main test; do
    for f in "$t/aar-files/$scope"/*.aar; do
      [ -e "$f" ] || continue
      name=$(basename "$f" .aar)
      [ "$scope" = test ] && [ -e "$t/aar-files/main/$name.aar" ] && continue
      d=$aars/$name
      mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -e "$j" ] || continue
        unzip -q -o "$j" -d "$dest" -x 'META-INF/*' > /dev/null || [ $? -eq 11 ]
        unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$dest" > /dev/null 2>&1 || true
      done
      [ "$scope" = test ] && rm -rf "$d/res"
      if [ -d "$d/res" ]; then
        # aapt2-only syntax, same meaning for aapt v1
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      fi
    done
  done
  echo "$stamp" > "$aars/.stamp"
fi

# aapt over the app's res (highest priority) and each AAR's res
args=(package -f -m --auto-add-overlay --no-version-vectors --max-res-version "${AAPT_MAX_RES_VERSION:-30}"
      -M "$root/src/main/AndroidManifest.xml" -I "$framework")
[ -d "$root/src/main/res" ] && args+=(-S "$root/src/main/res")
for d in "$aars"/*/; do [ -d "$d/res" ] && args+=(-S "$d/res"); done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
args+=(-J "$gen" --output-text-symbols "$out" -F "$out/resources.ap_")
echo "aapt ${args[*]}" > "$out/command.txt"
aapt "${args[@]}"

# Library R classes: the symbols of each AAR's R.txt, with the merged ids of the app's R.txt
: > "$out/missing-symbols.txt"
for d in "$aars"/*/; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$lib" ] && [ "$lib" != "$pkg" ] || continue
  dir=$gen/$(echo "$lib" | tr . /); mkdir -p "$dir"
  awk -v lib="$lib" -v missing="$out/missing-symbols.txt" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next }
    { key = $2 " " $3
      if (!(key in val)) { print lib " " key >> missing; next }
      if (!(key in seen)) { seen[key] = 1; types[$2] = types[$2] "    public static " ($1 == "int[]" ? "int[] " : "int ") $3 " = " val[key] ";\n" } }
    END { printf "package %s;\n\npublic final class R {\n", lib
          for (ty in types) printf "  public static final class %s {\n%s  }\n", ty, types[ty]
          print "}" }' "$out/R.txt" "$d/R.txt" > "$dir/R.java"
done

# Robolectric reads the binary resources from here
cfg=$t/test-classes/com/android/tools
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$pkg"
  if [ -d "$root/src/main/assets" ]; then echo "android_merged_assets=$root/src/main/assets"; fi
} > "$cfg/test_config.properties"
