/*
 * Stand-in for the logger library's disk (CSV) format strategy builder (package "logging"; see
 * FormatStrategy). Plain: create() gives a strategy that appends one CSV line per entry
 * (time, priority, tag, message) to logs/logs.csv in the app's files directory.
 */
package logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.velmeria.utils.Utils;

public class FormatStrategyFactory {

    private static final FormatStrategyFactory DEFAULT = new FormatStrategyFactory();

    public static FormatStrategyFactory getDefault() {
        return DEFAULT;
    }

    public FormatStrategy create() {
        return new FormatStrategy() {
            @Override
            public synchronized void log(int priority, String tag, String message) {
                if (Utils.getApp() == null) {
                    return;
                }
                File dir = new File(Utils.getApp().getFilesDir(), "logs");
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                String line = time + "," + priority + "," + tag + "," + String.valueOf(message).replace('\n', ' ') + "\n";
                try (FileWriter writer = new FileWriter(new File(dir, "logs.csv"), true)) {
                    writer.write(line);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
