/*
 * Holds five string fields bound by @JsonField for a consent entry: an id, a notice text, a button
 * text, an icon and an icon URL. Each field has a plain getter and setter that store or return the
 * value as given, and the class is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCProjectConsentInfo implements Serializable {

    @JsonField("consent_id") private String consentId;
    @JsonField("consent_notice") private String consentNotice;
    @JsonField("consent_btn") private String consentBtn;
    @JsonField("consent_icon") private String consentIcon;
    /**
     * consentIconUrl is kept apart from consentIcon, and setting one does not update the other.
     */
    @JsonField("consent_icon_url") private String consentIconUrl;

    public String getConsentBtn() {
        return consentBtn;
    }

    public String getConsentIcon() {
        return consentIcon;
    }

    public String getConsentIconUrl() {
        return consentIconUrl;
    }

    public String getConsentId() {
        return consentId;
    }

    public String getConsentNotice() {
        return consentNotice;
    }

    public void setConsentBtn(String consentBtn) {
        this.consentBtn = consentBtn;
    }

    public void setConsentIcon(String consentIcon) {
        this.consentIcon = consentIcon;
    }

    public void setConsentIconUrl(String consentIconUrl) {
        this.consentIconUrl = consentIconUrl;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public void setConsentNotice(String consentNotice) {
        this.consentNotice = consentNotice;
    }

    @Override
    public String toString() {
        // Only four fields are printed, because consentIconUrl is left out, so its value never
        // appears in strings built from toString.
        return "DCProjectConsentInfo{" +
                "consentId='" + consentId + '\'' +
                ", consentNotice='" + consentNotice + '\'' +
                ", consentBtn='" + consentBtn + '\'' +
                ", consentIcon='" + consentIcon + '\'' +
                '}';
    }
}
