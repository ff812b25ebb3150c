/*
 * CodedException fixed to code 1002 and given a description; it shares that code with
 * RequestFailedException, so the code alone cannot tell them apart.
 */
package error;

public class InvalidParamException extends CodedException {

    private static final long serialVersionUID = -9016496369828887591L;

    public InvalidParamException(String description) {
        super(1002, description);
    }

}
