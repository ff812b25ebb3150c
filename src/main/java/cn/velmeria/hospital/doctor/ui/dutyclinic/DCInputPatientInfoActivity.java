/*
 * Collects patient details for a duty-clinic item and submits a referral callback request on
 * behalf of the doctor passed in the intent. When the intent's filling flag is 1, the patient
 * comes from a screening list fetched in initViews and again on every onResume; updatePatientPanel
 * then shows one patient, and the picker can swap in another. Both paths go through showPatient,
 * which sets selectedPatient. With any other flag value, the typed name, age, phone and spinner
 * gender are used. The call button checks the name and phone, submits them through the repository,
 * and on success opens the order screen with the returned order id and closes this one.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.common.PatientPicker;
import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

public class DCInputPatientInfoActivity extends NewBaseActivity implements PatientPicker.OnPatientSelectedListener {
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_avatar_civ)
    private CircleImageView avatarView;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_name_tv)
    private TextView doctorNameView;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_level_tv)
    private TextView doctorLevelView;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_hospital_tv)
    private TextView doctorHospitalView;

    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEt;
    @FindViewById(R.id.input_patient_user_age_et)
    private EditText patientAgeEt;

    @FindViewById(R.id.petient_info_layout)
    private LinearLayout patientInfoLayout;// 患者信息
    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout noPatientLayout;// 没有患者布局
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingPatientLayout;// 不需要患者筛选
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingPatientLayout;// 需要患者筛选
    @FindViewById(R.id.patient_info_text)
    private TextView patientInfoText;// 患者信息
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameTextView;// 患者信息 用户信息
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneTextView;// 患者信息 电话信息
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;// 患者信息 问题内容
    @FindViewById(R.id.activity_dcinput_patient_info_call_btn)
    private Button callButton;

    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    /**
     * Default is 1; the spinner listener stores index + 1, and in screening mode the selected
     * patient's gender replaces it at submit time.
     */
    private int gender = 1;//1男 2女
    private List<String> genderOptions = new ArrayList<>();//性别选择

    private DCDoctorInfo doctorInfo;
    private int itemId;
    /**
     * Only the value 1 turns on screening mode; any other value, including the default 0 for a
     * missing extra, means manual entry.
     */
    private int projectIsFilling;//是否需要筛选

    private int doctorId;//当前医生id
    /**
     * 登录用户session
     */
    @AppApplication.Inject
    protected UserSession appSession;
    //筛选出来的患者列表
    List<DCDutyScreeningPatientItemInfo> patientList = new ArrayList<>(4);
    /**
     * Set only in showPatient; read at submit time and when building the details link.
     */
    DCDutyScreeningPatientItemInfo selectedPatient;//选中的患者

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dcinput_patient_info;
    }

    @Override
    protected void initData() {
        doctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        itemId = getIntent().getIntExtra("extra_data_key_item_id", 0);
        projectIsFilling = getIntent().getIntExtra("extra_data_project_is_filling", 0);
        // The logged-in user's id goes into the registration page URL below.
        doctorId = appSession.getUserInfo().getUserId();
    }

    @Override
    protected void initViews() {
        ImageLoader.loadImage(avatarView, this,
                ImageUrls.buildPngUrl(false, doctorInfo.getUserId(), "0"));
        doctorNameView.setText(doctorInfo.getRealName());
        doctorLevelView.setText(doctorInfo.getDoctorLevel());
        doctorHospitalView.setText(doctorInfo.getHospitalName());
        //数据加载
        genderOptions.add("男");
        genderOptions.add("女");
        genderSpinner.setData(genderOptions);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int i) {
                // Example: index 1, the second option "女", stores 2, which matches the field's 1/2
                // convention.
                gender = i + 1;
            }
        });

        // Screening mode hides the manual fields and leaves the call button for updatePatientPanel
        // to enable once a non-empty list arrives; manual mode enables it right away.
        if (1 == projectIsFilling) {//筛选
            notFillingPatientLayout.setVisibility(View.GONE);
            haveFillingPatientLayout.setVisibility(View.VISIBLE);
            this.loadScreeningPatients();
        } else {
            notFillingPatientLayout.setVisibility(View.VISIBLE);
            haveFillingPatientLayout.setVisibility(View.GONE);
            callButton.setEnabled(true);
        }
    }

    @OnClick({R.id.activity_dcinput_patient_info_call_btn,
            R.id.not_have_patient_layout,
            R.id.see_details,
            R.id.patient_info_text})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_dcinput_patient_info_call_btn) {
            String patitentName = getInputText(patientNameEt);
            String age = getInputText(patientAgeEt);
            String phoneNum = getInputText(patientPhoneEt);

            // Stays null in manual mode, so the request then carries no patient id.
            String patientId = null;
            // 选中了筛选患者
            if (1 == projectIsFilling && this.selectedPatient != null) {
                patitentName = this.selectedPatient.getPatientName();
                age = this.selectedPatient.getAge();
                phoneNum = this.selectedPatient.getPhoneNum();
                patientId = this.selectedPatient.getPatientId();
                gender = this.selectedPatient.getGender();
            }
            // The checks run in this order: name present, phone present, phone format. The first
            // one that fails shows a toast and returns before the progress dialog appears.
            if (StringUtils.isEmpty(patitentName)) {
                ToastUtils.showShort("请填写患者姓名");
                return;
            } else if (StringUtils.isEmpty(phoneNum)) {
                ToastUtils.showShort("请填写患者电话");
                return;
            } else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
                ToastUtils.showShort("请填写正确的患者电话");
                return;
            }
            ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
            dialog.show();
            // The arguments are the item id, the constant 1, the doctor's user id, the optional
            // patient id, then gender, age, name and phone, followed by three empty strings.
            DcDutyRepository.getInstance().submitReferralCallback(itemId, 1,
                    doctorInfo.getUserId(), patientId, gender,
                    age, patitentName, phoneNum, "", "", "",
                    new RequestCallback<OutpatientReferralCallbackInfo>() {
                        @Override
                        public void onError(ResponseStatus status) {
                            // Status codes 120 and 102 show the same phone-number message; any
                            // other error shows the no-network string.
                            if (status.getCode() == 120) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else if (status.getCode() == 102) {
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            } else {
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }

                        @Override
                        public void onSuccess(OutpatientReferralCallbackInfo entity, ResponseStatus status) {
                            // Passes the doctor info, the order id from the response and the
                            // constants 1 and 0 to the order screen, then closes this one.
                            getNavigator().startDutyClinicOrder(doctorInfo, entity.getOrderId(), 1, 0);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            dialog.dismiss();
                        }
                    });
        } else if (view.getId() == R.id.patient_info_text) {
            // The picker is anchored to the tapped patient line and receives the current
            // patientList and item id.
            this.showPatientPicker(view);
        } else if (view.getId() == R.id.not_have_patient_layout) {//没有患者注册页面
            // The registration page URL is built from the server base path, the current doctor id
            // and the item id.
            getNavigator().startBrowser(ServerConfig.getAdwsBase() + "DoctorAdvice/patient_register/doctor_id/" + doctorId + "/item_id/" + itemId, "", false, false, 111);
        } else if (view.getId() == R.id.see_details && selectedPatient != null) {
            getNavigator().startBrowser(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + selectedPatient.getPatientId(), "", false, false, 111);
        }
    }

    @Override
    public void onPatientSelected(DCDutyScreeningPatientItemInfo patient) {
        // A choice made in the picker goes through showPatient, so it becomes selectedPatient and
        // the panel is redrawn.
        DCInputPatientInfoActivity.this.showPatient(patient);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the list reflect changes made while another screen was in
        // front, such as the registration page opened from this one.
        DCInputPatientInfoActivity.this.loadScreeningPatients();
    }

    private void showPatientPicker(View anchor) {
        PatientPicker picker = new PatientPicker();
        picker
                .init(getThisActivity(), this)
                .setAnchor(anchor)
                .show(patientList, itemId);
    }

    /**
     * Does nothing outside screening mode; otherwise it requests one page of up to 20 patients for
     * the item.
     */
    private void loadScreeningPatients() {
        if (1 == projectIsFilling) {
            DcDutyRepository.getInstance().listScreeningPatients(
                    itemId, 1, DCInputPatientInfoActivity.this.pageIndex,
                    20, new ResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                        @Override
                        public void onSuccess(List<DCDutyScreeningPatientItemInfo> entity, ResponseStatus status) {
                            // No progress dialog is used here, so onFinish has nothing to undo.
                            patientList = entity;
                            DCInputPatientInfoActivity.this.updatePatientPanel(patientList);
                        }

                        @Override
                        public void onFinish() {
                        }
                    }
            );
        }
    }


    private void updatePatientPanel(List<DCDutyScreeningPatientItemInfo> patients) {
        // 有患者
        if (patients.size() != 0) {
            // A non-empty result keeps the patient picked before the reload while it still holds
            // it; otherwise the first patient is selected.
            patientInfoLayout.setVisibility(View.VISIBLE);
            noPatientLayout.setVisibility(View.GONE);
            //默认选中第一个
            DCDutyScreeningPatientItemInfo patientToShow = patients.get(0);
            // The previous pick is matched by patient id with equals; if it has no id, the search
            // is skipped and the first patient is shown.
            if (selectedPatient != null && selectedPatient.getPatientId() != null) {
                for (DCDutyScreeningPatientItemInfo item : patients) {
                    if (selectedPatient.getPatientId().equals(item.getPatientId())) {
                        patientToShow = item;
                        break;
                    }
                }
            }
            // Example: if the previous pick had id B and the new list holds A, B and C, B is
            // shown; if B is no longer in the list, A is shown.
            DCInputPatientInfoActivity.this.showPatient(patientToShow);
            callButton.setEnabled(true);
        } else {
            // An empty list hides the panel, shows the registration entry and disables the call
            // button, but leaves selectedPatient as it was.
            patientInfoLayout.setVisibility(View.GONE);
            noPatientLayout.setVisibility(View.VISIBLE);
            callButton.setEnabled(false);
        }
    }

    private void showPatient(DCDutyScreeningPatientItemInfo patient) {
        selectedPatient = patient;
        String gender = "女";
        // Gender codes 0 and 1 are both shown as 男; any other value is shown as 女.
        if (patient.getGender() == 0 || patient.getGender() == 1) {
            gender = "男";
        }
        // The one-line title joins name, gender, age with "岁", then the phone number; the panel
        // lines below repeat this without "岁".
        String patientTitle = "患者:" + patient.getPatientName() + "  "
                + gender + "  "
                + patient.getAge() + "岁   "
                + "联系电话:" + patient.getPhoneNum();

        patientInfoText.setText(patientTitle);
        patientUsernameTextView.setText("患者:" + patient.getPatientName() + "  "
                + gender + "  "
                + patient.getAge());
        patientPhoneTextView.setText("联系电话:" + patient.getPhoneNum());
        this.showMetaList(patient.getMetaList());
    }

    private void showMetaList(List<String> metalist) {
        // Old rows are cleared first, so switching patients does not stack their entries.
        metaListLayout.removeAllViews();
        for (int i = 0; i < metalist.size(); i++) {
            // Each meta string gets its own inflated row, created without a parent and then added
            // to the layout.
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView textView = view.findViewById(R.id.patient_meta_textview);
            textView.setText(metalist.get(i));
            metaListLayout.addView(view);
        }
    }
}
