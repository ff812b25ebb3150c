/*
 * Serializable bean holding a DCProjectInfo reference plus three strings, each with its own getter
 * and setter; no constructor sets anything, so all four start null.
 */
package cn.velmeria.hospital.doctor.core.entity.enterprise.extra;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

import java.io.Serializable;

public class ELRMaterialExtraInfo implements Serializable {

    private DCProjectInfo dcProjectInfo;
    /**
     * email, wxCodeUrl and title are stored exactly as given, with no format or emptiness checks.
     */
    private String email;
    private String wxCodeUrl;
    private String title;

    public DCProjectInfo getDcProjectInfo() {
        return dcProjectInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getTitle() {
        return title;
    }

    public String getWxCodeUrl() {
        return wxCodeUrl;
    }

    public void setDcProjectInfo(DCProjectInfo dcProjectInfo) {
        this.dcProjectInfo = dcProjectInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWxCodeUrl(String wxCodeUrl) {
        this.wxCodeUrl = wxCodeUrl;
    }

    @Override
    public String toString() {
        // The three strings are wrapped in single quotes while dcProjectInfo prints through its
        // own toString; an unset string shows as 'null' because concatenating null yields the text
        // null.
        return "ELRMaterialExtraInfo{" +
                "dcProjectInfo=" + dcProjectInfo +
                ", email='" + email + '\'' +
                ", wxCodeUrl='" + wxCodeUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

}
