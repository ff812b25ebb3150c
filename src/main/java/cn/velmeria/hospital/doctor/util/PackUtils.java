/*
 * Reads the packaging channel through PackerNg from the application context, returning -1 when it
 * is empty or absent.
 */
package cn.velmeria.hospital.doctor.util;

import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.mcxiaoke.packer.helper.PackerNg;

/**
 * 渠道包工具类
 */

public final class PackUtils {

    /**
     * 获取渠道
     */
    public static String getChannelCode() {
        String market = PackerNg.getMarket(Utils.getApp());
        if (StringUtils.isEmpty(market)) {
            market = "-1";
        }
        return market;
    }
}
