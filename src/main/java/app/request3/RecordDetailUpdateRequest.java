/*
 * Updates one detail of a record (message 101017). The record and detail ids pick the entry, and
 * the sub type, custom name, content, material list and material deletions carry the changes. The
 * response body is not read.
 */
package app.request3;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

public class RecordDetailUpdateRequest extends BaseRequest<Void> {

    private int recordId;
    private int detailId;
    private int subType;
    private String customName;
    private String content;
    private String materialList;
    private String materialDel;

    public RecordDetailUpdateRequest(RequestCallback<Void> requestCallback) {
        super(requestCallback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("record_id", recordId);
        params.put("detail_id", detailId);
        // subType, like the two ids, is an int and defaults to 0 if never set.
        params.put("sub_type", subType);
        // The four String fields stay null unless their setters run, and each null is put into
        // params as is.
        params.put("custom_name", customName);
        params.put("content", content);
        params.put("material_list", materialList);
        // material_del is sent beside material_list, so one update can carry both values at once.
        params.put("material_del", materialDel);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setMaterialDel(String materialDel) {
        this.materialDel = materialDel;
    }

    public void setMaterialList(String materialList) {
        this.materialList = materialList;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // Returns null for any response.
        return null;
    }

    @Override
    protected int getMsgType() {
        // Paired with "101017"; change both together.
        return 101017;
    }

    @Override
    protected String getMsgCode() {
        return "101017";
    }
}
