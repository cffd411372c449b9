#!/usr/bin/env bash
# Brings the stand-in servers of stubs/server up on this machine (hosts file, key and trust store
# made here at run time), runs Maven with the given arguments in a JVM that reaches them by their
# names, and stops them. Binding ports 80 and 443 needs root.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/standin
pass=standin
mkdir -p "$dir"
[ -f "$dir/json.jar" ] || mvn -q -B dependency:copy -Dartifact=org.json:json:20240303 -DoutputDirectory="$dir" -Dmdep.stripVersion=true
javac -nowarn -cp "$dir/json.jar" -d "$dir/classes" stubs/server/StandInServers.java
rm -f "$dir"/*.p12 "$dir"/*.cer
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 2 -dname CN=service.example \
  -ext SAN=dns:service.example,dns:maps.googleapis.com,dns:cms.example,dns:api.apixu.com \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass 2>/dev/null
keytool -exportcert -alias standin -keystore "$dir/server.p12" -storepass $pass -file "$dir/server.cer" 2>/dev/null
keytool -importcert -noprompt -alias standin -file "$dir/server.cer" -keystore "$dir/trust.p12" -storetype PKCS12 -storepass $pass 2>/dev/null
echo "127.0.0.1 service.example api.apixu.com maps.googleapis.com cms.example" > "$dir/hosts"

java -cp "$dir/classes:$dir/json.jar" StandInServers stubs/server/data "$dir/server.p12" $pass > "$dir/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for _ in $(seq 100); do
  grep -q ready "$dir/server.log" && break
  kill -0 $pid 2>/dev/null || { cat "$dir/server.log"; exit 1; }
  sleep 0.2
done
abs=$(pwd)/$dir
mvn -B "$@" "-Dstandin.args=-Djdk.net.hosts.file=$abs/hosts -Djavax.net.ssl.trustStore=$abs/trust.p12 -Djavax.net.ssl.trustStorePassword=$pass -Djavax.net.ssl.trustStoreType=PKCS12"
