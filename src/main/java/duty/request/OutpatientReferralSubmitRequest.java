package duty.request;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.BaseRequest;
import app.http.RequestCallback;

/**
 * 出门诊转介提交信息 接口请求
 */
public class OutpatientReferralSubmitRequest extends BaseRequest<OutpatientReferralCallbackInfo> {

    /**
     * patient_name	String	✔	患者名称
     * phone_num	String	✔	联系方式
     * card_no	String	✔	身份证号
     * cure_dt	String	✔	就诊日期
     * referral	int	✔	转介类型 0.无需转介 1.诊室 2.出门诊 3.急诊 4.会诊
     * receive	int	✔	转介科室
     * referral_desc	String	✔	转介说明
     * inspect	String	✔	检查/检验
     * pic_list	String	✔	照片
     * item_id	int	✔	所属项目id
     * doctor_id	int	✔	值班医生id
     * gender	int	✔	性别 1:男 2:女
     * age	String	✔	患者年龄
     * p_id	String	✔	项目编码
     * c_bt	String	✔	开始时间
     * c_et	String	✔	结束时间
     * launch_mode	int	✔	服务方式 1.图文 2.语音 3.视频 4.面对面
     */
    public String patientName;
    public String phoneNum;
    public String cardNo;
    public String cureDt;
    /**
     * Left unset, referral goes out as 0, which the table lists as no referral needed.
     */
    public int referral;
    public int receive;
    public String referralDesc;
    public String inspect;
    public String picList;
    public int itemId;
    public int doctorId;
    public int gender;
    public String age;
    public String pId;
    public String cBt;
    public String cEt;
    public int launchMode;


    /**
     * Fields are assigned directly before sending and nothing checks them. Unset ints go out as 0
     * and unset strings as null, although the table marks all seventeen as required.
     */
    public OutpatientReferralSubmitRequest(RequestCallback<OutpatientReferralCallbackInfo> callback) {
        super(callback);
    }

    @Override
    protected int getCode() {
        return 100624;
    }

    @Override
    protected String getFuncName() {
        // The function name is the code as decimal text, "100624".
        return getCode() + "";
    }

    @Override
    protected void fillParams(Map<String, Object> params) {
        // All seventeen keys are put on every call, under the names the table lists.
        params.put("patient_name", patientName);
        params.put("phone_num", phoneNum);
        params.put("card_no", cardNo);
        params.put("cure_dt", cureDt);
        params.put("referral", referral);
        params.put("receive", receive);
        params.put("referral_desc", referralDesc);
        params.put("inspect", inspect);
        params.put("pic_list", picList);
        params.put("item_id", itemId);
        params.put("doctor_id", doctorId);
        params.put("gender", gender);
        params.put("age", age);
        params.put("p_id", pId);
        params.put("c_bt", cBt);
        params.put("c_et", cEt);
        params.put("launch_mode", launchMode);
    }

    @Override
    protected OutpatientReferralCallbackInfo parseData(JSONObject data) throws JSONException {
        // optJSONObject returns null when "data" is missing or is not an object.
        return JsonHelper.toObject(data.optJSONObject("data"), OutpatientReferralCallbackInfo.class);
    }
}
