#!/usr/bin/env bash
# Stand-in for the app's backend, which can't be had: checks that the running stand-in serves every
# path that com.zaldalor.wiring.ApiService (@POST/@GET) and ApiClient ("api/...") call.
# Usage (from the project root, with the stand-in running):  bash stubs/server/check-paths.sh [base-url]
# A path answers 404 only when the stand-in has no route for it. Google's Directions path (called
# against https://maps.googleapis.com/maps/, not the backend) is listed and skipped.
set -u
base="${1:-http://127.0.0.1:8089/}"
root="$(cd "$(dirname "$0")/../.." && pwd)"
wiring="$root/src/main/java/com/zaldalor/wiring"
paths=$( { grep -ohE '@(POST|GET)\("[^"]+"\)' "$wiring/ApiService.java" | sed -E 's/.*\("([^"]+)"\)/\1/';
           grep -ohE '"api/[A-Za-z0-9_/]+"' "$wiring/ApiClient.java" | tr -d '"'; } | sort -u )
missing=0
count=0
for p in $paths; do
    case "$p" in
        api/directions/*) echo "skipped  $p (Google Directions, not the backend)"; continue ;;
    esac
    count=$((count + 1))
    code=$(curl -s -o /dev/null -w '%{http_code}' -X POST -H 'Content-Type: application/json' -d '{}' "$base$p")
    if [ "$code" = "404" ] || [ "$code" = "000" ]; then
        echo "MISSING  $p (HTTP $code)"
        missing=$((missing + 1))
    else
        echo "served   $p"
    fi
done
echo "$count paths checked, $missing not served"
[ "$missing" -eq 0 ]
