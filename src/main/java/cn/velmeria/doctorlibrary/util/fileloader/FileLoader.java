package cn.velmeria.doctorlibrary.util.fileloader;

import android.app.Application;

import java.io.File;

/**
 * 文件加载器
 * <p>
 * Holds what the library's file downloads need: the application and the folder that downloaded
 * files are cached in. {@link #init(Application)} is called once at start-up.
 */
public class FileLoader {

    private static volatile FileLoader instance;

    private Application application;
    private File cacheDir;

    private FileLoader() {
    }

    public static FileLoader getInstance() {
        if (instance == null) {
            synchronized (FileLoader.class) {
                if (instance == null) {
                    instance = new FileLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化: keeps the application and makes the download cache folder under its cache
     * directory.
     */
    public void init(Application application) {
        this.application = application;
        this.cacheDir = new File(application.getCacheDir(), "fileloader");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
