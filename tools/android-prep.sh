#!/usr/bin/env bash
# Android build steps that Maven has no plugin for; run by exec-maven-plugin in generate-sources.
# Env: BASEDIR, TARGET, FRAMEWORK_RES, APP_PACKAGE, EXCLUDES (globs relative to src/main/java, one a line).
# 1. copies src/main/java and stubs/ (sources only), less EXCLUDES, into $TARGET/src-main;
# 2. unpacks the AARs listed by dependency:build-classpath and patches their res for aapt v1;
# 3. zips src/main/bundles/{web,game} into the assets, runs aapt (R.java + resources.ap_), writes library R classes;
# 4. rewrites third-party AAR classes (tools/AarFix.java) and unpacks all AAR classes into target/(test-)classes.
set -euo pipefail
cd "$BASEDIR"

# 1. sources
rm -rf "$TARGET/src-main"
mkdir -p "$TARGET/src-main"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') > "$TARGET/all-sources.txt"
: > "$TARGET/excluded.txt"
while IFS= read -r glob; do
  glob="$(echo "$glob" | xargs)"
  [ -n "$glob" ] || continue
  while IFS= read -r f; do
    case "$f" in $glob) echo "$f" >> "$TARGET/excluded.txt" ;; esac
  done < "$TARGET/all-sources.txt"
done <<< "$EXCLUDES"
{ grep -vxF -f "$TARGET/excluded.txt" "$TARGET/all-sources.txt" || true; } | tar -C src/main/java -cf - -T - | tar -C "$TARGET/src-main" -xf -
if [ -d stubs ]; then
  (cd stubs && find . -type f \( -name "*.java" -o -name "*.kt" \) | tar -cf - -T - | tar -C "$TARGET/src-main" -xf -)
fi
echo "android-prep: $(sort -u "$TARGET/excluded.txt" | wc -l) source files excluded"

# 2. AARs
AAR="$TARGET/aar"
list="$(cat "$AAR/main.txt"):$(cat "$AAR/test.txt" 2>/dev/null)"
if [ ! -f "$AAR/unpacked.list" ] || [ "$(cat "$AAR/unpacked.list")" != "$list" ]; then
  rm -rf "$AAR/unpacked" "$TARGET/classes" "$TARGET/test-classes"
  for scope in main test; do
    tr ':' '\n' < "$AAR/$scope.txt" | while IFS= read -r f || [ -n "$f" ]; do
      [ -n "$f" ] || continue
      d="$AAR/unpacked/$scope/$(basename "$f" .aar)"
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
    done
  done
  # aapt v1 patches, library res only
  for res in "$AAR"/unpacked/*/*/res; do
    [ -d "$res" ] || continue
    find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/(<attr [^>]*name="android:[A-Za-z]+")[^>]*format="[^"]*"/\1/; s/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/' \
      -e 's|<dimen name="([A-Za-z0-9_]+)">([0-9.]+%)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' \
      -e 's|<id name="([A-Za-z0-9_]+)"\s*/>|<item type="id" name="\1"/>|g' {} +
    find "$res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
  done
  echo "$list" > "$AAR/unpacked.list"
  FRESH=1
fi

# 3. assets and aapt
ASSETS="$TARGET/merged-assets"
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
[ -d src/main/assets ] && cp -r src/main/assets/. "$ASSETS/"
for bundle in web game; do
  if [ -d "src/main/bundles/$bundle" ]; then
    (cd src/main/bundles && rm -f "$ASSETS/$bundle.zip" && zip -qrX "$ASSETS/$bundle.zip" "$bundle")
  fi
done
for d in "$AAR"/unpacked/main/*/assets; do [ -d "$d" ] && cp -rn "$d/." "$ASSETS/"; done
GEN="$TARGET/generated-sources/aapt"
rm -rf "$GEN" && mkdir -p "$GEN"
resargs=(-S src/main/res)
for r in "$AAR"/unpacked/main/*/res; do [ -d "$r" ] && resargs+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${resargs[@]}" \
  -A "$ASSETS" -I "$FRAMEWORK_RES" -J "$GEN" -F "$TARGET/resources.ap_"
APP_R="$GEN/${APP_PACKAGE//.//}/R.java"
sed -i 's/public static final class/public static class/' "$APP_R"
for m in "$AAR"/unpacked/*/*/AndroidManifest.xml; do
  dir="$(dirname "$m")"
  [ -f "$dir/R.txt" ] || continue
  pkg="$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)"
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] || continue
  out="$GEN/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $(awk '{print $2}' "$dir/R.txt" | sort -u); do
      echo "  public static final class $t extends $APP_PACKAGE.R.$t {}"
    done
    echo "}"
  } > "$out"
done

# 4. AAR classes
if [ "${FRESH:-0}" = 1 ] || [ ! -d "$TARGET/classes" ]; then
  mkdir -p "$TARGET/classes" "$TARGET/test-classes"
  fix=()
  for m in "$AAR"/unpacked/*/*/AndroidManifest.xml; do
    dir="$(dirname "$m")"
    pkg="$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)"
    case "$pkg" in androidx.*|com.google.android.material*) ;; *) for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && fix+=("$j"); done ;; esac
  done
  [ ${#fix[@]} -gt 0 ] && java "$BASEDIR/tools/AarFix.java" "$BASEDIR/tools/jetify-map.txt" "${fix[@]}"
  for scope in main test; do
    dest="$TARGET/classes"; [ $scope = test ] && dest="$TARGET/test-classes"
    for dir in "$AAR"/unpacked/$scope/*; do
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    done
  done
fi
echo "android-prep: done"
