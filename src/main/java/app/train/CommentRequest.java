/*
 * Sends a comment and a score for the learning entry identified by pt_id, period_id and learn_id
 * through the TrainRequest base. fillParams copies the five fields into the request map under
 * snake_case keys, and any field never set goes in as null.
 */
package app.train;

import java.util.Map;

import app.http.TrainRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequest extends TrainRequest<Void> {

    private String ptId;
    private String periodId;
    private String learnId;
    private String cmtDesc;
    private String cmtScore;

    public CommentRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> data) {
        data.put("pt_id", ptId);
        data.put("period_id", periodId);
        data.put("learn_id", learnId);
        data.put("cmt_desc", cmtDesc);
        data.put("cmt_score", cmtScore);
    }

    @Override
    protected Void parseResponse(JSONObject data) throws JSONException {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return 302007;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public void setCmtDesc(String cmtDesc) {
        this.cmtDesc = cmtDesc;
    }

    public void setCmtScore(String cmtScore) {
        this.cmtScore = cmtScore;
    }
}
