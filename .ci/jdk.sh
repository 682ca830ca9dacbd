# Sourced by .ci/run and host.sh: points JAVA_HOME at a JDK of 21 or newer (Debian's default is 17).
java_major() { "$1/bin/java" -XshowSettings:properties -version 2>&1 | awk -F'= ' '/java.specification.version/ {print $2; exit}'; }
pick=""
for home in ${JAVA_HOME:-} /usr/lib/jvm/*; do
    [ -x "$home/bin/javac" ] || continue
    v=$(java_major "$home"); v=${v%%.*}
    if [ -n "$v" ] && [ "$v" -ge 21 ]; then pick=$home; break; fi
done
[ -n "$pick" ] || { echo "no JDK 21 or newer found" >&2; exit 1; }
export JAVA_HOME=$pick
