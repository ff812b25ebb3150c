package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.json.JSONArray;

import user.UserSession;

/**
 * 新增/修改查房患者
 * <p>
 * With a medical id the patient's record is loaded and saved back; without one a new patient is
 * added to the patients waiting for rounds (and to the order, when an order id is given). The
 * caller gets RESULT_OK, with the new patient under the medical-info key when one was added.
 * Name, sex, age and diagnosis are required, in that order.
 */
public class RoundsPatientAddActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_rounds_patient_add_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_rounds_patient_add_name_et)
    private EditText nameEt;
    @FindViewById(R.id.activity_rounds_patient_add_gender_rg)
    private RadioGroup genderRg;
    @FindViewById(R.id.activity_rounds_patient_add_man_rb)
    private RadioButton manRb;
    @FindViewById(R.id.activity_rounds_patient_add_woman_rb)
    private RadioButton womanRb;
    @FindViewById(R.id.activity_rounds_patient_add_age_et)
    private EditText ageEt;
    @FindViewById(R.id.activity_rounds_patient_add_phone_et)
    private EditText phoneEt;
    @FindViewById(R.id.activity_rounds_patient_add_card_et)
    private EditText cardEt;
    @FindViewById(R.id.activity_rounds_patient_add_hospital_num_et)
    private EditText hospitalNumEt;
    @FindViewById(R.id.activity_rounds_patient_add_diagnosis_et)
    private EditText diagnosisEt;
    @FindViewById(R.id.activity_rounds_patient_add_illness_et)
    private EditText illnessEt;
    @FindViewById(R.id.activity_rounds_patient_add_important_iv)
    private ImageView importantIv;
    @FindViewById(R.id.activity_rounds_patient_add_save_btn)
    private TextView saveBtn;

    @AppApplication.Inject
    private UserSession userSession;

    private int medicalId;
    private int orderId;
    /**
     * 性别：1男，2女，-1未选
     */
    private int gender = -1;
    private int important;
    /**
     * The record's attending doctor; a new patient gets the current user.
     */
    private int attdocId;
    /**
     * The record's files as a JSON array of file names; they are kept as they are.
     */
    private String medicalFileList = "[]";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_patient_add;
    }

    @Override
    protected void readIntentData() {
        medicalId = getIntent().getIntExtra("extra_data_key_rounds_medical_id", 0);
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
    }

    @Override
    protected void initView() {
        actionBar.setTitle(getString(medicalId != 0 ? R.string.modification_patient_info : R.string.activity_wait_rounds_patient_add_patient));
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        attdocId = userSession.getUserId();
        showImportant();
        genderRg.setOnCheckedChangeListener(this::onGenderChecked);
        importantIv.setOnClickListener(this::onImportantClick);
        saveBtn.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected void loadData() {
        if (medicalId == 0) {
            return;
        }
        RoundsRepository.getInstance().getMedicalDetailsById(medicalId, new ResultCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onSuccess(RoundsMedicalDetailsInfo details, ResponseStatus status) {
                if (details != null && !isFinishing()) {
                    showDetails(details);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    private void showDetails(RoundsMedicalDetailsInfo details) {
        nameEt.setText(details.getPatientName());
        ageEt.setText(details.getAge());
        phoneEt.setText(details.getPhoneNum());
        cardEt.setText(details.getCardNo());
        hospitalNumEt.setText(details.getHospitalizaId());
        diagnosisEt.setText(details.getAttendingDisease());
        illnessEt.setText(details.getPatientIllness());
        if (details.getGender() == 1) {
            manRb.setChecked(true);
        } else if (details.getGender() == 2) {
            womanRb.setChecked(true);
        }
        important = details.getImportant();
        showImportant();
        if (details.getAttdocId() != 0) {
            attdocId = details.getAttdocId();
        }
        JSONArray files = new JSONArray();
        if (details.getMedicalFileInfos() != null) {
            for (MedicalFileInfo fileInfo : details.getMedicalFileInfos()) {
                files.put(fileInfo.getFileName());
            }
        }
        medicalFileList = files.toString();
    }

    private void onGenderChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_rounds_patient_add_man_rb) {
            gender = 1;
        } else if (checkedId == R.id.activity_rounds_patient_add_woman_rb) {
            gender = 2;
        }
    }

    private void onImportantClick(View view) {
        important = important == 1 ? 0 : 1;
        showImportant();
    }

    private void showImportant() {
        importantIv.setImageResource(important == 1 ? R.drawable.ic_rounds_mould_need_ppt : R.drawable.ic_rounds_mould_no_need_ppt);
    }

    private void onSaveClick(View view) {
        if (StringUtils.isEmpty(nameEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.rounds_patient_name_not_empty);
        } else if (gender == -1) {
            ToastUtils.showShort(R.string.rounds_patient_sex_not_empty);
        } else if (StringUtils.isEmpty(ageEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.rounds_patient_age_not_empty);
        } else if (StringUtils.isEmpty(diagnosisEt.getText().toString().trim())) {
            ToastUtils.showShort(R.string.rounds_patient_diagnose_not_empty);
        } else {
            save(buildMedicalInfo());
        }
    }

    private RoundsMedicalInfo buildMedicalInfo() {
        RoundsMedicalInfo info = new RoundsMedicalInfo();
        info.setMedicalId(medicalId);
        info.setOrderId(orderId);
        info.setPatientName(nameEt.getText().toString().trim());
        info.setPatientNameSex(gender);
        info.setPatientNameAge(ageEt.getText().toString().trim());
        info.setPhoneNumber(phoneEt.getText().toString().trim());
        info.setCardNumber(cardEt.getText().toString().trim());
        info.setInHospitalNum(hospitalNumEt.getText().toString().trim());
        info.setDiagnosis(diagnosisEt.getText().toString().trim());
        info.setPatientIllness(illnessEt.getText().toString().trim());
        info.setAttdocId(attdocId);
        info.setImportant(important);
        info.setMedicalFileList(medicalFileList);
        return info;
    }

    /**
     * The repository words the outcome (added, changed, already there, ...); it is shown as a
     * toast either way.
     */
    private void save(RoundsMedicalInfo info) {
        Logger.logI(4, "RoundsPatientAddActivity-->save:" + info);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        saveBtn.setEnabled(false);
        if (medicalId != 0) {
            RoundsRepository.getInstance().saveRoundsMedical(info, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data, ResponseStatus status) {
                    ToastUtils.showShort(status.getMessage());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(ResponseStatus status) {
                    super.onError(status);
                    saveBtn.setEnabled(true);
                    ToastUtils.showShort(status.getMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }
            });
        } else {
            RoundsRepository.getInstance().getWaitingPatient(info, new ResultCallback<WaitRoundsPatientInfo>() {
                @Override
                public void onSuccess(WaitRoundsPatientInfo patient, ResponseStatus status) {
                    ToastUtils.showShort(status.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("extra_data_key_rounds_medical_info", patient);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(ResponseStatus status) {
                    super.onError(status);
                    saveBtn.setEnabled(true);
                    ToastUtils.showShort(status.getMessage());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }
            });
        }
    }
}
