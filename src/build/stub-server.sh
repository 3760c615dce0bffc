#!/usr/bin/env bash
# Makes the stub server's self-signed certificate for the names in stubs/stubserver/hosts (target/stubserver/server.p12)
# and a trust store holding it (target/stubserver/truststore.p12), which the tests' JVM trusts.
set -euo pipefail
out=$1/stubserver
keytool=$2/bin/keytool
hosts=stubs/stubserver/hosts
[ "$out/truststore.p12" -nt "$hosts" ] && exit 0
rm -rf "$out" && mkdir -p "$out"
names=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$hosts")
"$keytool" -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver \
  -ext "SAN=${names%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass stubserver -keypass stubserver
"$keytool" -exportcert -alias stubserver -keystore "$out/server.p12" -storepass stubserver -file "$out/server.crt"
"$keytool" -importcert -noprompt -alias stubserver -file "$out/server.crt" \
  -keystore "$out/truststore.p12" -storetype PKCS12 -storepass stubserver
