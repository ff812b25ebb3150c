package cn.velmeria.doctorlibrary.util.log;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

public class AppDiskLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public AppDiskLogAdapter() {
        // With no argument, the library's CSV format strategy is used. The second constructor lets a
        // caller supply its own.
        formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Only entries whose tag is exactly "tag_file" go to this adapter. A null tag is rejected
        // before equals is called, so it never throws.
        return tag!=null&&tag.equals("tag_file");
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    public AppDiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }
}
