/*
 * Asks for a list under request code 100633, sending the isAnswer value as is_answer, and maps the
 * reply's "data" array to a list of DCDutyDifficultProblemsInfo through JsonHelper.
 */
package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 获取值班疑难问题列表 接口请求
 */
public class DifficultProblemsRequest extends BaseRequest<List<DCDutyDifficultProblemsInfo>> {

    /**
     * Stays 0 unless setIsAnswer is called before fillParams runs.
     */
    private int isAnswer;

    public DifficultProblemsRequest(RequestCallback<List<DCDutyDifficultProblemsInfo>> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100633;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("is_answer", isAnswer);
    }

    @Override
    protected List<DCDutyDifficultProblemsInfo> parseData(JSONObject data) throws JSONException {
        // optJSONArray gives null when "data" is missing or is not an array.
        return JsonHelper.toList(data.optJSONArray("data"), DCDutyDifficultProblemsInfo.class);
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
}
