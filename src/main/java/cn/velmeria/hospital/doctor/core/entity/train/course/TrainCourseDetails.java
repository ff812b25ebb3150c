/*
 * Gathers the full detail reply for one course. It holds scalar descriptors such as name, cover
 * and totals, plus four lists: introduction image urls, course sections, chapters and teachers.
 * Each field is paired with a snake_case key through @JsonField. The teacher list reuses
 * TrainTeacherItem, so each teacher here has the same fields and Parcel support as a standalone
 * teacher item, though this class itself is not Parcelable. toString walks every nested list
 * through its elements' own toString.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;

import java.util.List;

public class TrainCourseDetails {
    @JsonField("course_id")
    private String courseId;
    @JsonField("pt_id")
    private String ptId;
    @JsonField("period_id")
    private String periodId;
    @JsonField("course_name")
    private String courseName;
    /**
     * coverImg and coverImgUrl are separate keys, as are introduceImg and the list
     * introduceImgUrl; each is stored on its own, and the list can hold several urls where the
     * single field holds one string.
     */
    @JsonField("cover_img")
    private String coverImg;
    @JsonField("introduce_img")
    private String introduceImg;
    /**
     * courseTotal and durationTotal are strings rather than numbers, so totals must be parsed
     * before arithmetic; durationTotalStr is a second string stored beside durationTotal, and
     * nothing ties the two together.
     */
    @JsonField("course_total")
    private String courseTotal;
    @JsonField("duration_total")
    private String durationTotal;
    @JsonField("duration_total_str")
    private String durationTotalStr;
    @JsonField("abstract")
    private String abstractX;
    @JsonField("upd_desc")
    private String updDesc;
    /**
     * playMode and state are the only ints among the scalars, and their values are stored without
     * any check.
     */
    @JsonField("play_mode")
    private int playMode;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("state")
    private int state;
    @JsonField("cover_img_url")
    private String coverImgUrl;
    @JsonField("shelf_desc")
    private String shelfDesc;
    @JsonField("introduce_img_url")
    private List<String> introduceImgUrl;
    /**
     * Sections in courseList and chapters in courseChapter are two separate lists; this class
     * neither builds one from the other nor checks that they agree.
     */
    @JsonField("course_list")
    private List<TrainCourseSectionItem> courseList;
    @JsonField("teacher")
    private List<TrainTeacherItem> teacher;
    @JsonField("course_chapter")
    private List<TrainCourseChapterItem> courseChapter;
    @JsonField("training_url")
    private String trainingUrl;

    /**
     * List getters return the stored references, not copies, and return null when a list was never
     * set, so callers that iterate them need a null check.
     */
    public String getAbstractX() {
        return abstractX;
    }

    public List<TrainCourseChapterItem> getCourseChapter() {
        return courseChapter;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<TrainCourseSectionItem> getCourseList() {
        return courseList;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTotal() {
        return courseTotal;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public String getDurationTotal() {
        return durationTotal;
    }

    public String getDurationTotalStr() {
        return durationTotalStr;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getIntroduceImg() {
        return introduceImg;
    }

    public List<String> getIntroduceImgUrl() {
        return introduceImgUrl;
    }

    public String getPeriodId() {
        return periodId;
    }

    public int getPlayMode() {
        return playMode;
    }

    public String getPtId() {
        return ptId;
    }

    public String getShelfDesc() {
        return shelfDesc;
    }

    public int getState() {
        return state;
    }

    public List<TrainTeacherItem> getTeacher() {
        return teacher;
    }

    public String getTrainingUrl() {
        return trainingUrl;
    }

    public String getUpdDesc() {
        return updDesc;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setCourseChapter(List<TrainCourseChapterItem> courseChapter) {
        this.courseChapter = courseChapter;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseList(List<TrainCourseSectionItem> courseList) {
        this.courseList = courseList;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTotal(String courseTotal) {
        this.courseTotal = courseTotal;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setDurationTotal(String durationTotal) {
        this.durationTotal = durationTotal;
    }

    public void setDurationTotalStr(String durationTotalStr) {
        this.durationTotalStr = durationTotalStr;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIntroduceImg(String introduceImg) {
        this.introduceImg = introduceImg;
    }

    public void setIntroduceImgUrl(List<String> introduceImgUrl) {
        this.introduceImgUrl = introduceImgUrl;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setShelfDesc(String shelfDesc) {
        this.shelfDesc = shelfDesc;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTeacher(List<TrainTeacherItem> teacher) {
        this.teacher = teacher;
    }

    public void setTrainingUrl(String trainingUrl) {
        this.trainingUrl = trainingUrl;
    }

    public void setUpdDesc(String updDesc) {
        this.updDesc = updDesc;
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' toString, so each teacher expands to its full
        // TrainTeacherItem text, and a null list or string prints as null.
        return "TrainCourseDetails{" +
                "courseId='" + courseId + '\'' +
                ", ptId='" + ptId + '\'' +
                ", periodId='" + periodId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", introduceImg='" + introduceImg + '\'' +
                ", courseTotal='" + courseTotal + '\'' +
                ", abstractX='" + abstractX + '\'' +
                ", updDesc='" + updDesc + '\'' +
                ", playMode=" + playMode +
                ", insertDt='" + insertDt + '\'' +
                ", state=" + state +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", shelfDesc='" + shelfDesc + '\'' +
                ", durationTotal='" + durationTotal + '\'' +
                ", durationTotalStr='" + durationTotalStr + '\'' +
                ", introduceImgUrl=" + introduceImgUrl +
                ", courseList=" + courseList +
                ", courseChapter=" + courseChapter +
                ", teacher=" + teacher +
                ", trainingUrl='" + trainingUrl + '\'' +
                '}';
    }
}
