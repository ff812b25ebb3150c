/*
 * Holds one county or district as a name and numeric ID, each field tagged with a JsonField key;
 * it offers getters and no setters, so callers cannot change it.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * 县/区
 */

public class AreaConfigInfo implements Serializable {
    @JsonField("area")
    private String area; // 县/区名称
    @JsonField("area_id")
    private int areaId; // 县/区ID

    public String getArea() {
        return area;
    }

    public int getAreaId() {
        return areaId;
    }

    @Override
    public String toString() {
        return "AreaConfigInfo{" +
                "areaId=" + areaId +
                ", area='" + area + '\'' +
                '}';
    }
}
