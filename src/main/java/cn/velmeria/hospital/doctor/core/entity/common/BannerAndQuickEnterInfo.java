/*
 * Holds one banner or quick-entry item as four strings that callers read through getters. There
 * are no setters, so the values can change only by reflection or deserialization.
 */
package cn.velmeria.hospital.doctor.core.entity.common;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A home page banner or quick entry.
 */
public class BannerAndQuickEnterInfo implements Serializable {

    @JsonField("picture_name")
    private String pictureName;
    @JsonField("picture_path")
    private String picturePath;
    /**
     * The link type is a String, so it is compared as text such as "2", not as the int 2. It stays
     * null when never filled.
     */
    @JsonField("link_type")
    private String linkType; // 1 网页，2 医生，3 课程，4 PDF
    @JsonField("link_address")
    private String linkAddress;

    public String getPictureName() {
        return pictureName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    @Override
    public String toString() {
        return "BannerAndQuickEnterInfo{" +
                "pictureName='" + pictureName + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", linkType='" + linkType + '\'' +
                ", linkAddress='" + linkAddress + '\'' +
                '}';
    }
}
