package app.event.dispatch;

/**
 * Interceptor of the signalling events placed between the course and the user handlers. No event
 * of the signalling SDK is addressed to it: every event passes through unchanged to the
 * handlers after it.
 */
public class SignatureInterceptor implements EventHandler {

    @Override
    public void handleEvent(int requestId, String event, String data) {
    }
}
