#!/bin/bash
# Self-signed certificate for the geolocation stand-in (stubs/) at freegeoip.net: a server key
# store and the trust store that the tests and the start name, made once per target/.
set -euo pipefail
D="$1/target/tls"; [ -f "$D/trust.p12" ] && exit 0
mkdir -p "$D"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=freegeoip.net -ext SAN=dns:freegeoip.net \
  -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$D/server.p12" -storepass changeit -file "$D/server.cer"
keytool -importcert -noprompt -alias server -file "$D/server.cer" \
  -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit
