#!/usr/bin/perl
# Rewrite aapt2-only resource syntax found in AARs into what Debian's aapt (v1) accepts.
# Edits the (unpacked, throw-away) res XML files named NUL-separated on stdin, in place.
#   <id name="x"/>                       -> <item type="id" name="x"/>
#   <macro name="m">V</macro> + @macro/m -> V inlined, definition dropped   (material >= 1.8)
#   <attr format="f" name="android:x"/>  -> <attr name="android:x"/>        (constraintlayout)
#   <dimen name="d">30%</dimen>           -> <item type="dimen" format="fraction" ...>   (material)
#   attr="@id/x" outside values/          -> attr="@+id/x" (aapt2 allows forward refs)
use strict; use warnings;
my (%text, %macro);
my @files = do { local $/ = "\0"; map { chomp; $_ } <STDIN> };
for my $f (@files) {
    open my $h, '<', $f or die "$f: $!"; local $/; $text{$f} = <$h>; close $h;
    while ($text{$f} =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2; }
}
for my $f (@files) {
    my $s = $text{$f};
    $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
    for (1 .. 10) {   # macros may point at macros
        last unless $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge;
        last unless $s =~ /\@macro\//;
    }
    $s =~ s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]*")}{$1$2}g;
    $s =~ s{(<attr\b[^>]*\bname="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
    $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
    $s =~ s{="\@id/}{="\@+id/}g unless $f =~ m{/values[^/]*/[^/]+$};
    if ($s ne $text{$f}) { open my $w, '>', $f or die "$f: $!"; print $w $s; close $w; }
}
