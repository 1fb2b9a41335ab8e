#!/bin/sh
# Starts com.torrerio.iportal.database.DatabaseContext with its default configuration
# (src/main/resources/com/torrerio/iportal/database/DatabaseContext.xml) on a new SQLite file under
# target/, stores the stations given as code=name and reads them back (examples/database/DatabaseExample.java).
# Run from the checkout's root after `mvn -B test` (or `mvn -B compile`): sh examples/database/run.sh [code=name ...]
set -e
cd "$(dirname "$0")/../.."
out=target/database-example
mvn -q -o dependency:build-classpath -Dmdep.outputFile=$out.cp >/dev/null
cp="target/classes:$(cat $out.cp)"
rm -rf $out && mkdir -p $out/classes
javac -nowarn -d $out/classes -cp "$cp" examples/database/DatabaseExample.java
[ $# -gt 0 ] || set -- T308=Barra M172=Lago C690=Taipa
java -cp "$out/classes:$cp" DatabaseExample $out/stations.db "$@"
