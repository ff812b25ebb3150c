/*
 * Mutable holder of a title, a URL and a revisit flag, set one by one through setters; the three
 * start as null, null and false.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import java.io.Serializable;

/**
 * Extra data passed to the enterprise web page screen.
 */
public class ELRWVExtraInfo implements Serializable {

    private String title;
    private String url;
    private boolean revisit; // 是否复诊

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRevisit(boolean revisit) {
        this.revisit = revisit;
    }
}
