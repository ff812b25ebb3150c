/*
 * Builds prescription web-page addresses by appending fixed path segments and the given values to
 * the doctor web base address returned by AppConfig.
 */
package cn.velmeria.hospital.doctor.data.utils;

import cn.velmeria.hospital.doctor.core.AppConfig;

/**
 * 处方工具类
 */
public class PrescriptionUtils {

    /**
     * 处方笺审核地址
     *
     * @param itemId 问诊id
     * @param rpId   处方id
     */
    public static String getPreAuditUrl(String itemId, String rpId) {
        // Ids are inserted as given, with no encoding; a null id becomes the text null inside the
        // path.
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/recipedetail/make_r/1/item_id/"
                + itemId + "/rp_id/" + rpId;
    }

    /**
     * 处方笺扫描审核地址
     *
     * @param rpNo 处方单号
     */
    public static String getPreAuditUrl(String rpNo) {
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/qrcode/rp_no/" + rpNo;
    }

    /**
     * 获取处方笺签名成功跳转地址
     */
    public static String getPreNameSignSuccessUrl() {
        return AppConfig.getEpwsDoctorUrl() + "Applyonline/signsuccess";
    }
}
