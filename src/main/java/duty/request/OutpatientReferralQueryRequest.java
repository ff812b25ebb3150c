package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 查询出门诊转介结果 接口请求
 */
public class OutpatientReferralQueryRequest extends BaseRequest<OutpatientReferralCallbackInfo> {

    /**
     * item_id	int	✔	所属项目id
     * doctor_id	int	✔	值班医生id
     * patient_name	String	✔	患者姓名
     * phone_num	String	✔	联系方式
     * card_no	String	✔	身份证号
     * gender	int	✔	性别 1:男 2:女
     * age	String	✔	患者年龄
     * p_id	String	✔	项目编码
     * c_bt	String	✔	开始时间
     * c_et	String	✔	结束时间
     * launch_mode	int	✔	服务方式 1.图文 2.语音 3.视频 4.面对面
     */
    public int itemId;
    public int doctorId;
    public String patientName;
    public String phoneNum;
    public String cardNo;
    /**
     * The table lists only 1 and 2 for gender, so an unset field goes out as 0, outside that list.
     */
    public int gender;
    public String age;
    public String pId;
    public String cBt;
    public String cEt;
    /**
     * The table lists launch modes 1 to 4, so an unset field goes out as 0.
     */
    public int launchMode;


    /**
     * Fields are public and assigned directly before sending, and nothing checks them. Unset ints
     * go out as 0 and unset strings as null, although the table marks every field as required.
     */
    public OutpatientReferralQueryRequest(RequestCallback<OutpatientReferralCallbackInfo> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100580;
    }

    @Override
    protected String getFuncName() {
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // All eleven keys are put on every call, whatever was filled in.
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("gender", gender);
        params.put("age", age);
        params.put("p_id", pId);
        params.put("c_bt", cBt);
        params.put("c_et", cEt);
        params.put("launch_mode", launchMode);
    }

    @Override
    protected OutpatientReferralCallbackInfo parseData(JSONObject data) throws JSONException {
        // "data" must be a JSON object. optJSONObject returns null when it is missing or of
        // another type.
        return JsonHelper.toObject(data.optJSONObject("data"), OutpatientReferralCallbackInfo.class);
    }
}
