package cn.velmeria.hospital.doctor.core.entity.common;

/**
 * One entry of the share panel: the share type, its icon and its name.
 */
public class ShareItem {

    public int type; // 1 微信，3 QQ，5 复制链接，7 保存图片
    public int resId;
    public String title;

    public ShareItem(int type, int resId, String title) {
        this.type = type;
        this.resId = resId;
        this.title = title;
    }
}
