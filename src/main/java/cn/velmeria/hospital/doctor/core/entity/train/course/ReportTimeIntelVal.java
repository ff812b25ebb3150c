/*
 * Turns a small JSON reply into three ints through the static parseJson, which never throws and
 * falls back to zeros whenever a value cannot be read.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTimeIntelVal {

    private int reportTimeIntelval;
    private int result;
    private int userID;

    public static ReportTimeIntelVal parseJson(String json) {
        ReportTimeIntelVal results = new ReportTimeIntelVal();
        try {
            // Null or empty input returns the fresh object with all three ints at 0, without
            // reaching the JSON parser.
            if (TextUtils.isEmpty(json)) {
                return results;
            }
            JSONObject object = new JSONObject(json);
            // optInt yields 0 for a missing key or a value that cannot be coerced, while a numeric
            // string such as "30" becomes 30; a result of 0 therefore cannot tell an absent key
            // from a real zero.
            results.setReportTimeIntelval(object.optInt("_reportTimeIntelval", 0));
            results.setResult(object.optInt("_result", 0));
            results.setUserID(object.optInt("_userID", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }


    public int getReportTimeIntelval() {
        return reportTimeIntelval;
    }

    public int getResult() {
        return result;
    }

    public int getUserID() {
        return userID;
    }

    public void setReportTimeIntelval(int reportTimeIntelval) {
        this.reportTimeIntelval = reportTimeIntelval;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "ReportTimeIntelVal{" +
                "reportTimeIntelval=" + reportTimeIntelval +
                ", result=" + result +
                ", userID=" + userID +
                '}';
    }
}
