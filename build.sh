#!/usr/bin/env bash
# One command from a clean checkout: installs Debian's aapt + framework-res if missing, then runs Maven.
#   bash build.sh                 -> mvn test (build + all Robolectric tests)
#   bash build.sh -Plaunch test   -> "start the app" in Robolectric (view tree + target/launch/screen.png)
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo"
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q aapt android-framework-res
fi
has_goal=""; for a in "$@"; do case "$a" in -*) ;; *) has_goal=1 ;; esac; done
[ -n "$has_goal" ] || set -- "$@" test      # no goal given: build + run the tests
exec mvn -B --no-transfer-progress "$@"
