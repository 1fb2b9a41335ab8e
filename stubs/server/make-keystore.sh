#!/bin/sh
# Makes the self-signed TLS key of the local stand-in for the app's servers (server.LocalServer)
# and a trust store holding its certificate, once: target/localserver/server.p12 (key) and
# target/localserver/truststore.jks (trust, JKS), password "changeit". The certificate names every
# host of stubs/server/hosts, so host-name checks pass. Usage: sh stubs/server/make-keystore.sh
set -e
cd "$(dirname "$0")/../.."
out=target/localserver
hosts=stubs/server/hosts
if [ -f $out/server.p12 ] && [ -f $out/truststore.jks ] && [ $out/server.p12 -nt $hosts ]; then
  exit 0
fi
mkdir -p $out
rm -f $out/server.p12 $out/truststore.jks $out/server.crt
san=$(grep -v '^#' $hosts | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
keytool -genkeypair -alias localserver -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localserver" \
  -ext "SAN=$san,ip:127.0.0.1" -keystore $out/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias localserver -keystore $out/server.p12 -storepass changeit -rfc -file $out/server.crt
keytool -importcert -noprompt -alias localserver -file $out/server.crt -keystore $out/truststore.jks \
  -storetype JKS -storepass changeit
