#!/usr/bin/env bash
# Starts the bank server stand-in (stubs/bank) on 127.0.0.1, port 443 or the one given:
#   bash stubs/start-bank.sh [port]
# The app's JVM reaches it through -Djdk.net.hosts.file=stubs/hosts and trusts it through
# stubs/bank/trust.p12 (both set in pom.xml's surefire argLine). Stop it with Ctrl-C.
# The TLS key was made once with keytool -genkeypair -keyalg EC -dname "CN=*.example"
# -ext SAN=DNS:*.example,DNS:host-four.example,DNS:kyc-host.example,DNS:localhost,IP:127.0.0.1,IP:10.0.2.2;
# its certificate is res/raw/prod_rrb_mb.crt (and the other pinned names) and is in trust.p12.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/stubs-cp.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:$(cat target/stubs-cp.txt)" stubs.bank.BankServer stubs "${1:-443}"
