#!/usr/bin/env bash
# The start: builds, starts the server replacement on 127.0.0.1:$PORT unless it is already up, then runs the app
# from its launcher activity in its host, Robolectric (src/test/java/com/dalnetec/hongbao/StartApp.java).
# Extra arguments go to Maven, e.g. ./start.sh -Dlogin=13800000001/123456
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8090}
mvn -q -B -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
if ! (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; then
    nohup java -Dserver.port="$PORT" -cp "target/classes:$(cat target/cp.txt)" server.ApiServer > target/server.log 2>&1 &
    for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break; sleep 0.2; done
    echo "server replacement started on 127.0.0.1:$PORT (log: target/server.log)"
fi
mvn -q -B -ntp surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dhome.url="http://127.0.0.1:$PORT" -Doss.dir="$PWD/target/oss" "$@"
