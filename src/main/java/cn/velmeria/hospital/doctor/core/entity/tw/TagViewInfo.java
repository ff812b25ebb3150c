/*
 * Pairs the name of one search tag with a select state int; only the name has a setter.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A tag of the diagnosis search.
 */
public class TagViewInfo implements Serializable {

    @JsonField("tag_name")
    private String tagName;
    private int selectState; // 选中状态

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSelectState() {
        return selectState;
    }

    @Override
    public String toString() {
        return "TagViewInfo{" +
                "tagName='" + tagName + '\'' +
                ", selectState=" + selectState +
                '}';
    }
}
