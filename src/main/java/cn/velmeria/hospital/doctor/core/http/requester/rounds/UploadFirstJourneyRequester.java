/*
 * Posts the name of an already uploaded first-journey picture as file_name under operation 100508.
 * It maps the response's data object into a FirstJourneyInfo for the listener. fileName has to be
 * assigned before the request is sent, because onPutParams copies it into the parameters.
 */
package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.http.requester.HttpRequester;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 识别已上传的首次病程
 */
public class UploadFirstJourneyRequester extends HttpRequester<FirstJourneyInfo> {

    /**
     * Name the upload gave the first-journey picture.
     */
    public String fileName;

    public UploadFirstJourneyRequester(OnResultListener<FirstJourneyInfo> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("file_name", fileName);
    }

    @Override
    protected FirstJourneyInfo onDumpData(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), FirstJourneyInfo.class);
    }

    @Override
    protected String getTaskId() {
        // The task id is the operation number as text, "100508", so it follows getOpType if that
        // number changes.
        return String.valueOf(getOpType());
    }

    @Override
    protected int getOpType() {
        return 100508;
    }
}
