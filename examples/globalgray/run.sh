#!/bin/sh
# Shows one window in the app's host (Robolectric, with the tests' configuration and JVM options) and
# greys it with com.pritetro.globalgray.GlobalGray.enable() (examples/globalgray/GlobalGrayExample.java).
# Run from the checkout's root after `mvn -B test-compile`: sh examples/globalgray/run.sh [colour]
set -e
cd "$(dirname "$0")/../.."
out=target/globalgray-example
mvn -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=$out.cp >/dev/null
cp="target/test-classes:target/classes:$(cat $out.cp)"
rm -rf $out && mkdir -p $out
javac -proc:none -nowarn -d $out -cp "$cp" examples/globalgray/GlobalGrayExample.java
java -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -Djdk.net.hosts.file=stubs/server/hosts -Djavax.net.ssl.trustStore=target/localserver/truststore.jks \
  -Djavax.net.ssl.trustStorePassword=changeit -Djava.awt.headless=true -Dglobalgray.colour="${1:-#1E88E5}" \
  -cp "$out:$cp" org.junit.runner.JUnitCore GlobalGrayExample
