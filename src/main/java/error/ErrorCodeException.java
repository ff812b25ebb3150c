/*
 * Checked exception that holds only an integer error code, with no message or cause, and is
 * separate from CodedException.
 */
package error;

public class ErrorCodeException extends Exception {

    private static final long serialVersionUID = 7330519489840500997L;

    private final int errorCode;

    public ErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
