/*
 * Holds one project item's details as plain fields with getters and setters, each field tagged
 * through @JsonField with a snake_case JSON key. Nothing is computed or checked: values go in and
 * come out unchanged. The three int fields read 0 until set, and the String fields read null. It
 * carries every key of PreProjectItem plus check_desc, dc_id, delivery_type and has_dc_temp.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PreProjectDetail {
    /**
     * 项目编号
     */
    @JsonField("item_no")
    private String itemNo;

    /**
     * 项目名称
     */
    @JsonField("item_name")
    private String itemName;

    /**
     * An int, so it reads 0 when never set and cannot hold null; the same key is also an int in
     * PreProjectItem.
     */
    @JsonField("rp_auth")
    private int rpAuth;

    /**
     * 审核状态
     */
    @JsonField("check_state")
    private int checkState;

    /**
     * 审核描述
     */
    @JsonField("check_desc")
    private String checkDesc;

    /**
     * 项目id
     */
    @JsonField("item_id")
    private String itemId;

    /**
     * 小处方模板id
     */
    @JsonField("dc_id")
    private String dcId;

    /**
     * 送货类型
     */
    @JsonField("delivery_type")
    private String deliveryType;

    /**
     * An int that reads 0 until set, which is the same value an explicit 0 gives, so this field
     * alone cannot tell the two apart.
     */
    @JsonField("has_dc_temp")
    private int hasDcTemp;

    /**
     * 项目介绍
     */
    @JsonField("introduce")
    private String introduce;

    /**
     * 项目简述
     */
    @JsonField("abstract")
    private String abstractDesc;


    /**
     * The four ltd_ fields are kept as independent Strings; nothing pairs an image with its url or
     * checks the format of either.
     */
    @JsonField("ltd_adv_url")
    private String ltdAdvUrl;

    @JsonField("ltd_adv_img")
    private String ltdAdvImg;


    @JsonField("ltd_logo")
    private String ltdLogo;

    @JsonField("ltd_logo_url")
    private String ltdLogoUrl;

    /**
     * Every accessor below reads or writes its field directly, with no copying, trimming or null
     * check.
     */
    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRpAuth() {
        return rpAuth;
    }

    public void setRpAuth(int rpAuth) {
        this.rpAuth = rpAuth;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDcId() {
        return dcId;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getHasDcTemp() {
        return hasDcTemp;
    }

    public void setHasDcTemp(int hasDcTemp) {
        this.hasDcTemp = hasDcTemp;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * The JSON key is abstract, which is a Java reserved word, so the field and its accessors use
     * the name abstractDesc instead.
     */
    public String getAbstractDesc() {
        return abstractDesc;
    }

    public void setAbstractDesc(String abstractDesc) {
        this.abstractDesc = abstractDesc;
    }

    public String getLtdAdvUrl() {
        return ltdAdvUrl;
    }

    public void setLtdAdvUrl(String ltdAdvUrl) {
        this.ltdAdvUrl = ltdAdvUrl;
    }

    public String getLtdAdvImg() {
        return ltdAdvImg;
    }

    public void setLtdAdvImg(String ltdAdvImg) {
        this.ltdAdvImg = ltdAdvImg;
    }

    public String getLtdLogo() {
        return ltdLogo;
    }

    public void setLtdLogo(String ltdLogo) {
        this.ltdLogo = ltdLogo;
    }

    public String getLtdLogoUrl() {
        return ltdLogoUrl;
    }

    public void setLtdLogoUrl(String ltdLogoUrl) {
        this.ltdLogoUrl = ltdLogoUrl;
    }
}
