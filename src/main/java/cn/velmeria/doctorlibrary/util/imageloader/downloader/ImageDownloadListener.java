package cn.velmeria.doctorlibrary.util.imageloader.downloader;

/**
 * Every callback carries the url, so one listener can follow several downloads at once.
 */
public interface ImageDownloadListener {
    /**
     * 进度变化
     *
     * @param url           下载地址
     * @param currentLength 已下载的大小
     * @param countLength   总大小
     */
    void onProgressChange(String url, int currentLength, int countLength);

    /**
     * 下载完成时的回调
     *
     * @param url    下载地址
     * @param result 下载的结果
     */
    void onDownloadFinish(String url, DownloadResult result);

    /**
     * Outcome passed to onDownloadFinish; URL_EMPTY and FILE_EXISTS are reported apart from a
     * plain FAILED.
     */
    enum DownloadResult {
        /** 下载成功 */
        SUCCESSFUL,
        /** 下载失败 */
        FAILED,
        /** URL为空 */
        URL_EMPTY,
        /** 文件已存在 */
        FILE_EXISTS
    }
}
