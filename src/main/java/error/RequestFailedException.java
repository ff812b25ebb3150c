/*
 * CodedException fixed to code 1002, with or without a description; InvalidParamException uses the
 * same code.
 */
package error;

public class RequestFailedException extends CodedException {

    private static final long serialVersionUID = -1426533877490484964L;

    public RequestFailedException() {
        super(1002);
    }

    public RequestFailedException(String description) {
        super(1002, description);
    }

}
