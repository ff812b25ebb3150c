/*
 * Pairs a total count with a list of DepartmentDetailInfo entries, both tagged with @JsonField
 * keys, and implements Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DepartmentInfo implements Serializable {
    /**
     * Stored apart from the list, so total need not equal list.size(); code paging through results
     * should not assume they match.
     */
    @JsonField(value = "total")
    private int total;
    /**
     * Java serialization of this object also serializes this list, which then needs the list and
     * every element in it to be serializable.
     */
    @JsonField(value = "list")
    private List<DepartmentDetailInfo> list;

    public List<DepartmentDetailInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<DepartmentDetailInfo> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "DepartmentInfo{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
