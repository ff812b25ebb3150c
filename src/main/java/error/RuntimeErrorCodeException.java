/*
 * Unchecked counterpart of ErrorCodeException that carries an integer code.
 */
package error;

public class RuntimeErrorCodeException extends RuntimeException {

    private static final long serialVersionUID = 7906596804233893092L;

    private final int errorCode;

    public RuntimeErrorCodeException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public RuntimeErrorCodeException() {
        // The no-argument form stores 0 as the code.
        this.errorCode = 0;
    }

}
