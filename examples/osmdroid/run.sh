#!/bin/sh
# Makes points of the osmdroid wrapper org.osmdroid.google.wrapper.v2.GeoPoint from coordinates and prints
# what the class gives (examples/osmdroid/GeoPointExample.java). Run from the checkout's root after
# `mvn -B test` (or `mvn -B compile`): sh examples/osmdroid/run.sh [latitude,longitude ...]
set -e
cd "$(dirname "$0")/../.."
out=target/osmdroid-example
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$out.cp >/dev/null
cp="target/classes:$(cat $out.cp)"
rm -rf $out && mkdir -p $out
javac -nowarn -d $out -cp "$cp" examples/osmdroid/GeoPointExample.java
[ $# -gt 0 ] || set -- 22.1930,113.5435 22.1930,113.5435 22.1987654,113.5401234 95.5,190.25
java -cp "$out:$cp" GeoPointExample "$@"
