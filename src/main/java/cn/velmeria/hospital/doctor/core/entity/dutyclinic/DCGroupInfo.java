/*
 * Holds one group with eight @JsonField fields: an int id, strings for icon, title, key,
 * background image and banner, an insert time, and a nested list of DCProjectInfo items. Only
 * getters are declared, so code outside the class cannot change any field through its methods.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class DCGroupInfo implements Serializable {

    @JsonField("group_id") private int groupId;
    @JsonField("group_icon") private String groupIcon;
    @JsonField("group_title") private String groupTitle;
    @JsonField("group_key") private String groupKey;
    @JsonField("group_bgimg") private String groupBgImg;
    @JsonField("group_banner") private String groupBanner;
    @JsonField("insert_dt") private String insertDt;
    /**
     * getItemList returns this list reference itself, not a copy, and it is null until something
     * fills the field.
     */
    @JsonField("item_list") private List<DCProjectInfo> itemList;

    public String getGroupBanner() {
        return groupBanner;
    }

    public String getGroupBgImg() {
        return groupBgImg;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public List<DCProjectInfo> getItemList() {
        return itemList;
    }

    @Override
    public String toString() {
        // itemList prints through the list's toString, which in turn calls toString on each
        // DCProjectInfo element.
        return "DCGroupInfo{" +
                "groupId=" + groupId +
                ", groupIcon='" + groupIcon + '\'' +
                ", groupTitle='" + groupTitle + '\'' +
                ", groupKey='" + groupKey + '\'' +
                ", groupBgImg='" + groupBgImg + '\'' +
                ", groupBanner='" + groupBanner + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", itemList=" + itemList +
                '}';
    }
}
