/*
 * Holds one class list entry, with course, item, enterprise and schedule ids plus the doctors
 * attached to it. Each field is tagged with its @JsonField key and exposed through a getter and
 * setter that do nothing more.
 */
package cn.velmeria.hospital.doctor.core.entity.teach;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;

import java.util.List;

/**
 * 学习班列表项
 */
public class TeachClassItem {

    @JsonField("etp_course_id")
    private int etpCourseId;
    @JsonField("course_name")
    private String courseName;
    /**
     * duration and courseNum are plain ints with no unit or range enforced; the setters store any
     * value, including 0 or negative.
     */
    @JsonField("duration")
    private int duration;
    @JsonField("course_num")
    private int courseNum;
    @JsonField("state")
    private int state;
    /**
     * courseDt is an unparsed string, so date checks or sorting need parsing by the caller.
     */
    @JsonField("course_dt")
    private String courseDt;
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_name")
    private String itemName;
    @JsonField("enterprise_id")
    private int enterpriseId;
    @JsonField("scheduing_id")
    private int scheduingId;
    /**
     * Stored and returned by reference with no copy, so adding to the list from getDoctorList
     * changes this item; it is null until set, so iterate it only after a null check.
     */
    @JsonField("doctor_list")
    private List<DoctorBaseInfo> doctorList;

    public String getCourseDt() {
        return courseDt;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public List<DoctorBaseInfo> getDoctorList() {
        return doctorList;
    }

    public int getDuration() {
        return duration;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public int getEtpCourseId() {
        return etpCourseId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getScheduingId() {
        return scheduingId;
    }

    public int getState() {
        return state;
    }

    public void setCourseDt(String courseDt) {
        this.courseDt = courseDt;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public void setDoctorList(List<DoctorBaseInfo> doctorList) {
        this.doctorList = doctorList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setEtpCourseId(int etpCourseId) {
        this.etpCourseId = etpCourseId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setScheduingId(int scheduingId) {
        this.scheduingId = scheduingId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
