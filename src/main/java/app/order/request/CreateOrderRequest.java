/*
 * Submits a new order built from one XLCreateParamInfo: addParams writes the item id and nine
 * sub-objects, and parseResponse ignores the reply. Each sub-object is turned into a JSON object
 * and then into a string, so the map carries text. setCreateParam must run first, because a null
 * createParam makes addParams throw NullPointerException at its first getter.
 */
package app.order.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreateParamInfo;

import java.util.Map;

import app.http.BaseRequest;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderRequest extends BaseRequest<Void> {

    private XLCreateParamInfo createParam;

    public CreateOrderRequest(RequestCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void addParams(final Map<String, Object> params) {
        params.put("item_id",createParam.getItemId());//订单类型
        params.put("patient",JsonHelper.toJSONObject(createParam.getPatient()).toString());//问诊人信息
        params.put("history",JsonHelper.toJSONObject(createParam.getHistory()).toString());//疾病史
        params.put("mmcart",JsonHelper.toJSONObject(createParam.getMmcart()).toString());//中药信息
        params.put("gather",JsonHelper.toJSONObject(createParam.getGather()).toString());//主要症状、症状描述
        params.put("toxicity",JsonHelper.toJSONObject(createParam.getToxicity()).toString());//是否使用过抗生素
        params.put("physique",JsonHelper.toJSONObject(createParam.getPhysique()).toString());//体质
        params.put("inspect",JsonHelper.toJSONObject(createParam.getInspect()).toString());//检查信息
        params.put("cart",JsonHelper.toJSONObject(createParam.getCart()).toString());//处方笺信息
        params.put("lab",JsonHelper.toJSONObject(createParam.getLab()).toString());//化验单信息
    }
    @Override
    protected Void parseResponse(JSONObject response) throws JSONException {
        // The result type is Void, so null is the only value to return and the reply body is not
        // read.
        return null;
    }

    @Override
    protected String getCmdString() {
        return getCmd()+"";
    }

    @Override
    protected int getCmd() {
        // This is a fixed command number, which getCmdString above turns into the text "101021".
        return 101021;
    }

    public void setCreateParam(XLCreateParamInfo createParam) {
        this.createParam = createParam;
    }
}
