/*
 * Stand-in for the logger library's LogStrategy (package "logging"; see FormatStrategy). Only what
 * cn.velmeria.doctorlibrary.util.log uses.
 */
package logging;

/** Writes one formatted log entry somewhere. */
public interface LogStrategy {
    void log(int priority, String tag, String message);
}
