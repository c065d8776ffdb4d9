#!/usr/bin/env bash
# Starts the app here: the stand-in API server from stubs/ on 127.0.0.1, then MainActivity under
# Robolectric (native graphics), pointed at that server through the app's own base-URL setting.
# Saves target/start-signin.png (the sign-in screen) and target/start-today.png (the Today tab
# after signing in as the seeded valeter).   Usage: tools/start.sh [PORT]
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8765}
python3 stubs/api_server.py "$port" &
server=$!
trap 'kill $server' EXIT
VALET_API_URL="http://127.0.0.1:$port/" mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
ls -l target/start-signin.png target/start-today.png
