/*
 * Stand-in for the logger library's FormatStrategy (the orhanobut-style logger the project uses
 * under the package name "logging"; no registry serves it under this name). Only what
 * cn.velmeria.doctorlibrary.util.log uses.
 */
package logging;

/** Formats one log entry and hands it to a LogStrategy. */
public interface FormatStrategy {
    void log(int priority, String tag, String message);
}
