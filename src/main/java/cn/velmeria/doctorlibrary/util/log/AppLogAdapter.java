/*
 * Extends the library's Android log adapter with a given format strategy, but lets messages
 * through only while Utils.isDebug() returns true, whatever the priority or tag.
 */
package cn.velmeria.doctorlibrary.util.log;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.AndroidLogAdapter;

import cn.velmeria.utils.Utils;

public class AppLogAdapter extends AndroidLogAdapter {

    public AppLogAdapter(FormatStrategy formatStrategy) {
        super(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return Utils.isDebug();
    }
}
