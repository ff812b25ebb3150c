package account;

/**
 * Result of a password reset: result 0 is success; otherwise errorCode is the string resource of
 * the message to show.
 */
public interface PasswordSubmitCallback {
    void onResult(int result, int errorCode);
}
