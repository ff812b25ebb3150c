/*
 * Searches medicines by the drug text, item id and open id set by the caller, and returns the
 * matches as a list of PreMedicineItem.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.utils.StringUtils;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreMedicineListRequest extends ApiRequest<List<PreMedicineItem>> {
    private String drug;
    private String itemId;
    private String openId;

    public PreMedicineListRequest(RequestCallback<List<PreMedicineItem>> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("drug", drug);
        params.put("item_id", itemId);
        params.put("open_id",openId);
    }

    @Override
    protected List<PreMedicineItem> parseResult(JSONObject jsonRoot) throws JSONException {
        // The text check lets an empty data value come back as an empty list; only non-empty data
        // is read again as a JSONArray, so a reply whose data is an empty string does not fail in
        // getJSONArray.
        String data=jsonRoot.getString("data");
        if (StringUtils.isEmpty(data)){
            // A fresh ArrayList is returned each time, so callers may add to it without affecting
            // other results.
            return new ArrayList<>(0);
        }
        return JsonHelper.toList(jsonRoot.getJSONArray("data"),PreMedicineItem.class);
    }

    @Override
    protected int getCmd() {
        return 301025;
    }

    @Override
    protected String getApiName() {
        return "301025";
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
