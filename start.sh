#!/bin/sh
# Starts the app under Robolectric: bash start.sh [ActivityClass | scheme://host?...] [click,ids]
# Prints what the screen shows and writes app/target/start-screen.png.
cd "$(dirname "$0")" && exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart="${1:-}" -Dclick="${2:-}"
