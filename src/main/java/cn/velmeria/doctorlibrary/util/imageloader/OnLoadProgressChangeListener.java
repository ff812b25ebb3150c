package cn.velmeria.doctorlibrary.util.imageloader;

/**
 * 图片加载进度监听接口
 */
public interface OnLoadProgressChangeListener {
    /**
     * 加载进度变化
     * @param currentLength 当前值
     * @param countLength 总长度
     */
    void onLoadProgressChange(int currentLength, int countLength);
}
