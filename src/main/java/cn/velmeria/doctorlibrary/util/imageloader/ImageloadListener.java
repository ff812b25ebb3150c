package cn.velmeria.doctorlibrary.util.imageloader;

/**
 * 图片加载监听
 */
public interface ImageloadListener {

    /**
     * 图片的来源
     */
    enum BitmapSource {
        /** 内存缓存 */
        MEMORY,
        /** 本地文件 */
        DISK,
        /** 网络 */
        NETWORK
    }
}
