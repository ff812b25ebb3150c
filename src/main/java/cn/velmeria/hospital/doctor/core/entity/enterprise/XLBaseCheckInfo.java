/*
 * Holds one dated entry made of a date, a description and a file reference, each kept as text
 * under its own @JsonField key. The larger sections such as history, cart and gather reuse it for
 * their parts, and toString prints all three values in quotes.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class XLBaseCheckInfo implements Serializable{
    @JsonField("date")
    private String date;
    @JsonField("desc")
    private String desc;
    @JsonField("file")
    private String file;

    /**
     * All three fields start as empty strings, so a fresh object returns "" instead of null from
     * its getters. A setter can still store null afterwards.
     */
    public XLBaseCheckInfo() {
        date="";
        desc="";
        file="";
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getFile() {
        return file;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "XLBaseCheckInfo{" +
                "date='" + date + '\'' +
                ", desc='" + desc + '\'' +
                ", file='" + file + '\'' +
                '}';
    }
}
