package cn.velmeria.doctorlibrary.util.common;

/**
 * 价格显示
 */
public class PriceUtil {

    private PriceUtil() {
    }

    /**
     * 去掉多余的0和小数点: "12.50" gives "12.5", "12.00" and "12." give "12". A text without a dot
     * is returned as it is.
     */
    public static String subZeroAndDot(String price) {
        if (price == null || price.indexOf('.') < 0) {
            return price;
        }
        return price.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * Drops a trailing ".0": "30.0" gives "30", "30.5" stays.
     */
    public static String fixDot0(String price) {
        if (price != null && price.endsWith(".0")) {
            return price.substring(0, price.length() - 2);
        }
        return price;
    }
}
