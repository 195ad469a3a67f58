#!/bin/bash
# Links every file of src/main/java into BUILD_DIR/src-main except those listed in tools/build-excludes.txt
# (paths relative to src/main/java; '#' starts a comment). The compilers read BUILD_DIR/src-main.
# usage: src-filter.sh BASEDIR BUILD_DIR
set -euo pipefail
base=$1; out=$2/src-main
rm -rf "$out"; mkdir -p "$out"
cd "$base/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort > "$2/src-all.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/tools/build-excludes.txt" | sort -u > "$2/src-excluded.txt"
comm -23 "$2/src-all.txt" "$2/src-excluded.txt" | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$out/$f"
done
echo "src-filter: $(find "$out" -type l | wc -l) of $(wc -l < "$2/src-all.txt") files in the build"
