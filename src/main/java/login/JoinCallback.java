package login;

/**
 * Result of a login or a meeting join: result 0 is success; otherwise errorCode is the string
 * resource of the message to show.
 */
public interface JoinCallback {
    void onResult(int result, int errorCode);
}
