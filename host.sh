#!/usr/bin/env bash
# Starts the stand-in host (stubs/) with Astral loaded, in the game folder run/ (configs in run/config, the world in run/world).
# Console lines are read from standard input, or from a file given with --script <file>. Options: see README.md.
set -euo pipefail
cd "$(dirname "$0")"
. .ci/jdk.sh
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
args=()
while [ $# -gt 0 ]; do
    if [ "$1" = "--script" ] && [ $# -gt 1 ]; then args+=("$1" "$(realpath "$2")"); shift 2; else args+=("$1"); shift; fi
done
mkdir -p run
cd run
exec "$JAVA_HOME/bin/java" -Djava.awt.headless=true -cp "../target/classes:$(cat ../target/classpath.txt)" \
    net.neoforged.fml.loading.Host ${args[@]+"${args[@]}"}
