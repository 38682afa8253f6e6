#!/usr/bin/env bash
# Makes the resources for the build, from the module's folder (the pom's antrun step calls it):
# unpacks the AARs that Maven copied into target/aars (classes into target/classes) and
# target/test-aars (classes into target/test-classes), rewrites the few spellings in their
# resources that Debian's aapt v1 rejects, and runs aapt over the app's and the libraries'
# resources: R classes into target/generated-sources/r, the resource package that Robolectric
# reads into target/resources.ap_.
# Usage: tools/resources.sh <framework-res.apk>
set -euo pipefail
shopt -s nullglob
framework=$1
out=target
work=$out/aar
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

unpack() { # aar, folder for its classes
  local dir=$work/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

libres=() packages=()
for aar in "$out"/aars/*.aar; do
  unpack "$aar" "$out/classes"
  dir=$work/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then libres+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$out"/test-aars/*.aar; do
  [ -e "$out/aars/$(basename "$aar")" ] || unpack "$aar" "$out/test-classes"
done

# aapt v1 spellings: <id> items, format on android: attrs in styleables, forward @id references in
# layouts, <macro> (inlined), fraction dimens.
find "$work" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id (name="[^"]*")\s*/>}{<item type="id" $1/>}g;
  s{<id (name="[^"]*")\s*>\s*</id>}{<item type="id" $1/>}g;
  s{(<attr name="android:[^"]*")\s+format="[^"]*"}{$1}g;
  s{<attr format="[^"]*"\s+(name="android:[^"]*")}{<attr $1}g;
  s{<dimen (name="[^"]*")>(-?[0-9.]+%p?)</dimen>}{<item type="dimen" format="fraction" $1>$2</item>}g;'
find "$work" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
macros=$(find "$work" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r grep -l '<macro ' || true)
if [ -n "$macros" ]; then
  perl -0ne 'while (/<macro name="([^"]*)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' $macros > "$work/macros.tsv"
  find "$work" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", "'"$work"'/macros.tsv" or die; while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s{\s*<macro name="[^"]*">[^<]*</macro>}{}g;
    s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;'
fi

# The framework attributes and colours of API 30-35 that the API-29 framework-res lacks (stubs/).
aapt package -f -x -M stubs/android-res/AndroidManifest.xml -S stubs/android-res/res -I "$framework" \
  -F "$work/android-stub.apk"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I "$framework" -I "$work/android-stub.apk" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
