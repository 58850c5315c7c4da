#!/bin/sh
# Builds the app and opens it under Robolectric with the local server; steps are read from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/classes:target/test-classes:$(cat target/test.classpath):target/monitor/classes.jar" \
  com.elrarix.miaohui.AppLauncher
