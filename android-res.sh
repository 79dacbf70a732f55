#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR of the build (all scopes) to target/aar/
# and android-all 14 to target/android-framework.jar.
# 1. puts the classes of every AAR into target/classes (Maven puts no AAR on a class path)
# 2. rewrites the few aapt2-only constructs in AAR resources that aapt (v1) rejects
# 3. runs aapt: R.java for the app and for every AAR package that has resources, and target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")"
command -v aapt >/dev/null || { echo 'aapt not found: apt-get install -y aapt' >&2; exit 1; }
T=target; A=$T/aar
rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=()
for aar in $A/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt2-only syntax -> aapt syntax: <id name=".."/>, android: attrs re-declared with a format, <macro> (inlined)
find $A/*/res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;
  s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
  s{<dimen name="([^"]*)">([-\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
# an <attr> with <enum>/<flag> values defined by two AARs (exoplayer-ui 2.14.2 and media3-ui 1.8.0 share five) is
# "already defined with incompatible format" for aapt even when identical: keep the first, reduce later ones to a
# reference inside <declare-styleable> and drop them at top level
find $A/*/res -path '*/values*' -name '*.xml' -print0 | sort -z | xargs -0 -r perl -0 -e '
  for my $f (@ARGV) {
    my ($aar) = $f =~ m{^(.*?)/res/}; local $/; open my $in, "<", $f or die; my $s = <$in>; close $in; my $n = 0;
    my $fix = sub { my ($a, $body, $top) = @_; my ($nm) = $a =~ /name="([^"]+)"/;
      return undef if !defined $nm || $nm =~ /:/ || $body !~ /<(?:enum|flag)\b/;
      $own{$nm} //= $aar; return undef if $own{$nm} eq $aar; $n++; return $top ? "" : "<attr name=\"$nm\"/>"; };
    $s =~ s{(<declare-styleable\b.*?</declare-styleable>)|<attr\b([^>]*?)(?<!/)>(.*?)</attr>}{
      if (defined $1) { my $d = $1; $d =~ s{<attr\b([^>]*?)(?<!/)>(.*?)</attr>}{$fix->($1, $2, 0) // $&}gse; $d }
      else { $fix->($2, $3, 1) // $& } }gse;
    if ($n) { open my $out, ">", $f or die; print $out $s; close $out; print STDERR "android-res: $n duplicate enum/flag attr(s) dropped in $f\n" }
  }'
# aapt resolves @id/x only after some file declared @+id/x; aapt2 does not care about the order
find $A/*/res -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
if grep -rlq '<macro ' $A/*/res; then
  grep -rh '<macro ' $A/*/res | perl -ne 'print "$1\t$2\n" if m{<macro name="([^"]*)">(.*?)</macro>}' > $T/macros.tsv
  find $A/*/res -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    BEGIN { open my $f, "<", "target/macros.tsv"; while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s{\s*<macro name="[^"]*">.*?</macro>}{}g; s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge;'
fi
# no generated R for a package whose R.java is hand-written in the sources (it would be a duplicate class), nor for
# packages named in R_SKIP (colon-separated); the hand-written R must then carry the ids of resources.ap_ (public.xml)
skip=":${R_SKIP:-}:"
for p in "${pkgs[@]}"; do
  [ -f "src/main/java/${p//.//}/R.java" ] && skip+="$p:"
done
# the app's own R packages beside the manifest's (the code imports R from each)
pkgs+=(com.drabelix.classlibrary com.drabelix.smartlibrary com.drabelix.smartexoplayer com.drabelix.androidcore com.alletec.doris com.alletec.doris.common.ad com.alletec.doris.ext.yossai com.ms.square.android.expandabletextview io.pritenix.sdk.openmeasurement com.alletec.doris.custom.ui)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF -f <(tr ':' '\n' <<<"$skip" | grep .) | paste -sd: - || true)
echo "android-res: $(( ${#res[@]} / 2 )) AAR res/ dirs; R for $(tr ':' '\n' <<<"$extra" | grep -c .) AAR packages; no R for: $(tr ':' ' ' <<<"$skip")" >&2
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "${FRAMEWORK_RES:-$T/android-framework.jar}" \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_
