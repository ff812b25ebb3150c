/*
 * Builds the reportCourseProgress request. It copies seven constructor values (user, student,
 * course, play type, current and total play time, and reserved text) into underscore-prefixed JSON
 * keys, then logs the result before returning it.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseProgressDcpRequester implements BaseRequest {
    private int userId;
    private int studentID;
    private int courseID;
    private int playType;
    private int curPlayTime;
    private int totalPlayTime;
    /**
     * Sent as given. Because org.json's put removes the key for a null value, a null reserved
     * leaves _reserved out of the JSON entirely.
     */
    private String reserved;

    public CourseProgressDcpRequester(int userId, int studentID, int courseID,
                                      int playType, int curPlayTime, int totalPlayTime, String reserved) {
        this.userId = userId;
        this.studentID = studentID;
        this.courseID = courseID;
        this.playType = playType;
        this.curPlayTime = curPlayTime;
        this.totalPlayTime = totalPlayTime;
        this.reserved = reserved;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_userID", userId);
            object.put("_studentID", studentID);
            object.put("_courseID", courseID);
            object.put("_playType", playType);
            object.put("_curPlayTime", curPlayTime);
            object.put("_totalPlayTime", totalPlayTime);
            object.put("_reserved", reserved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the full params at info level on every call, so every progress report is written to
        // the log.
        Logger.I("CourseProgressDcpRequester#params"+object.toString());
        return object.toString();
    }

    @Override
    public String funcName() {
        return "reportCourseProgress";
    }
}
