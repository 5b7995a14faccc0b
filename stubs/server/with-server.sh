#!/bin/bash
# Runs a command with the stand-in for the app's job-board backend server (which can't be had),
# stubs/server/JobServer.java, listening on 127.0.0.1:80; writes target/hosts mapping every host
# name used in the app's URLs to 127.0.0.1.  Usage: stubs/server/with-server.sh <command...>
cd "$(dirname "$0")/../.." || exit 1
mkdir -p target
echo "127.0.0.1 localhost $(grep -rhoE 'https?://[^/"]+' src/main/java | sed -E 's#^https?://##; s#:.*##' | sort -u | tr '\n' ' ')" | sed 's/ *$//' > target/hosts
(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && { echo "port 80 is already in use" >&2; exit 1; }
java stubs/server/JobServer.java > target/jobserver.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
for i in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  kill -0 $pid 2>/dev/null || { echo "JobServer failed to start:" >&2; cat target/jobserver.log >&2; exit 1; }
  sleep 0.5
done
"$@"
