#!/bin/sh
# Runs the GIS service library example (examples/gis/example/GisServicesExample.java) against the
# local stand-in server. Usage, from the checkout's root: sh examples/gis/run.sh
# The class path of the libraries is taken from Maven (or from $GIS_EXAMPLE_CP when set).
set -e
cd "$(dirname "$0")/../.."
out=target/gis-example
if [ -z "$GIS_EXAMPLE_CP" ]; then
  mvn -q -o dependency:build-classpath -Dmdep.outputFile=$out.cp >/dev/null
  GIS_EXAMPLE_CP="target/classes:$(cat $out.cp)"
fi
# The library reads JSON through Android's org.json (android-all, on this class path), whose getString
# turns any value into text; the org.json jar that Restlet brings throws instead, so it is left out.
GIS_EXAMPLE_CP=$(echo "$GIS_EXAMPLE_CP" | tr ':' '\n' | grep -v '/org/json/json/' | paste -sd: -)
sh stubs/server/make-keystore.sh
rm -rf $out && mkdir -p $out
javac -proc:none -nowarn -encoding UTF-8 -source 17 -target 17 \
  --add-exports java.desktop/com.sun.imageio.plugins.png=ALL-UNNAMED \
  -cp "$GIS_EXAMPLE_CP" -sourcepath src/main/java:stubs:target/generated-sources/r -d $out \
  examples/gis/example/GisServicesExample.java stubs/server/*.java
java -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=target/localserver/truststore.jks \
  -Djavax.net.ssl.trustStorePassword=changeit -cp "$out:$GIS_EXAMPLE_CP" example.GisServicesExample
