/*
 * Describes one picture record with its state codes, source and data links, holding each value
 * under an explicit @JsonField key behind unchecked getters and setters. Four fields are primitive
 * ints (auditState, dataType, fromType and pictureType), so each reads 0 until assigned. The class
 * is not Serializable, and it is the element type of PreDoctorRealNameAuthInfo's file list.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class PreDoctorPictureListInfo {
    @JsonField("audit_state")
    private int auditState;
    @JsonField("data_type")
    private int dataType;
    @JsonField("insert_dt")
    private String insertDt;
    /**
     * pictureUrlS, under the key "picture_url_s", is a separate String from pictureUrl; neither is
     * derived from the other, and both may be null.
     */
    @JsonField("picture_url_s")
    private String pictureUrlS;
    @JsonField("picture_url")
    private String pictureUrl;
    @JsonField("picture_id")
    private String pictureId;
    /**
     * A free-form String with no pattern check, so an empty or null phone number is stored as
     * given.
     */
    @JsonField("phone_num")
    private String phoneNum;
    @JsonField("picture_name")
    private String pictureName;
    @JsonField("from_type")
    private int fromType;
    /**
     * dataId pairs with the int dataType above, but nothing here checks that the two belong
     * together.
     */
    @JsonField("data_id")
    private String dataId;
    @JsonField("picture_type")
    private int pictureType;

    public int getAuditState() {
        return auditState;
    }

    public String getDataId() {
        return dataId;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFromType() {
        return fromType;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public int getPictureType() {
        return pictureType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPictureUrlS() {
        return pictureUrlS;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPictureUrlS(String pictureUrlS) {
        this.pictureUrlS = pictureUrlS;
    }
}
