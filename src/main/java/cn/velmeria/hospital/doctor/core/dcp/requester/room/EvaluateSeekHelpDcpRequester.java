/*
 * Builds the evaluateSeekHelp request, sending a record sequence ID and a rating as JSON under
 * _seqID and _evaluate.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助历史记录评价
 */
public class EvaluateSeekHelpDcpRequester implements BaseRequest {
    private long seqId;
    private float evaluate;

    public EvaluateSeekHelpDcpRequester(long seqId, float evaluate) {
        this.seqId = seqId;
        this.evaluate = evaluate;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        // A NaN or infinite rating makes the second put throw; the error is only printed, so the
        // returned text holds just _seqID.
        try {
            object.put("_seqID", seqId);
            object.put("_evaluate", evaluate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "evaluateSeekHelp";
    }
}
