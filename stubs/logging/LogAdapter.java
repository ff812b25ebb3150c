/*
 * Stand-in for the logger library's LogAdapter (package "logging"; see FormatStrategy). Only what
 * cn.velmeria.doctorlibrary.util.log uses.
 */
package logging;

/** Decides whether an entry is logged and logs it. */
public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
