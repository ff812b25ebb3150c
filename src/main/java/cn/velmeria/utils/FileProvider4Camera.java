/*
 * A FileProvider subclass whose onCreate only defers to the parent.
 */
package cn.velmeria.utils;

import androidx.core.content.FileProvider;

public class FileProvider4Camera extends FileProvider {

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
