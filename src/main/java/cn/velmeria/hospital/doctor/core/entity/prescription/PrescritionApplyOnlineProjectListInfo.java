/*
 * Holds content text, a hospital name and an int state with plain getters and setters; unlike the
 * other prescription entities in this package, its fields carry no JsonField keys.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

public class PrescritionApplyOnlineProjectListInfo {
    private String content;
    private String hospitalName;
    private int state;

    public String getContent() {
        return content;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getState() {
        return state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setState(int state) {
        this.state = state;
    }
}
