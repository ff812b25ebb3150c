/*
 * Holds a shorter project record than PreProjectDetail: eleven fields with keys shared with that
 * class, each set and read through plain accessors with no checks. The check_desc, dc_id,
 * delivery_type and has_dc_temp keys have no field here.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PreProjectItem {
    /**项目编号*/
    @JsonField("item_no")
    private String itemNo;

    /**项目名称*/
    @JsonField("item_name")
    private String itemName;

    /**
     * Stored as an int that reads 0 until set, as in PreProjectDetail.
     */
    @JsonField("rp_auth")
    private int rpAuth;

    /**审核状态*/
    @JsonField("check_state")
    private int checkState;

    /**项目id*/
    @JsonField("item_id")
    private String itemId;

    /**项目简述*/
    @JsonField("abstract")
    private String abstractDesc;

    /**
     * Holds the introduce key beside abstractDesc above, whose key abstract is a reserved word in
     * Java and so cannot be a field name.
     */
    @JsonField("introduce")
    private String introduce;

    @JsonField("ltd_adv_url")
    private String ltdAdvUrl;

    @JsonField("ltd_adv_img")
    private String ltdAdvImg;

    @JsonField("ltd_logo_url")
    private String ltdLogoUrl;

    /**
     * Named ltdlogo with a lower-case l, so its accessors are getLtdlogo and setLtdlogo, while
     * PreProjectDetail uses getLtdLogo; code that copies between the two classes must match these
     * names by hand.
     */
    @JsonField("ltd_logo")
    private String ltdlogo;

    /**
     * Accessors read and write fields directly; a null passed to a setter is stored as it is.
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


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAbstractDesc() {
        return abstractDesc;
    }

    public void setAbstractDesc(String abstractDesc) {
        this.abstractDesc = abstractDesc;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public String getLtdLogoUrl() {
        return ltdLogoUrl;
    }

    public void setLtdLogoUrl(String ltdLogoUrl) {
        this.ltdLogoUrl = ltdLogoUrl;
    }

    public String getLtdlogo() {
        return ltdlogo;
    }

    public void setLtdlogo(String ltdlogo) {
        this.ltdlogo = ltdlogo;
    }
}
