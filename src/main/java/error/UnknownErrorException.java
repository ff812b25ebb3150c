/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package error;

public class UnknownErrorException extends RuntimeException {

    private static final long serialVersionUID = -785314021592982715L;

}
