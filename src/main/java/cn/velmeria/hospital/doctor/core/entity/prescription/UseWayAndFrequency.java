/*
 * Holds two String lists, use times and use methods, each tagged with a JSON key and read or
 * replaced through plain accessors.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class UseWayAndFrequency {
    /** 用药频次列表*/
    @JsonField("use_times_list")
    private List<String> useTimesList;

    /** 用法列表*/
    @JsonField("use_method_list")
    private List<String> useMethodList;

    /**
     * Returns the stored list itself, or null if never set; the setters keep the caller's list, so
     * any later changes to it show through here.
     */
    public List<String> getUseTimesList() {
        return useTimesList;
    }

    public void setUseTimesList(List<String> useTimesList) {
        this.useTimesList = useTimesList;
    }

    public List<String> getUseMethodList() {
        return useMethodList;
    }

    public void setUseMethodList(List<String> useMethodList) {
        this.useMethodList = useMethodList;
    }
}
