/*
 * Shows a patient form that either creates a new patient or, when the launch extra carries a
 * nonzero medical id, loads that patient's record and edits it. initViews wires the disease-picker
 * adapter and the gender listener, then starts the base-info load and the disease-list load. The
 * patientInfo field decides the mode: it stays null in create mode and is set by
 * loadPatientBaseInfo in edit mode. submitForm validates the inputs and builds a
 * DRCreatePatientInfo. In create mode a confirm dialog leads to createPatient, and in edit mode
 * updatePatient uploads a JSON object. On success the activity returns a built URL to its caller,
 * opens the medical supplement screen, or posts an update event, and then finishes.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRAttendingDiseaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreatePatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRCreateResultInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdPatientInfoEvent;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRAttendingDiseaseAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.AttendingDiseaseInputDialog;
import cn.velmeria.hospital.doctor.view.dialog.DRCreateConfirmDialog;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DRPatientCreateActivity extends NewBaseActivity {

    @FindViewById(R.id.act_drpatient_create_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.drpatient_create_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.drpatient_create_patient_phone_et)
    private EditText patientPhoneEt;
    @FindViewById(R.id.drpatient_create_patient_gender_rg)
    private RadioGroup genderGroup;
    @FindViewById(R.id.drpatient_create_patient_gender_male_rb)
    private RadioButton maleRadioButton;
    @FindViewById(R.id.drpatient_create_patient_gender_female_rb)
    private RadioButton femaleRadioButton;
    @FindViewById(R.id.drpatient_create_patient_age_et)
    private EditText ageEt;
    @FindViewById(R.id.drpatient_create_patient_cardno_et)
    private EditText cardNoEt;
    @FindViewById(R.id.drpatient_create_contact_name_et)
    private EditText contactsNameEt;
    @FindViewById(R.id.drpatient_create_contact_phone_et)
    private EditText contactsPhoneEt;
    @FindViewById(R.id.drpatient_create_patient_illness_et)
    private EditText illnessEt;
    @FindViewById(R.id.act_drpatient_create_add_btn)
    private Button addBtn;
    @FindViewById(R.id.drpatient_create_attending_disease_et)
    private EditText attendingDiseaseEt;

    /**
     * Injected session, read only in createPatient to put the current user id into the returned
     * URL.
     */
    @AppApplication.Inject
    private UserSession userManager;

    /**
     * Launch extra read in initDatas; the load, submit and launch methods dereference it without a
     * null check.
     */
    private DRPatientCreateExtraInfo extraInfo;

    private DRAttendingDiseaseAdapter diseaseAdapter;
    private PopupWindow diseasePopup;
    /**
     * Guard against overlapping disease-list requests; set before the request and cleared in
     * onFinish, so a failure still allows a retry.
     */
    private boolean loadingDiseases;
    /**
     * Null in create mode; once loaded it switches fillBaseInfo to the locked edit layout and
     * makes submitForm call updatePatient instead of the confirm dialog.
     */
    private DRPatientBaseInfo patientInfo;
    /**
     * Gender code as the listener maps it: 1 for male, 2 for female; it holds 1 until a radio
     * change fires.
     */
    private int gender = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.act_drpatient_create;
    }

    @Override
    protected void initDatas() {
        extraInfo = (DRPatientCreateExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void initViews() {
        diseaseAdapter = new DRAttendingDiseaseAdapter(R.layout.item_dr_attending_disease, new ArrayList<>());
        // The popup is dismissed before either branch. An item with id 0 opens free-text entry,
        // and any other item appends its disease name to the field.
        diseaseAdapter.setOnItemClickListener((adapter, view, position) -> {
            DRAttendingDiseaseInfo diseaseInfo = (DRAttendingDiseaseInfo) adapter.getItem(position);
            diseasePopup.dismiss();
            if (diseaseInfo.getId() == 0) {
                showDiseaseInputDialog();
            } else {
                appendAttendingDisease(diseaseInfo.getDiseaseName());
            }
        });
        // fillBaseInfo's genderGroup.check fires this listener when the checked button changes, so
        // in edit mode gender follows the loaded record.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> gender =
                checkedId == R.id.drpatient_create_patient_gender_male_rb ? 1 : 2);
        loadPatientBaseInfo();
        loadAttendingDiseases();
    }

    /**
     * 加载患者基本信息
     */
    private void loadPatientBaseInfo() {
        // A medical id of 0 means create mode: nothing is loaded and the form starts empty.
        if (extraInfo.getMedicalId() == 0) {
            return;
        }
        ProgressDialog progressDialog = createLoadingDialog(R.string.loading);
        progressDialog.show();
        DRRepository.getInstance().getPatientBaseInfo(extraInfo.getMedicalId(), new app.http.ResultCallback<DRPatientBaseInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort("患者信息加载失败，请重试！");
                // The activity finishes on failure, because edit mode cannot go on without the
                // record.
                finish();
            }

            @Override
            public void onSuccess(DRPatientBaseInfo drPatientBaseInfo, ResponseStatus status) {
                patientInfo = drPatientBaseInfo;
                refreshBaseInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing in onFinish closes the dialog after both success and failure.
                progressDialog.dismiss();
            }
        });
    }

    private void refreshBaseInfo() {
        fillBaseInfo();
    }

    @OnClick({R.id.act_drpatient_create_add_btn, R.id.act_drpatient_create_disease_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_drpatient_create_add_btn:
                submitForm();
                break;
            case R.id.act_drpatient_create_disease_ll:
                showDiseasePopup(view);
                break;
            default:
                break;
        }
    }

    /**
     * Returns early in create mode; in edit mode it retitles the screen and copies each record
     * field into its input.
     */
    private void fillBaseInfo() {
        if (patientInfo == null) {
            return;
        }
        actionBar.setTitle("基础信息");
        addBtn.setText("完成提交");
        // Name and gender are locked in edit mode; every other field stays editable.
        patientNameEt.setEnabled(false);
        patientNameEt.setText(patientInfo.getPatientName());
        patientPhoneEt.setText(patientInfo.getPhoneNum());
        genderGroup.check(patientInfo.getGender() == 1 ? R.id.drpatient_create_patient_gender_male_rb :
                R.id.drpatient_create_patient_gender_female_rb);
        ageEt.setText(StringUtils.isEmpty(patientInfo.getAge()) ? "" : patientInfo.getAge());
        cardNoEt.setText(patientInfo.getCardNo());
        contactsNameEt.setText(patientInfo.getContactsName());
        contactsPhoneEt.setText(patientInfo.getContactsPhone());
        illnessEt.setText(patientInfo.getPatientIllness());
        maleRadioButton.setClickable(false);
        femaleRadioButton.setClickable(false);
        // The radio buttons are no longer clickable, so a tap on the group shows a toast saying
        // gender cannot be changed.
        genderGroup.setOnClickListener(v -> ToastUtil.showToast("性别不可修改!"));
        attendingDiseaseEt.setText(StringUtils.isEmpty(patientInfo.getAttendingDisease()) ? "" :
                patientInfo.getAttendingDisease());
    }

    /**
     * 加载既往病史列表
     */
    private void loadAttendingDiseases() {
        if (loadingDiseases) {
            return;
        }
        loadingDiseases = true;
        DRRepository.getInstance().getAttendingDiseases(extraInfo.getItemId(), new app.http.ResultCallback<List<DRAttendingDiseaseInfo>>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtil.showToastRes(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<DRAttendingDiseaseInfo> drAttendingDiseaseInfos, ResponseStatus status) {
                // Replaces the adapter's data. The popup's list reuses this adapter, so its next
                // showing reflects the new list.
                diseaseAdapter.setNewData(drAttendingDiseaseInfos);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDiseases = false;
            }
        });
    }

    /**
     * 既往病史弹窗
     *
     * @param view 依附View
     */
    @SuppressLint("InflateParams")
    private void showDiseasePopup(View view) {
        // With no data yet, this starts a reload and returns without a popup, so the user must tap
        // again after the list arrives.
        if (diseaseAdapter.getData() == null || diseaseAdapter.getData().size() == 0) {
            loadAttendingDiseases();
            return;
        }
        // The popup is built once and reused; it binds diseaseAdapter, so later data updates show
        // without rebuilding.
        if (diseasePopup == null) {
            View contentView = LayoutInflater.from(getThisActivity()).inflate(R.layout.pop_win_dr_attending_disease, null);
            diseasePopup = new PopupWindow(contentView);
            diseasePopup.setFocusable(true);
            diseasePopup.setOutsideTouchable(true);
            diseasePopup.update();
            diseasePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            diseasePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            RecyclerView diseaseListRv = contentView.findViewById(R.id.pop_win_dr_attending_disease_list_rv);
            diseaseListRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
            diseaseListRv.setAdapter(diseaseAdapter);

            // The popup fills the width, so taps on its outside_view area inside the content
            // dismiss it.
            contentView.findViewById(R.id.outside_view).setOnClickListener(v -> diseasePopup.dismiss());
        }
        diseasePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showDiseaseInputDialog() {
        AttendingDiseaseInputDialog inputDialog = new AttendingDiseaseInputDialog(this);
        // The dialog's negative button hands the typed name to appendAttendingDisease.
        inputDialog.setNegativeBtnClickListener(this::appendAttendingDisease);
        inputDialog.show();
    }

    /**
     * Joins names with "、": a field holding "A" plus "B" becomes "A、B", and an empty field plus
     * "B" becomes "B". The cursor then moves to the end of the text.
     */
    private void appendAttendingDisease(String diseaseName) {
        String contentText = attendingDiseaseEt.getText().toString().trim();
        if (!StringUtils.isEmpty(contentText)) {
            contentText += "、";
        }
        contentText += diseaseName;
        attendingDiseaseEt.setText(contentText);
        attendingDiseaseEt.setSelection(StringUtils.isEmpty(contentText) ? 0 : contentText.length());
    }

    /**
     * Checks run in order: name, age, phone, illness, attending disease, contact name, contact
     * phone. The first failure shows a toast and returns. Both phones must be exactly 11
     * characters long, and the card number is optional.
     */
    private void submitForm() {
        String patientName = patientNameEt.getText().toString().trim();
        if (StringUtils.isEmpty(patientName)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        String age = ageEt.getText().toString().trim();
        if (StringUtils.isEmpty(age)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        String phone = patientPhoneEt.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        } else if (phone.length() != 11) {
            ToastUtil.showToast("请填写正确的电话号码！");
            return;
        }

        String illness = illnessEt.getText().toString().trim();
        if (StringUtils.isEmpty(illness)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        String attendingDisease = attendingDiseaseEt.getText().toString().trim();
        if (StringUtils.isEmpty(attendingDisease)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }


        String contactsName = contactsNameEt.getText().toString().trim();
        if (StringUtils.isEmpty(contactsName)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        String contactsPhone = contactsPhoneEt.getText().toString().trim();
        if (StringUtils.isEmpty(contactsPhone)) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        } else if (contactsPhone.length() != 11) {
            ToastUtil.showToast("请填写正确的电话号码！");
            return;
        }
        DRCreatePatientInfo createInfo = new DRCreatePatientInfo();
        createInfo.setPatientName(patientName);
        createInfo.setPhoneNum(phone);
        createInfo.setGender(gender);
        createInfo.setAge(age);
        createInfo.setCardNo(cardNoEt.getText().toString().trim());
        createInfo.setContactsName(contactsName);
        createInfo.setContactsPhone(contactsPhone);
        createInfo.setPatientIllness(illness);
        createInfo.setAttendingDisease(attendingDisease);
        // Copies the attending disease into a "field" JSON object as well. A JSONException is only
        // printed, and submission continues without the field.
        try {
            JSONObject fieldObj = new JSONObject();
            fieldObj.put("attending_disease", attendingDisease);
            createInfo.setField(fieldObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The mode choice: creation always goes through the confirm dialog, while edits upload at
        // once.
        if (patientInfo == null) {
            showCreateConfirmDialog(createInfo);
        } else {
            try {
                updatePatient(createInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the form under the launch extra's item id; the progress dialog closes in onFinish
     * whatever the outcome.
     */
    private void createPatient(DRCreatePatientInfo createInfo) {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        DRRepository.getInstance().createPatient(extraInfo.getItemId(), createInfo, new ResultCallback<DRCreateResultInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtil.showToastRes(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(DRCreateResultInfo drCreateResultInfo, ResponseStatus status) {
                // A null result logs and returns without finishing, so the user stays on the form.
                if (drCreateResultInfo == null) {
                    Logger.I(TAG + "->createPatient()->创建患者结果为空！");
                    return;
                }
                // With a jump URL, the built URL goes back to the caller through setResult.
                // Without one, the supplement screen opens with the ids from the create result.
                // Both paths then finish.
                if (!StringUtils.isEmpty(extraInfo.getJumpUrl())) {
                    // Each parameter is appended with a leading "&". For example, url "u?a=1" with
                    // item id 5 gives "u?a=1&item_id=5&doctor_id=…". medical_id comes from the
                    // create result, and order_cate is always 0.
                    StringBuilder sb = new StringBuilder(extraInfo.getJumpUrl());
                    sb.append("&item_id=").append(extraInfo.getItemId());
                    sb.append("&doctor_id=").append(extraInfo.getDoctorId());
                    sb.append("&user_id=").append(userManager.getCurrentUserInfo().getUserId());
                    sb.append("&medical_id=").append(drCreateResultInfo.getMedicalId());
                    sb.append("&order_cate=").append(0);
                    // Extra apply parameters are appended as key=value pairs in the map's
                    // iteration order.
                    for (Map.Entry<String, String> entry : extraInfo.getApplyUrlParams().entrySet()) {
                        sb.append("&").append(entry.getKey())
                                .append("=").append(entry.getValue());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra_data_key_loading_url", sb.toString());
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    launchMedicalSupplement(drCreateResultInfo.getItemId(), drCreateResultInfo.getOrderId(),
                            drCreateResultInfo.getMedicalId(), drCreateResultInfo.getRecordId());
                }
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the fields as snake_case JSON keyed by the loaded record's medical id. Unlike
     * createPatient, no "field" object is included.
     */
    private void updatePatient(DRCreatePatientInfo createInfo) throws JSONException {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("patient_name", createInfo.getPatientName());
        obj.put("phone_num", createInfo.getPhoneNum());
        obj.put("gender", createInfo.getGender());
        obj.put("age", createInfo.getAge());
        obj.put("card_no", createInfo.getCardNo());
        obj.put("contacts_name", createInfo.getContactsName());
        obj.put("contacts_phone", createInfo.getContactsPhone());
        obj.put("patient_illness", createInfo.getPatientIllness());
        obj.put("attending_disease", createInfo.getAttendingDisease());
        DRRepository.getInstance().uploadJsonData(patientInfo.getMedicalId(), obj, new ResultCallback<Integer>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtil.showToastRes(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(Integer integer, ResponseStatus status) {
                // Without a jump URL, an event carrying the medical id is posted for subscribers.
                // With one, the supplement screen opens with the launch extra's item and order ids
                // and record id 0.
                if (StringUtils.isEmpty(extraInfo.getJumpUrl())) {
                    EventBus.getDefault().post(new DRUpdPatientInfoEvent(patientInfo.getMedicalId()));
                } else {
                    launchMedicalSupplement(extraInfo.getItemId(), extraInfo.getOrderId(), patientInfo.getMedicalId(),
                            0);
                }
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    private void showCreateConfirmDialog(DRCreatePatientInfo createInfo) {
        // Returns without showing the dialog when the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        DRCreateConfirmDialog confirmDialog = new DRCreateConfirmDialog(this);
        // Creation starts only from this confirm action, which dismisses the dialog first.
        confirmDialog.setListener(() -> {
            confirmDialog.dismiss();
            createPatient(createInfo);
        });
        confirmDialog.show();
        // Gender code 1 is shown as "男", and any other code as "女".
        confirmDialog.setInfo(createInfo.getPatientName(), createInfo.getGender() == 1 ? "男" : "女", createInfo.getAge(),
                createInfo.getPhoneNum(), createInfo.getAttendingDisease());
    }

    /**
     * The local extraInfo shadows the field, so this.extraInfo is the launch extra. Doctor id,
     * jump URL and apply params are carried forward from it, and modifyAble and launch are both
     * set true.
     */
    private void launchMedicalSupplement(int itemId, int orderId, int medicalId, int recordId) {
        DRMedicalSupplementExtraInfo extraInfo = new DRMedicalSupplementExtraInfo();
        extraInfo.setItemId(itemId);
        extraInfo.setOrderId(orderId);
        extraInfo.setMedicalId(medicalId);
        extraInfo.setDoctorId(this.extraInfo.getDoctorId());
        extraInfo.setRecordId(recordId);
        extraInfo.setModifyAble(true);
        extraInfo.setLaunch(true);
        extraInfo.setJumpUrl(this.extraInfo.getJumpUrl());
        extraInfo.setApplyUrlParams(this.extraInfo.getApplyUrlParams());
        getAppDisplay().startDRMedicalSupplementActivity(extraInfo);
    }
}
