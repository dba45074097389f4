#!/usr/bin/env bash
# The start command: builds, starts the backend stand-in, and runs the app in Robolectric from its launcher.
# Each argument is one step (see start/com/elsara/driver/StartApp.java), e.g.
#   ./start.sh page:guide_viewpage=3 click:guide_start type:et_phone=13800000001
set -euo pipefail
cd "$(dirname "$0")"
steps=$(IFS=';'; echo "$*")
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps"
