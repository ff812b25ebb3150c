/*
 * Checked exception that carries an integer error code along with an optional message or cause;
 * subclasses here fix the code, such as 1002 or 1009.
 */
package error;

/**
 * Errors represented by code.
 *
 */
public class CodedException extends Exception {

    private static final long serialVersionUID = 3731842424390998726L;

    private final int errorCode;

    public CodedException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CodedException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public CodedException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

}
