/*
 * Sends an update for one item, identified by item_id and open_id, and expects no payload back.
 */
package api;

import java.util.Map;

import app.http.ApiRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectItemUpdateRequest extends ApiRequest<Void> {
    private String itemId;
    private String openId;
    public ProjectItemUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        params.put("item_id",itemId);
        params.put("open_id",openId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    protected Void parseResult(JSONObject jsonRoot) throws JSONException {
        // parseResult always returns null and reads nothing from the reply, so a successful result
        // carries no data.
        return null;
    }

    @Override
    protected int getCmd() {
        return 301023;
    }

    @Override
    protected String getApiName() {
        return "301023";
    }
}
