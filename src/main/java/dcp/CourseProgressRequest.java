/*
 * Builds the parameters of a reportCourseProgress call for ApiRequest from seven values fixed at
 * construction: user, student and course IDs, play type, current and total play time, and a
 * reserved string. getParams writes them under underscore-prefixed keys and logs the resulting
 * JSON before returning it.
 */
package dcp;

import cn.velmeria.doctorlibrary.util.log.Logger;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseProgressRequest implements ApiRequest {
    private int userId;
    private int studentId;
    private int courseId;
    private int playType;
    private int curPlayTime;
    private int totalPlayTime;
    private String reserved;

    /**
     * All values are fixed here and never changed, so each getParams call yields the same JSON.
     */
    public CourseProgressRequest(int userId, int studentId, int courseId, int playType, int curPlayTime, int totalPlayTime, String reserved) {
        this.userId = userId;
        this.studentId = studentId;
        this.courseId = courseId;
        this.playType = playType;
        this.curPlayTime = curPlayTime;
        this.totalPlayTime = totalPlayTime;
        this.reserved = reserved;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_userID", userId);
            jsonObject.put("_studentID", studentId);
            jsonObject.put("_courseID", courseId);
            jsonObject.put("_playType", playType);
            jsonObject.put("_curPlayTime", curPlayTime);
            jsonObject.put("_totalPlayTime", totalPlayTime);
            // With org.json, putting a null value removes the key, so a null reserved leaves
            // _reserved out of the JSON.
            jsonObject.put("_reserved", reserved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full parameter JSON is logged at info level on every call, prefixed with
        // CourseProgressDcpRequester#params.
        Logger.I("CourseProgressDcpRequester#params" + jsonObject.toString());
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "reportCourseProgress";
    }
}
