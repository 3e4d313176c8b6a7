#!/usr/bin/env bash
# Unpacks the AARs onto the class path and makes R and resources.ap_ with Debian's aapt.
set -euo pipefail
base="$1"; target="$2"
fw=/usr/share/android-framework-res/framework-res.apk
x="$target/aar-x"; classes="$target/classes"; testclasses="$target/test-classes"
mkdir -p "$x" "$classes" "$testclasses" "$target/generated-sources/r"
resargs=(); pkgs=""

unpack() { # aar, classes dir, keep resources
  local aar="$1" out="$2" name d
  name=$(basename "$aar" .aar); d="$x/$name"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  if [ "$3" = res ]; then
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's{<id\s+name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
  s{(<attr\b[^>]*?)\sformat="[^"]*"([^>]*?name="android:)}{$1$2}g;
  s{(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\sformat="[^"]*"}{$1}g;' {} +
      resargs+=(-S "$d/res")
    fi
    local p; p=$(perl -ne 'if (/package="([^"]+)"/) { print $1; exit }' "$d/AndroidManifest.xml")
    [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
  fi
  return 0
}

for a in "$target"/aars/*.aar; do [ -f "$a" ] && unpack "$a" "$classes" res; done
for a in "$target"/aars-test/*.aar; do [ -f "$a" ] && unpack "$a" "$testclasses" no; done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resargs[@]}" -A "$base/src/main/assets" \
  -I "$fw" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$pkgs"

cfg="$testclasses/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welletro.booster
PROPS
