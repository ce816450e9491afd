#!/usr/bin/env bash
# Test-only: a self-signed certificate for the API host names the code and settings use (server key store) and a
# trust store holding it, which surefire's argLine hands to the test JVM.
set -euo pipefail
cd "$(dirname "$0")"
D=target/tls
[ -f $D/truststore.p12 ] && exit 0
mkdir -p $D
keytool -genkeypair -keystore $D/server.p12 -storetype PKCS12 -storepass changeit -alias api \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.sdk.example \
  -ext SAN=dns:api.sdk.example,dns:api.gamesdk.example,dns:api.adv.example,dns:api.example,dns:api.game.example,dns:api.logserver.example,dns:union.zenvovel.example,dns:localhost
keytool -exportcert -keystore $D/server.p12 -storepass changeit -alias api -file $D/api.crt
keytool -importcert -noprompt -keystore $D/truststore.p12 -storetype PKCS12 -storepass changeit \
  -alias api -file $D/api.crt
