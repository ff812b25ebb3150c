/*
 * Builds absolute page addresses by appending fixed path segments and the caller's ids, inserted
 * as given, to the endpoint base from ServerConfig.
 */
package app.doctor.util;

import app.config.ServerConfig;

public class ApplyOnlineUrls {

    public static String qrcodeUrl(String rpNo) {
        return ServerConfig.getEpBase() + "Applyonline/qrcode/rp_no/" + rpNo;
    }

    public static String recipeDetailUrl(String itemId, String rpId) {
        return ServerConfig.getEpBase() + "Applyonline/recipedetail/make_r/1/item_id/" + itemId + "/rp_id/" + rpId;
    }

    public static String signSuccessUrl() {
        return ServerConfig.getEpBase() + "Applyonline/signsuccess";
    }
}
