#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries onto the class path and lets Debian's aapt
# make R (com.elnonex and the libraries' packages) and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aars $T/generated-sources/r && mkdir -p $T/aars $T/classes $T/generated-sources/r
res=(-S src/main/res) pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar); d=$T/aars/$name
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null || true
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # what aapt v1 rejects in newer AAR resources
    find "$d/res" -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
      s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{my($a,$b,$c)=($1,$2,$3);my %s;$b=~s/(\s*<attr name="([^"]+)"[^>]*?(?:\/>|>.*?<\/attr>))/$s{$2}++?"":$1/gse;"$a$b$c"}gse;' {} +
    find "$d/res" -path '*/values*' -prune -o -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com\.elnonex$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  ${extra:+--extra-packages $extra} -J $T/generated-sources/r -F $T/resources.ap_
