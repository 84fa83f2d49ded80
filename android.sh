#!/usr/bin/env bash
# Run by Maven in generate-sources, after build-classpath listed the AARs. Maven puts no AAR on a
# class path, so this unpacks each one, puts its classes where javac (compile scope) or the tests
# (test scope only) see them, and compiles src/main/res with every AAR's res into R and the
# resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

compile=$(tr ':' '\n' < "$target/aars-compile.txt")
res=(-S src/main/res)
packages=()
n=0
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
    # Two AARs share a file name, so each gets a folder of its own.
    n=$((n + 1))
    dir=$target/aars/$n
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if grep -qxF "$aar" <<< "$compile"; then
        classes=$target/classes
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    else
        classes=$target/test-classes
    fi
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
