#!/bin/sh
# Verifies the GIS library's message keys of DataImplResource against its resource bundle with
# ch.qos.cal10n.verifier.MessageKeyVerifier: first the bundle as shipped, then a copy that lacks
# one key (NOTEDITABLE), which the verifier reports. Run from the checkout's root after `mvn -B test`
# (or `mvn -B compile`): sh examples/cal10n/run.sh
set -e
cd "$(dirname "$0")/../.."
out=target/cal10n-example
enum=com.torrerio.services.components.resource.DataImplResource
bundle=com/torrerio/services/components/DataImplResource_en.properties
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$out.cp >/dev/null
cp="target/classes:$(cat $out.cp)"
rm -rf $out && mkdir -p $out/classes $out/lacking/$(dirname $bundle)
javac -nowarn -d $out/classes -cp "$cp" examples/cal10n/VerifyMessages.java
java -cp "$out/classes:$cp" VerifyMessages $enum
grep -v '^NOTEDITABLE=' src/main/resources/$bundle > $out/lacking/$bundle
java -cp "$out/lacking:$out/classes:$cp" VerifyMessages $enum
