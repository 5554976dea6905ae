/*
 * parse keeps only the leading digits.
 */
package common;

/**
 * Reads the major version from a version name such as "75.0.3770.101"; -1 when it has none.
 */
public final class VersionParser {
    public final int major;

    private VersionParser(int major) {
        this.major = major;
    }

    public static VersionParser parse(String versionName) {
        int end = 0;
        while (versionName != null && end < versionName.length() && Character.isDigit(versionName.charAt(end))) {
            end++;
        }
        // Example: "75.0.3770.101" stops at the dot with end 2, giving major 75; null, empty or
        // "abc" leave end at 0 and give -1.
        return new VersionParser(end == 0 ? -1 : Integer.parseInt(versionName.substring(0, end)));
    }
}
