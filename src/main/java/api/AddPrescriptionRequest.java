/*
 * Builds the request that submits a new prescription and turns the reply's data object into an
 * AddPrescriptionDetailsRebackInfo. A caller creates it with a callback, fills the patient,
 * diagnosis, drug, delivery and routing fields through the setters, and fillParams then copies
 * every field into the parameter map under its wire key. The diagnosis and drug lists are the only
 * fields converted on the way: each becomes a JSONArray of per-item objects. Nothing is validated
 * here, so fields never set go out as null strings or zero ints.
 */
package api;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreAddMedicineItem;

import app.http.ApiRequest;
import app.http.RequestCallback;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPrescriptionRequest extends ApiRequest<AddPrescriptionDetailsRebackInfo> {
    private String openId;
    private String itemId;
    private String patientName;
    private String department;
    private int age;
    private String ageUnit;
    private int gender;
    private String idCard;
    private String phoneNum;
    private String adviceDesc;
    /**
     * The list reference is stored as given and only turned into JSON inside fillParams, so items
     * added to the caller's list after setDiseaseList but before fillParams runs are still sent.
     */
    private List<ClinicalDiagnosisItem> diseaseList;
    private List<PreAddMedicineItem> drugList;
    private String fileList;
    private int deliveryType;
    private int dcTempId;
    private int dealerId;
    private int dstoreId;
    private String patientOpenId;
    private String payUrl;
    private String noticeUrl;
    private String channelNo;
    private String inquiryId;
    private String reserved;
    private int rpType;
    public AddPrescriptionRequest(RequestCallback<AddPrescriptionDetailsRebackInfo> callback) {
        super(callback);
    }

    /**
     * Converts each diagnosis item with JsonHelper and keeps list order; a null list yields null
     * rather than an empty array, while an empty list yields an empty JSONArray, so the two cases
     * reach the map differently.
     */
    private JSONArray toDiseaseArray(List<ClinicalDiagnosisItem> items){
        if (items!=null){
            JSONArray jsonArray=new JSONArray();
            for (ClinicalDiagnosisItem item:items){
                jsonArray.put(JsonHelper.toJSONObject(item));
            }
            return jsonArray;
        }
        return null;
    }
    /**
     * Same conversion for drug items: a list of three drugs gives a three-element array in the
     * same order, and a null list gives null.
     */
    private JSONArray toDrugArray(List<PreAddMedicineItem> items){
        if (items!=null){
            JSONArray jsonArray=new JSONArray();
            for (PreAddMedicineItem item:items){
                jsonArray.put(JsonHelper.toJSONObject(item));
            }
            return jsonArray;
        }
        return null;
    }
    @Override
    protected void fillParams(Map<String, Object> params) {
        // Every key is written on each call, including unset ones: an int field never set is sent
        // as 0 and a String field as null, so skipping a setter does not leave a key out.
        params.put("open_id",openId);
        params.put("item_id",itemId);
        params.put("rp_type",rpType);
        params.put("patient_name",patientName);
        params.put("department",department);
        // Age is sent as a bare int and its unit under its own key, so setAge and setAgeUnit are
        // independent and neither checks the other.
        params.put("age",age);
        params.put("age_1_unit",ageUnit);
        params.put("gender",gender);
        params.put("id_card",idCard);
        params.put("phone_num",phoneNum);
        params.put("advice_desc",adviceDesc);
        params.put("disease_list",toDiseaseArray(diseaseList));
        params.put("drug_list",toDrugArray(drugList));
        params.put("file_list",fileList);
        params.put("delivery_type",deliveryType);
        params.put("dc_temp_id",dcTempId);
        params.put("dealer_id",dealerId);
        params.put("dstore_id",dstoreId);
        params.put("patient_open_id",patientOpenId);
        params.put("pay_url",payUrl);
        params.put("notice_url",noticeUrl);
        params.put("channel_no",channelNo);
        params.put("inquiry_id",inquiryId);
        params.put("reserved",reserved);
    }

    @Override
    protected AddPrescriptionDetailsRebackInfo parseResult(JSONObject jsonRoot) throws JSONException {
        // The reply's data member must be a JSON object; if it is absent or of another type
        // getJSONObject throws JSONException instead of returning null.
        JSONObject jsonData=jsonRoot.getJSONObject("data");
        return JsonHelper.toObject(jsonData,AddPrescriptionDetailsRebackInfo.class);
    }

    /**
     * The command number and the api name carry the same value, as int and as text; every request
     * in this package keeps the pair equal, so change both together.
     */
    @Override
    protected int getCmd() {
        return 301026;
    }

    @Override
    protected String getApiName() {
        return "301026";
    }

    public void setAdviceDesc(String adviceDesc) {
        this.adviceDesc = adviceDesc;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgeUnit(String ageUnit) {
        this.ageUnit = ageUnit;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDcTempId(int dcTempId) {
        this.dcTempId = dcTempId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDiseaseList(List<ClinicalDiagnosisItem> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public void setDrugList(List<PreAddMedicineItem> drugList) {
        this.drugList = drugList;
    }

    public void setDstoreId(int dstoreId) {
        this.dstoreId = dstoreId;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInquiryId(String inquiryId) {
        this.inquiryId = inquiryId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPatientOpenId(String patientOpenId) {
        this.patientOpenId = patientOpenId;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }
}
