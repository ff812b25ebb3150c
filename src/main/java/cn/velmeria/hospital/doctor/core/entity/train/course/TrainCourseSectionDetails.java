/*
 * Holds one course section's detail record as a mutable bean with a no-argument constructor, a
 * getter and a setter per field, and a toString for logging. Each field carries a @JsonField
 * annotation whose value is the snake_case form of the field name, for example list_id for listId.
 * Besides the section's identifiers, text and video or live data, it keeps a list of
 * TrainCourseSectionNode entries in questionNode, so one details object can carry several per-node
 * answer records. No method here validates or derives anything; values are read back exactly as
 * they were set.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * desc: 培训课程小节详情
 */

public class TrainCourseSectionDetails {
    @JsonField(value = "list_id")
    private String listId;
    @JsonField(value = "course_id")
    private String courseId;
    @JsonField(value = "chapter_id")
    private String chapterId;
    @JsonField(value = "list_name")
    private String listName;
    /**
     * Plain int with no range check, so an instance that was never set reads as 0.
     */
    @JsonField(value = "course_model")
    private int courseModel;
    @JsonField(value = "video_filename")
    private String videoFilename;
    /**
     * Kept as a String here, unlike the int videoDuration in TrainCourseSectionItem; code that
     * copies values between the two classes has to convert.
     */
    @JsonField(value = "video_duration")
    private String videoDuration;
    @JsonField(value = "live_url")
    private String liveUrl;
    @JsonField(value = "list_desc")
    private String listDesc;
    /**
     * Stored as an int, so a record never given a value reads as 0 rather than an unset marker.
     */
    @JsonField(value = "is_shelf")
    private int isShelf;
    @JsonField(value = "insert_dt")
    private String insertDt;
    @JsonField(value = "video_filename_url")
    private String videoFilenameUrl;
    @JsonField(value = "video_duration_str")
    private String videoDurationStr;
    @JsonField(value = "state")
    private int state;
    /**
     * timeNode and timeNodeStr are separate fields with no conversion between them, so setting one
     * leaves the other unchanged.
     */
    @JsonField(value = "time_node")
    private String timeNode;
    @JsonField(value = "time_node_str")
    private String timeNodeStr;
    /**
     * duration and durationStr are likewise independent; the setters never keep them in step.
     */
    @JsonField(value = "duration")
    private String duration;
    @JsonField(value = "duration_str")
    private String durationStr;
    /**
     * Null until set; the list reference is kept as passed, so it may also be empty.
     */
    @JsonField(value = "question_node")
    private List<TrainCourseSectionNode> questionNode;
    @JsonField(value = "video_play_url")
    private String videoPlayUrl;

    /**
     * Leaves every String and List field null and every int field 0 until a setter runs.
     */
    public TrainCourseSectionDetails() {
    }

    public String getListId() {
        return listId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getListName() {
        return listName;
    }

    public int getCourseModel() {
        return courseModel;
    }

    public String getVideoFilename() {
        return videoFilename;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getListDesc() {
        return listDesc;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public String getVideoFilenameUrl() {
        return videoFilenameUrl;
    }

    public String getVideoDurationStr() {
        return videoDurationStr;
    }

    public int getState() {
        return state;
    }

    public String getTimeNode() {
        return timeNode;
    }

    public String getTimeNodeStr() {
        return timeNodeStr;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationStr() {
        return durationStr;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by this
     * object.
     */
    public List<TrainCourseSectionNode> getQuestionNode() {
        return questionNode;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setCourseModel(int courseModel) {
        this.courseModel = courseModel;
    }

    public void setVideoFilename(String videoFilename) {
        this.videoFilename = videoFilename;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setVideoFilenameUrl(String videoFilenameUrl) {
        this.videoFilenameUrl = videoFilenameUrl;
    }

    public void setVideoDurationStr(String videoDurationStr) {
        this.videoDurationStr = videoDurationStr;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeNode(String timeNode) {
        this.timeNode = timeNode;
    }

    public void setTimeNodeStr(String timeNodeStr) {
        this.timeNodeStr = timeNodeStr;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    /**
     * Stores the caller's list reference directly; later edits to that list show up through
     * getQuestionNode.
     */
    public void setQuestionNode(List<TrainCourseSectionNode> questionNode) {
        this.questionNode = questionNode;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    /**
     * Builds a one-line text from listId through questionNode in declaration order; String fields
     * are wrapped in single quotes and ints and the list are not, so a null listName prints as
     * listName='null' and a null list as questionNode=null.
     */
    @Override
    public String toString() {
        return "TrainCourseSectionDetails{" +
                "listId='" + listId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", listName='" + listName + '\'' +
                ", courseModel=" + courseModel +
                ", videoFilename='" + videoFilename + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                ", liveUrl='" + liveUrl + '\'' +
                ", listDesc='" + listDesc + '\'' +
                ", isShelf=" + isShelf +
                ", insertDt='" + insertDt + '\'' +
                ", videoFilenameUrl='" + videoFilenameUrl + '\'' +
                ", videoDurationStr='" + videoDurationStr + '\'' +
                ", state=" + state +
                ", timeNode='" + timeNode + '\'' +
                ", timeNodeStr='" + timeNodeStr + '\'' +
                ", duration='" + duration + '\'' +
                ", durationStr='" + durationStr + '\'' +
                ", questionNode=" + questionNode +
                '}';
    }
}
