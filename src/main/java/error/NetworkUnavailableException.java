/*
 * CodedException fixed to code 1009 that also records the maximum number of retries.
 */
package error;

public class NetworkUnavailableException extends CodedException {

    private static final long serialVersionUID = 6908339749836826785L;

    private final int maxRetries;

    public NetworkUnavailableException(int maxRetries) {
        super(1009);
        this.maxRetries = maxRetries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public NetworkUnavailableException(String description, int maxRetries) {
        super(1009, description);
        this.maxRetries = maxRetries;
    }

    public NetworkUnavailableException(String description) {
        // Without an explicit count, the retry limit is Integer.MAX_VALUE.
        this(description, Integer.MAX_VALUE);
    }

}
