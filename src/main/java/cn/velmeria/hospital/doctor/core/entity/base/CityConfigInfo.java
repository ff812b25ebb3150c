/*
 * Middle level of the province, city and area tree: holds a city's name, numeric ID and its
 * AreaConfigInfo list, with JsonField-tagged fields and getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 市
 */

public class CityConfigInfo implements Serializable {
    @JsonField("area_list")
    private List<AreaConfigInfo> areaList; // 县/区列表
    @JsonField("city")
    private String city; // 市名称
    @JsonField("city_id")
    private int cityId; // 市ID

    public List<AreaConfigInfo> getAreaList() {
        return areaList;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    @Override
    public String toString() {
        // areaList is appended directly, so each area's own toString appears inside, and a null
        // list prints as null.
        return "CityConfigInfo{" +
                "cityId=" + cityId +
                ", city='" + city + '\'' +
                ", areaList=" + areaList +
                '}';
    }
}
