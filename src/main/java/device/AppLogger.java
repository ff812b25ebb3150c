/*
 * Debug and error logging entry points; the untagged versions pass their message under the fixed
 * tag "CJT" to the tagged versions.
 */
package device;

public class AppLogger {

    public static void logDebug(String message) {
        debugTagged("CJT", message);
    }

    public static void debugTagged(String tag, String message) {
    }

    public static void logError(String message) {
        errorTagged("CJT", message);
    }

    public static void errorTagged(String tag, String message) {
    }

}
