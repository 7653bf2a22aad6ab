#!/usr/bin/env bash
# Starts the host example (stubs/net/minecraft/client/main/Main.java) on the Temurin 25 JDK: it builds
# the mod and the stand-ins, then reads commands from standard input. Config goes to target/run/config.
set -euo pipefail
cd "$(dirname "$0")"
export JAVA_HOME="$(ls -d /usr/lib/jvm/temurin-25-jdk-* | head -n 1)"
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt >&2
exec "$JAVA_HOME/bin/java" --enable-native-access=ALL-UNNAMED -Djava.awt.headless=true -Dfabric.gameDir=target/run \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.client.main.Main
