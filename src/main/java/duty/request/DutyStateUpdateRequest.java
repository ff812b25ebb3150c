/*
 * Sends a change to an item's duty and shift state and parses no result. The item id is always
 * sent, while each state is sent only when it holds something other than -1.
 */
package duty.request;

import app.http.BaseRequest;
import app.http.RequestCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改值班状态请求
 */
public class DutyStateUpdateRequest extends BaseRequest<Void> {

    private int itemId;
    /**
     * -1 marks a state as not set, and both state fields start there so that a caller can change
     * just one of them.
     */
    private int dutyState = -1;
    private int shiftState = -1;

    public DutyStateUpdateRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        // Example: setItemId(5) and setDutyState(1) alone give item_id=5 and duty_state=1 with no
        // shift_state key, and passing -1 to a setter drops that key again.
        if (dutyState != -1) {
            params.put("duty_state", dutyState);
        }
        if (shiftState != -1) {
            params.put("shift_state", shiftState);
        }
    }

    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        return null;
    }

    @Override
    protected int getRequestId() {
        return 100578;
    }

    @Override
    protected String getTag() {
        return getRequestId() + "";
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }


    public void setDutyState(int dutyState) {
        this.dutyState = dutyState;
    }

    public void setShiftState(int shiftState) {
        this.shiftState = shiftState;
    }

}
