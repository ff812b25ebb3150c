/*
 * Writes log calls from the logger library to logcat under one fixed root tag. log first builds
 * the final tag with formatTag, then logContent splits the message on the platform line separator
 * and hands each line to logChunk, which passes it to the logcat strategy.
 */
package cn.velmeria.doctorlibrary.util.log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;
import com.orhanobut.logger.LogcatLogStrategy;

import cn.velmeria.utils.StringUtils;

/**
 * format moudel (格式模块)
 */
public class AppFormatStrategy implements FormatStrategy {

    private final String tag = "TN_LOGGER";
    private LogStrategy logStrategy;

    public AppFormatStrategy() {
        if (logStrategy == null) {
            logStrategy = new LogcatLogStrategy();// print to console (输出到控制台)
        }
    }

    /**
     * set tag (设置tag)
     *
     * @param tag tag
     * @return tag
     */
    private String formatTag(String tag) {
        // A non-empty tag that differs from the root is appended to it, so "Net" becomes
        // "TN_LOGGER-Net". An empty tag, or the root tag itself, gives just "TN_LOGGER".
        if (!StringUtils.isEmpty(tag) && !StringUtils.contentEquals(this.tag, tag)) {
            tag = this.tag + "-" + tag;
        } else {
            tag = this.tag;
        }
        return tag;
    }

    private void logChunk(int priority, String tag, String chunk) {
        logStrategy.log(priority, tag, chunk);
    }

    private void logContent(int priority, String tag, String logString) {
        String[] lines = logString.split(System.getProperty("line.separator"));
        for (String line : lines) {
            logChunk(priority, tag, line);
        }
    }

    @Override
    public void log(int priority, String tag, String message) {
        tag = formatTag(tag);// set tag (设置tag)
        logContent(priority, tag, message);// print message (打印)
    }
}
