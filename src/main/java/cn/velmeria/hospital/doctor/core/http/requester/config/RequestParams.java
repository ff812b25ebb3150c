package cn.velmeria.hospital.doctor.core.http.requester.config;

/**
 * What a base-config request asks for: the config type (100001 hospitals, 100003 departments,
 * 100004 doctor titles, 100006 packages, 100007 price levels, ...), the token of the copy held
 * locally ("0" when none), and the id the type needs.
 */
public class RequestParams {

    private int type;

    private String token;

    private int departmentId;

    private int doctorId;

    private int bannerType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * The doctor id, or the hospital id for the hospital type.
     */
    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }
}
