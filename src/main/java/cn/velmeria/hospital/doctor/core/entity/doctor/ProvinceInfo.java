/*
 * Two-level place list: a province name plus a list of CityListBean entries, each holding one city
 * name, tagged province, city_list and city. Both levels are read-only, so a new instance of
 * either level holds nulls.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities.
 */
public class ProvinceInfo implements Serializable {

    @JsonField("province")
    private String province;
    @JsonField("city_list")
    private List<CityListBean> cityList;

    public String getProvince() {
        return province;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    /**
     * A city of the province.
     */
    public static class CityListBean implements Serializable {
        /**
         * The nested class is static, so a city entry needs no outer ProvinceInfo instance and
         * implements Serializable on its own.
         */
        @JsonField("city")
        private String city;

        public String getCity() {
            return city;
        }

        @Override
        public String toString() {
            return "CityListBean{" +
                    "city='" + city + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ProvinceInfo{" +
                "province='" + province + '\'' +
                ", cityList=" + cityList +
                '}';
    }
}
