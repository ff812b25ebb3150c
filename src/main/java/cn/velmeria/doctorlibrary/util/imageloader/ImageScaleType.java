/*
 * Lists the image scaling modes an image view can use, each carrying a lowercase string form.
 */
package cn.velmeria.doctorlibrary.util.imageloader;

/**
 * 图片的比例
 *
 */
public enum ImageScaleType {
    /** 铺满 */
    FIT_XY("fit_xy"),
    /** 中裁剪 */
    CENTER_CROP("center_crop"),
    /** 留白 */
    CENTER_INSIDE("centrt_inside"),
    /** 起始点裁剪 */
    START_CROP("start_crop");

    private ImageScaleType(String value) {
        this.value = value;
    }

    private String value;

    /**
     * Returns the string passed to the constructor rather than the constant's name.
     */
    @Override
    public String toString() {
        return value;
    }
}
