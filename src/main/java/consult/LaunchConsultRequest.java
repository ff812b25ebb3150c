package consult;

import app.http.BaseRequest2;
import app.http.RequestCallback;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发起会诊
 * The form is sent flat: every key its @JsonField fields map to becomes one request parameter.
 */
public class LaunchConsultRequest extends BaseRequest2<LaunchConsultInfo> {

    private FormForConsult form;

    public LaunchConsultRequest(RequestCallback<LaunchConsultInfo> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // A form that was never set sends no form keys at all.
        if (form != null) {
            JSONObject formJson = JsonHelper.toJSONObject(form);
            Iterator<String> keys = formJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, formJson.opt(key));
            }
        }
    }

    @Override
    protected LaunchConsultInfo parseResponse(JSONObject response) throws JSONException {
        // "data" must be an object, otherwise getJSONObject throws JSONException.
        return JsonHelper.toObject(response.getJSONObject("data"), LaunchConsultInfo.class);
    }

    @Override
    protected String getCmdString() {
        return String.valueOf(getCmdId());
    }

    @Override
    protected int getCmdId() {
        return 100136;
    }

    public void setForm(FormForConsult form) {
        this.form = form;
    }
}
