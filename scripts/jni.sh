#!/bin/bash
# builds target/native/lib<name>.so from each stubs/native/<name>.c (JNI stand-ins for native
# libraries that can't be had here)
set -euo pipefail
BASE="$1"; TARGET="$2"
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$TARGET/native"
for c in "$BASE"/stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" \
      -o "$TARGET/native/lib$(basename "$c" .c).so" "$c"
done
