#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build dir>/aars, puts their classes on the class path and
# runs Debian's aapt once: R.java for the app and every AAR with resources, and the compiled
# resources and the app's assets (resources.ap_) that Robolectric reads.
set -euo pipefail
base="$1"; out="$2"; classes="$3"; testclasses="$4"
cd "$base"
aars="$out/aars"; gen="$out/generated-sources/r"
mkdir -p "$classes" "$testclasses/com/android/tools" "$gen"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
  done
  if [ -d "$dir/res/values" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -m -J "$gen" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.privatia.mall
PROPS
