/*
 * Stand-in for the logger library's logcat strategy (package "logging"; see FormatStrategy):
 * writes each entry to android.util.Log.
 */
package logging;

import android.util.Log;

public class LogcatStrategy implements LogStrategy {

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
