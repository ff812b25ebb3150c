/*
 * Looks up a list of ClinicalDiagnosisItem by disease, item id and open id. The three setters fill
 * the fields that fillParams sends, and parseResponse maps the "data" array to items.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.ApiRequest;
import app.http.RequestCallback;

/**
 * Describe: 临床诊断列表
 */
public class ClinicalDiagnosisListRequest extends ApiRequest<List<ClinicalDiagnosisItem>> {

    /**
     * Any of these left unset is sent as null.
     */
    private String disease;
    private String itemId;
    private String openId;

    public ClinicalDiagnosisListRequest(RequestCallback<List<ClinicalDiagnosisItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> map) {
        map.put("disease",disease);
        map.put("item_id",itemId);
        map.put("open_id",openId);
    }

    @Override
    protected List<ClinicalDiagnosisItem> parseResponse(JSONObject response) throws JSONException {
        // An empty "data" value gives an empty list of capacity 0 instead of being read as an
        // array.
        if(StringUtils.isEmpty(response.getString("data"))){
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(response.getJSONArray("data"),ClinicalDiagnosisItem.class);
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The int id here and the string id below hold the same number and must change together.
     */
    @Override
    protected int getProtocolId() {
        return 301024;
    }

    @Override
    protected String getProtocolIdString() {
        return "301024";
    }
}
