/*
 * Unchecked wrapper for an UnsupportedEncodingException cause.
 */
package error;

import java.io.UnsupportedEncodingException;

public class EncodingException extends RuntimeException {

    public EncodingException(UnsupportedEncodingException cause) {
        super(cause);
        // A null cause is rejected, but only after super has run, since super must come first.
        if (cause == null) throw new IllegalArgumentException();
    }

}
