/*
 * Top of the province, city and area tree: holds a province name and ID plus its CityConfigInfo
 * list, with JsonField-tagged fields and getters only.
 */
package cn.velmeria.hospital.doctor.core.entity.base;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 省
 */

public class ProvinceConfigInfo implements Serializable {
    @JsonField("city_list")
    private List<CityConfigInfo> cityList; // 城市列表
    @JsonField("province")
    private String province; // 省份名称
    @JsonField("province_id")
    private int provinceId; // 省份ID

    public List<CityConfigInfo> getCityList() {
        return cityList;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    @Override
    public String toString() {
        // Printing cityList pulls in every city's toString and, through it, every area, so the
        // output grows with the whole tree.
        return "ProvinceConfigInfo{" +
                "provinceId=" + provinceId +
                ", province='" + province + '\'' +
                ", cityList=" + cityList +
                '}';
    }
}
