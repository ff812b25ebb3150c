/*
 * Posts a comment and score on one train daily entry, identified by pt, period and learn ids, and
 * expects no result back. The five setters must be called before onPutParams reads the fields. A
 * field that is never set is put into the map as null.
 */
package cn.velmeria.hospital.doctor.core.requests.train;

import cn.velmeria.hospital.doctor.core.requests.BaseTrainRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：评论日志
 */

public class CommentTrainDailyRequester extends BaseTrainRequester<Void> {

    private String ptId;
    private String periodId;
    private String learnId;
    private String cmtDesc;
    /**
     * The score is held and sent as a String, so no numeric range or format is checked here.
     */
    private String cmtScore;

    public CommentTrainDailyRequester(OnResultCallback<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected Void onDumpData(JSONObject data) throws JSONException {
        // Nothing is parsed from the JSON object, so the Void result is null even on a successful
        // call.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Each field maps one-to-one to a snake_case key, for example cmtDesc to "cmt_desc". A
        // null field is passed through unchanged.
        params.put("pt_id", ptId);
        params.put("period_id", periodId);
        params.put("learn_id", learnId);
        params.put("cmt_desc", cmtDesc);
        params.put("cmt_score", cmtScore);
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

    @Override
    protected int getOpType() {
        return 302007;
    }
}
