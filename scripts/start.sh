#!/usr/bin/env bash
# Starts the app under Robolectric the way Android does and prints where the user lands.
#   bash scripts/start.sh [options]
#   --activity NAME        start this activity (simple name in com.melrotor.sms.activity, or full)
#   --action A --data URI  start by intent (e.g. --action android.intent.action.VIEW --data otpauth://...)
#   --extra k=v            string extra (repeatable)
#   --grant P1,P2          permissions granted when the app asks (READ_SMS, SEND_SMS, ...); others refused
#   --pregrant P1,P2       permissions held before the start
#   --sms-role held|available|none   the default-SMS-app role (default: available, not held)
#   --system-ok            system screens asked for a result answer OK (e.g. the SMS role request)
#   --offline              no active network
#   --nfc                  the phone has NFC, switched on (step card: hold the stand-in signature card to it)
#   --step S               after landing: click:ID, type:ID=text, back, wait:MS (the app's clock), menu:ID,
#                          dialog:ID|buttonN, card (NFC: the stand-in signature card), camera:FILE,
#                          longclick:ID, start:NAME (start another activity over the others),
#                          choose:TEXT (a dialog's list entry), pref:file:key (log a stored value),
#                          sleep:MS (real time, for server replies, MQTT); type:ID=@sms types the code of
#                          the newest SMS a stand-in service sent to the phone
#   --sim-number N         the SIM's line number (read when the app holds the phone permission)
#   --notifications-off    the app's notifications are switched off
#   --qualifiers Q         the device's resource qualifiers (sw600dp: a tablet; de: a German device)
#   --pref file:key=value  a string preference set before the start (repeatable); value int:N / bool:B: an int / boolean
#   --server NAME          start a stand-in server (package standin) for the run (repeatable)
#   --prop k=v             a system property for the stand-ins (e.g. standin.document=FILE)
#   --camera FILE          the image the camera sees (a PNG of a QR code); step camera:FILE changes it
#   --out DIR              report and PNGs (default target/start)
set -euo pipefail
cd "$(dirname "$0")/.."
props=(); extras=(); prefs=(); steps=(); servers=()
while [ $# -gt 0 ]; do
  case "$1" in
    --activity) props+=("-Dstart.activity=$2"); shift;;
    --action) props+=("-Dstart.action=$2"); shift;;
    --data) props+=("-Dstart.data=$2"); shift;;
    --extra) extras+=("$2"); shift;;
    --grant) props+=("-Dstart.grant=$2"); shift;;
    --pregrant) props+=("-Dstart.pregrant=$2"); shift;;
    --sms-role) props+=("-Dstart.smsRole=$2"); shift;;
    --system-ok) props+=("-Dstart.systemOk=true");;
    --offline) props+=("-Dstart.offline=true");;
    --sim-number) props+=("-Dstart.simNumber=$2"); shift;;
    --nfc) props+=("-Dstart.nfc=true");;
    --notifications-off) props+=("-Dstart.notificationsOff=true");;
    --qualifiers) props+=("-Dstart.qualifiers=$2"); shift;;
    --pref) prefs+=("$2"); shift;;
    --step) steps+=("$2"); shift;;
    --server) servers+=("$2"); shift;;
    --prop) props+=("-D$2"); shift;;
    --camera) props+=("-Dstandin.camera=$2"); shift;;
    --out) props+=("-Dstart.out=$2"); shift;;
    *) echo "unknown option $1" >&2; exit 2;;
  esac
  shift
done
join() { local IFS=';'; echo "$*"; }
out=target/start
for p in "${props[@]:-}"; do case "$p" in -Dstart.out=*) out=${p#-Dstart.out=};; esac; done
rm -rf "$out"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  ${props[@]+"${props[@]}"} "-Dstart.extras=$(join ${extras[@]+"${extras[@]}"})" \
  "-Dstart.prefs=$(join ${prefs[@]+"${prefs[@]}"})" "-Dstart.servers=$(IFS=,; echo "${servers[*]:-}")" "-Dstart.steps=$(join ${steps[@]+"${steps[@]}"})" >/dev/null 2>&1 || {
  echo "start failed; see target/surefire-reports/start.AppStart*.txt" >&2; cat "$out/report.txt" 2>/dev/null; exit 1; }
cat "$out/report.txt"
