/*
 * One guide literature item: its material name and the address of its content, both read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * One guide literature item.
 */
public class GuideDataInfo implements Serializable {

    @JsonField("material_name")
    private String materialName;
    /**
     * Returned as given; no base address is added in this class.
     */
    @JsonField("content_url")
    private String contentUrl;

    public String getMaterialName() {
        return materialName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    @Override
    public String toString() {
        return "GuideDataInfo{" +
                "materialName='" + materialName + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                '}';
    }
}
