package cn.velmeria.doctorlibrary.util.fileloader.downloader;

/**
 * 文件下载监听. Every callback names the file, so one listener can follow several downloads.
 */
public interface FileLoadListener {

    /**
     * 开始下载
     */
    void onStartDownload(String pathServer);

    /**
     * 下载进度变化
     *
     * @param total    总大小
     * @param progress 已下载的大小
     */
    void onLoadProgressChange(String pathServer, long total, long progress);

    /**
     * 下载成功
     *
     * @param pathLocal 本地文件路径
     */
    void onLoadSuccessful(String pathLocal);

    /**
     * 下载失败
     */
    void onLoadFailed(String pathServer, String pathLocal);

    /**
     * 下载停止
     */
    void onLoadStopped(String pathServer);
}
