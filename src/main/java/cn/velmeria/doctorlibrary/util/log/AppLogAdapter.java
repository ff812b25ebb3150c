package cn.velmeria.doctorlibrary.util.log;

import logging.FormatStrategy;
import logging.Request;

import cn.velmeria.utils.Utils;

public class AppLogAdapter extends Request {

    public AppLogAdapter(FormatStrategy formatStrategy) {
        super(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts every priority and tag while Utils.isDebug() is true, and nothing otherwise.
        return Utils.isDebug();
    }
}
