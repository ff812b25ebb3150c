/*
 * Extends XLBaseCheckInfo with a chosen option, kept as an int id and its text under the keys
 * select_id and select_val.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class XLOptionCheckInfo extends XLBaseCheckInfo {
    /**
     * Both fields start non-null, so a fresh instance reads back 0 and an empty string.
     */
    @JsonField("select_id")
    private int selectId = 0;
    @JsonField("select_val")
    private String selectVal = "";

    public int getSelectId() {
        return selectId;
    }

    public String getSelectVal() {
        return selectVal;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }

    public void setSelectVal(String selectVal) {
        this.selectVal = selectVal;
    }

    /**
     * Prints only the two option fields and nothing from XLBaseCheckInfo.
     */
    @Override
    public String toString() {
        return "XLOptionCheckInfo{" +
                "selectId=" + selectId +
                ", selectVal='" + selectVal + '\'' +
                '}';
    }
}
