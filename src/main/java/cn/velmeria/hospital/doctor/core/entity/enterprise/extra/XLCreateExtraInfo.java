/*
 * Serializable bean holding an int item id and two strings, url and urlParams, all filled only
 * through setters.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import java.io.Serializable;

public class XLCreateExtraInfo implements Serializable {

    /**
     * Being an int, it reads 0 rather than null when never set.
     */
    private int itemId;
    private String url;
    private String urlParams;

    public int getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    @Override
    public String toString() {
        // The two strings are wrapped in single quotes; itemId is printed bare.
        return "XLCreateExtraInfo{" +
                "itemId=" + itemId +
                ", url='" + url + '\'' +
                ", urlParams='" + urlParams + '\'' +
                '}';
    }
}
