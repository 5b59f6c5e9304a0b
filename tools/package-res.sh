#!/usr/bin/env bash
# Packages src/main/res with Debian's aapt into target/resources.ap_, every resource pinned to the
# id that the tracked R.java gives it (two passes: learn what res defines, then a public.xml overlay).
set -e
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
OUT=${AAPT_OUT:-target/aapt}
rm -rf "$OUT" && mkdir -p "$OUT/gen" "$OUT/overlay/values"
aapt package -m -J "$OUT/gen" -M src/main/AndroidManifest.xml -S src/main/res -I "$FW" --auto-add-overlay
python3 - "$OUT/gen/com/student/mobile/R.java" src/main/java/com/student/mobile/R.java "$OUT/overlay/values/public.xml" <<'PY'
import re, sys
def read(path):
	res, kind = {}, None
	for line in open(path, encoding="utf-8"):
		m = re.search(r"public static final class (\w+)", line)
		if m:
			kind = m.group(1)
		m = re.search(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", line)
		if m and kind != "styleable":
			res[(kind, m.group(1))] = m.group(2)
	return res
defined, tracked = read(sys.argv[1]), read(sys.argv[2])
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, name), rid in sorted(tracked.items()):
	if kind == "id":
		out.append('\t<item type="id" name="%s"/>' % name)
	if kind == "id" or (kind, name) in defined:
		out.append('\t<public type="%s" name="%s" id="%s"/>' % (kind, name, rid))
out.append("</resources>")
open(sys.argv[3], "w", encoding="utf-8").write("\n".join(out) + "\n")
PY
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S "$OUT/overlay" \
	--auto-add-overlay -I "$FW" -F "${AAPT_APK:-target/resources.ap_}" -J "$OUT/gen"
