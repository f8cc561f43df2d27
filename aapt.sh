#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied to target/aar (their classes
# into target/classes, or target/test-classes for test-only ones), makes R with Debian's aapt from
# src/main/res and the AARs' res, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
X=$T/aar/x
rm -rf "$X" "$T/ids"
mkdir -p "$X" "$T/ids/values" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=()
for scope in main test; do
	out=$T/classes
	[ $scope = test ] && out=$T/test-classes
	for a in "$T/aar/$scope"/*.aar; do
		d=$X/$scope-$(basename "$a" .aar)
		unzip -qo "$a" -d "$d"
		for j in "$d"/classes.jar "$d"/libs/*.jar; do
			[ -f "$j" ] && unzip -qo "$j" -d "$out"
		done
		[ $scope = main ] || continue
		[ -d "$d/res" ] && res+=(-S "$d/res")
		[ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
	done
done
# aapt v1 takes neither <id name=".."/> nor a framework attribute declared again with a format.
find "$X" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
	-e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
	-e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
# Every @+id declared up front, so that forward @id/ references resolve.
{
	echo '<resources>'
	grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$X"/main-*/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
	echo '</resources>'
} > "$T/ids/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -S "$T/ids" \
	--extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.jallevio.garakuta.lightpim\n' \
	"$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
