#!/usr/bin/env bash
# Unpacks every AAR named in ORDER_FILE (a ':'-separated class path written by
# dependency:build-classpath, dependents first) into AARS_DIR/NNN-artifact-version/,
# merges their classes.jar and libs/*.jar into CLASSES_DIR, and writes AARS_DIR/list.txt:
# one line "DIR PACKAGE" per AAR, in the same order (= aapt overlay priority).
# usage: unpack-aars.sh ORDER_FILE AARS_DIR CLASSES_DIR
set -euo pipefail
order=$1; out=$2; classes=$3
rm -rf "$out"; mkdir -p "$out" "$classes"
: > "$out/list.txt"
i=0
uz() { unzip -qq -o "$@" 2>/dev/null || [ $? -eq 11 ]; }   # 11 = an -x pattern matched nothing
for aar in $(tr ':' '\n' < "$order"); do
  i=$((i+1))
  d=$(printf '%s/%03d-%s' "$out" "$i" "$(basename "$aar" .aar)")
  mkdir -p "$d"
  uz "$aar" -d "$d" -x 'jni/*'
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  echo "$d $pkg" >> "$out/list.txt"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    uz "$j" -d "$classes" -x 'META-INF/*' 'module-info.class' 'META-INF/'
    # Kotlin finds top-level functions (e.g. workDataOf) through the .kotlin_module files.
    uz "$j" -d "$classes" 'META-INF/*.kotlin_module' 2>/dev/null || true
  done
done
echo "unpack-aars: $i AARs -> $out, classes -> $classes"
