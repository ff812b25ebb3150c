/*
 * Stand-in for the logger library's Android log adapter (package "logging", where it carries the
 * name "Request"; see FormatStrategy): logs every entry through the FormatStrategy it is given.
 */
package logging;

public class Request implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public Request(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
