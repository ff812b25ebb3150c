/*
 * Wraps any Throwable in an unchecked exception so it can pass through methods that declare none.
 */
package error;

public class WrappedRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -6468967874576651628L;

    public WrappedRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
