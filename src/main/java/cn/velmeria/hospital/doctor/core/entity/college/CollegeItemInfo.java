/*
 * Describes one college item: its name and short name, sponsor, organizer and support strings,
 * title image, state values and live URL, plus a nested CollegeCourseInfo under the nearCourse
 * key. Fields map to JsonField keys of the same name and are exposed only through getters.
 * courseId sits beside nearCourse, and nothing in this class ties it to nearCourse's own courseId.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class CollegeItemInfo implements Serializable {
    @JsonField("itemId")
    private int itemId;
    @JsonField("itemName")
    private String itemName;
    @JsonField("shortName")
    private String shortName;
    @JsonField("sponsor")
    private String sponsor;
    @JsonField("organizer")
    private String organizer;
    @JsonField("support")
    private String support;
    @JsonField("titleImg")
    private String titleImg;
    @JsonField("etpState")
    private int etpState;
    @JsonField("courseId")
    private int courseId;
    /**
     * isTodayCourse is kept as an int rather than a boolean, so callers compare it against numeric
     * values themselves.
     */
    @JsonField("isTodayCourse")
    private int isTodayCourse;
    @JsonField("liveUrl")
    private String liveUrl;
    /**
     * Has no initializer, so it stays null until filled; getNearCourse returns it as stored, and
     * callers should check for null before reading its fields.
     */
    @JsonField("nearCourse")
    private CollegeCourseInfo nearCourse;

    public int getCourseId() {
        return courseId;
    }

    public int getEtpState() {
        return etpState;
    }

    public int getIsTodayCourse() {
        return isTodayCourse;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public CollegeCourseInfo getNearCourse() {
        return nearCourse;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSupport() {
        return support;
    }

    public String getTitleImg() {
        return titleImg;
    }

    @Override
    public String toString() {
        // nearCourse is appended without quotes, printing either its full CollegeCourseInfo text
        // or null.
        return "CollegeItemInfo{" +
                "itemId=" + itemId +
                ", itemName='" + itemName + '\'' +
                ", shortName='" + shortName + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", organizer='" + organizer + '\'' +
                ", support='" + support + '\'' +
                ", titleImg='" + titleImg + '\'' +
                ", etpState=" + etpState +
                ", courseId=" + courseId +
                ", isTodayCourse=" + isTodayCourse +
                ", liveUrl='" + liveUrl + '\'' +
                ", nearCourse=" + nearCourse +
                '}';
    }
}
