package support;

import java.util.Objects;

/** Stand-in for Google Play services' shared helpers. */
public final class SharedUtils {
    private SharedUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
