#!/usr/bin/perl
# Some SDK jars (WeChat OpenSDK, Umeng) hold class files of version 51 (Java 7) whose methods carry no
# StackMapTable: dex does not need one, but the JVM's verifier rejects such classes ("Expecting a stackmap
# frame at branch target"). A version-50 class without frames is checked by the JVM's older type-inferring
# verifier instead, so this marks each such class file as version 50. Javac at target 7 emits nothing that
# version 50 forbids, and classes that carry frames are left alone.
# usage: frameless-v50.pl FILE.class...
use strict; use warnings;
my $n = 0;
for my $f (@ARGV) {
  open(my $in, '<:raw', $f) or next; local $/; my $b = <$in>; close $in;
  next unless length($b) > 8 && substr($b, 0, 4) eq "\xCA\xFE\xBA\xBE";
  next unless unpack('n', substr($b, 6, 2)) == 51 && index($b, 'StackMapTable') < 0;
  substr($b, 6, 2) = pack('n', 50);
  open(my $out, '>:raw', $f) or die "$f: $!"; print $out $b; close $out; $n++;
}
print "frameless-v50: $n class files marked version 50\n" if $n;
