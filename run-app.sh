#!/bin/sh
# Builds the app and opens it under Robolectric with the local server; steps are read from standard input.
# `./run-app.sh server [PORT]` runs the local server on its own; with MIAOHUI_PORT=PORT the app joins that server.
# The server run on its own publishes an app version with MIAOHUI_VERSION_CODE and MIAOHUI_VERSION_FILE (its download).
# MIAOHUI_LATITUDE, MIAOHUI_LONGITUDE and MIAOHUI_CITY give the phone's position (none when unset).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null
CP="target/classes:target/test-classes:$(cat target/test.classpath):target/monitor/classes.jar"
if [ "$1" = server ]; then
  exec java ${MIAOHUI_VERSION_CODE:+"-Dmiaohui.versionCode=$MIAOHUI_VERSION_CODE"} \
    ${MIAOHUI_VERSION_FILE:+"-Dmiaohui.versionFile=$MIAOHUI_VERSION_FILE"} -cp "$CP" server.MiaoServer "${2:-0}"
fi
exec java -Drobolectric.usePreinstrumentedJars=false ${MIAOHUI_PORT:+"-Dmiaohui.port=$MIAOHUI_PORT"} \
  ${MIAOHUI_LATITUDE:+"-Dmiaohui.latitude=$MIAOHUI_LATITUDE"} ${MIAOHUI_LONGITUDE:+"-Dmiaohui.longitude=$MIAOHUI_LONGITUDE"} \
  ${MIAOHUI_CITY:+"-Dmiaohui.city=$MIAOHUI_CITY"} -cp "$CP" com.elrarix.miaohui.AppLauncher
