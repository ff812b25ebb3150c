/*
 * Holds static helpers that take a LegacyCallback; neither one calls it.
 */
package app.http;

public final class CallbackHelper {

    // No-op.
    public static void dispatch(LegacyCallback callback, ResponseStatus status) {
    }

    // No-op.
    public static void finish(LegacyCallback callback) {
    }
}
