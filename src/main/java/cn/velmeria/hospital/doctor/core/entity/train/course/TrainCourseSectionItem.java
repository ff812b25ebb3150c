/*
 * Holds one entry of a course section list as a mutable bean with a no-argument constructor and a
 * getter and setter per field, each field tagged with a @JsonField key equal to its snake_case
 * name. Its field set overlaps TrainCourseSectionDetails, but courseId, videoDuration and timeNode
 * are ints here rather than Strings, and it has no durationStr, question list or toString. Code
 * that maps an item to a details object, or the reverse, must convert those three fields between
 * int and String.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * desc: 培训课程小节列表的小节实体
 */

public class TrainCourseSectionItem {
    @JsonField(value = "list_id")
    private String listId;

    /**
     * int here but String in TrainCourseSectionDetails and TrainCourseSectionNode, so comparing
     * ids across these classes needs a conversion.
     */
    @JsonField(value = "course_id")
    private int courseId;

    @JsonField(value = "chapter_id")
    private String chapterId;

    @JsonField(value = "list_name")
    private String listName;

    @JsonField(value = "course_model")
    private int courseModel;

    @JsonField(value = "video_filename")
    private String videoFilename;

    /**
     * int here, whereas videoDurationStr beside it is a String; the two are never derived from
     * each other in this class.
     */
    @JsonField(value = "video_duration")
    private int videoDuration;

    @JsonField(value = "live_url")
    private String liveUrl;

    @JsonField(value = "list_desc")
    private String listDesc;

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
     * int counterpart of the String timeNode in TrainCourseSectionDetails; an unset value reads as
     * 0.
     */
    @JsonField(value = "time_node")
    private int timeNode;

    @JsonField(value = "time_node_str")
    private String timeNodeStr;

    /**
     * Stays a String, unlike videoDuration and timeNode, which are ints in this class.
     */
    @JsonField(value = "duration")
    private String duration;

    /**
     * Null until set; no default is supplied.
     */
    @JsonField(value = "video_play_url")
    private String videoPlayUrl;

    /**
     * Leaves String fields null and int fields 0, so 0 for an id or state cannot be told apart
     * from a value that was never set.
     */
    public TrainCourseSectionItem() {
    }

    public String getListId() {
        return listId;
    }

    public int getCourseId() {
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

    public int getVideoDuration() {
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

    public int getTimeNode() {
        return timeNode;
    }

    public String getTimeNodeStr() {
        return timeNodeStr;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Accepts any int, including negatives; nothing checks it against a course record.
     */
    public void setCourseId(int courseId) {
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

    public void setVideoDuration(int videoDuration) {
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

    /**
     * Stores the int as given, without touching timeNodeStr.
     */
    public void setTimeNode(int timeNode) {
        this.timeNode = timeNode;
    }

    public void setTimeNodeStr(String timeNodeStr) {
        this.timeNodeStr = timeNodeStr;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }
}
