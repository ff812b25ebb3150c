/*
 * Carries three banner strings for a room: a logo URL, rolling text and top-left text. Each is
 * tied by @JsonField to a key of the same name and can be changed through its setter.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class RoomBannerInfo {

    @JsonField("logoUrl")
    private String logoUrl;
    @JsonField("rollingText")
    private String rollingText;
    @JsonField("topleftText")
    private String topleftText;

    /**
     * All three strings stay null until they are set or filled from JSON.
     */
    public RoomBannerInfo() {

    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRollingText() {
        return rollingText;
    }

    public String getTopleftText() {
        return topleftText;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setRollingText(String rollingText) {
        this.rollingText = rollingText;
    }

    public void setTopleftText(String topleftText) {
        this.topleftText = topleftText;
    }
}
