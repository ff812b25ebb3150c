/*
 * Submits a new prescription for a patient. The caller fills the request through its setters.
 * onPutParams then copies every field under its snake_case key and turns the diagnosis and drug
 * lists into JSON arrays on the way. onDumpData maps the data object of the reply to
 * AddPrescriptionDetailsRebackInfo. Nothing checks that fields were set: unset strings go out as
 * null, unset ints as 0 and unset lists as null. The order of the setter calls does not matter,
 * because every value is read only when the parameters are built.
 */
package cn.velmeria.hospital.doctor.core.requests.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.hospital.doctor.core.requests.BaseEpwsApiRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :为患者添加处方单
 */
public class PrescriptionAddRequester extends BaseEpwsApiRequester<AddPrescriptionDetailsRebackInfo> {
    //开处方单号
    private String openId;
    //商品ID
    private String itemId;
    //处方类型
    private int rpType;
    //就诊患者姓名
    private String patientName;
    //科别
    private String department;
    //患者年龄
    private int age;
    //年龄单位
    private String ageUnit;
    //性别
    private int gender;
    //患者身份证号
    private String idCard;
    //联系方式
    private String phoneNum;
    //医嘱内容
    private String adviceDesc;
    //疾病对象
    private List<ClinicalDiagnosisItem> diseaseList;
    //用药对象
    private List<PreAddMedicineItem> drugList;
    //文件列表
    private String fileList;
    //配送方式
    private int deliveryType;
    //药品临时模板ID
    private int dcTempId;
    //配送商ID
    private int dealerId;
    //配送商城仓库ID
    private int dstoreId;
    //患者openid
    private String patientOpenId;
    //扣费回调地址
    private String payUrl;
    //通知地址
    private String noticeUrl;
    //渠道号
    private String channelNo;
    //询医记录id
    private String inquiryId;
    //保留字段，开具处方单时通知url的参数
    private String reserved;

    /**
     * The constructor only passes the callback on, so every request field keeps its default until
     * a setter runs.
     */
    public PrescriptionAddRequester(OnResultCallback<AddPrescriptionDetailsRebackInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected AddPrescriptionDetailsRebackInfo onDumpData(JSONObject data) throws JSONException {
        // getJSONObject throws JSONException when data is missing or is not an object.
        return JsonHelper.toObject(data.getJSONObject("data"), AddPrescriptionDetailsRebackInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("open_id", openId);
        params.put("item_id", itemId);
        // rp_type, age, gender, delivery_type, dc_temp_id, dealer_id and dstore_id are int fields,
        // so they are boxed into the map as Integer values.
        params.put("rp_type", rpType);
        params.put("patient_name", patientName);
        params.put("department", department);
        params.put("age", age);
        // The age unit is sent under age_1_unit, not age_unit, so keep that key if the field is
        // renamed.
        params.put("age_1_unit", ageUnit);
        params.put("gender", gender);
        params.put("id_card", idCard);
        params.put("phone_num", phoneNum);
        params.put("advice_desc", adviceDesc);
        // The setters keep a reference to the caller's lists, and the lists are converted only
        // here. Any edit made to a list after setDiseaseList or setDrugList but before sending is
        // therefore included.
        params.put("disease_list", createDiseaseListInfo(diseaseList));
        params.put("drug_list", createDrugListInfo(drugList));
        // fileList is already a string, so it is sent as given, unlike the two lists above.
        params.put("file_list", fileList);
        params.put("delivery_type", deliveryType);
        params.put("dc_temp_id", dcTempId);
        params.put("dealer_id", dealerId);
        params.put("dstore_id", dstoreId);
        params.put("patient_open_id", patientOpenId);
        params.put("pay_url", payUrl);
        params.put("notice_url", noticeUrl);
        params.put("channel_no", channelNo);
        params.put("inquiry_id", inquiryId);
        // reserved is passed through unchanged; nothing here builds or checks it.
        params.put("reserved", reserved);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public void setDiseaseList(List<ClinicalDiagnosisItem> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public void setDrugList(List<PreAddMedicineItem> drugList) {
        this.drugList = drugList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDcTempId(int dcTempId) {
        this.dcTempId = dcTempId;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * 生成疾病list json
     *
     * @param diseaseList 疾病列表
     * @return 疾病列表json
     */
    private JSONArray createDiseaseListInfo(List<ClinicalDiagnosisItem> diseaseList) {
        // A null list yields null, while an empty list yields an empty array. For example, two
        // diagnosis items give an array of two objects in the same order as the list.
        if (diseaseList != null) {
            JSONArray diseaseListInfo = new JSONArray();
            for (ClinicalDiagnosisItem diseaseItem : diseaseList) {
                diseaseListInfo.put(JsonHelper.toJSONObject(diseaseItem));
            }
            return diseaseListInfo;
        }
        return null;
    }

    /**
     * 生成药品list json
     *
     * @param drugList 药品列表
     * @return 药品列表json
     */
    private JSONArray createDrugListInfo(List<PreAddMedicineItem> drugList) {
        // This works like createDiseaseListInfo for drug items: null stays null, and otherwise
        // there is one JSON object per item in list order. For example, three drugs give a
        // three-element array.
        if (drugList != null) {
            JSONArray drugListInfo = new JSONArray();
            for (PreAddMedicineItem drugItem : drugList) {
                drugListInfo.put(JsonHelper.toJSONObject(drugItem));
            }
            // A new array is returned, and the caller's list is left unchanged.
            return drugListInfo;
        }
        return null;
    }

    @Override
    protected int getOpType() {
        return 301026;
    }

    @Override
    protected String getTaskId() {
        // This matches getOpType only because the literal was copied by hand.
        return "301026";
    }
}
