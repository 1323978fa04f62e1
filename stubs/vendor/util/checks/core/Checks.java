/*
 * STAND-IN for the checks utility library's Checks.
 */
package vendor.util.checks.core;

public class Checks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Expected object to not be null");
        }
        return value;
    }
}
