package cn.velmeria.hospital.doctor.ui.tw.common.photobroswer;

import java.io.Serializable;

/**
 * 图片浏览器中的一张图片。列表随 Intent 传给 ImageBrowserActivity，所以必须可序列化。
 */
public class ImageBrowserInfo implements Serializable {

    /**
     * 图片地址：网络地址或本地文件路径
     */
    public String url;
}
