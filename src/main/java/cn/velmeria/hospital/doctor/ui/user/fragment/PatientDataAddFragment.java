/*
 * Collects a patient's name plus either an in-hospital number or an appointment/record number,
 * then checks them against the server before opening a record page or the consult data screen. A
 * radio group picks the mode, and `byAppointmentNumber` routes the confirm click to one of two
 * check paths. In the in-hospital mode, finishing input in either text field, or the keyboard
 * closing with both filled, looks up matching hospitals. The first hospital fills the hospital
 * field, and a dropdown appears when several match. The appointment path chains three requests
 * (verify, appointment, patient) before starting the consult screen.
 */
package cn.velmeria.hospital.doctor.ui.user.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.PatientRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataUploadActivity;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientDataAddFragment extends NewBaseFragment {
    @FindViewById(R.id.fragment_upload_data_upload_iv)
    private ImageView uploadImage;
    @FindViewById(R.id.fragment_upload_data_patient_name_et)
    private EditText patientName;
    @FindViewById(R.id.fragment_upload_data_type_rg)
    private RadioGroup typeRadioGroup;
    @FindViewById(R.id.fragment_upload_data_by_in_hospital_num_rl)
    private RelativeLayout byInHospitalNumLayout;
    @FindViewById(R.id.fragment_upload_data_in_hospital_num_et)
    private EditText inHospitalNumEdit;
    @FindViewById(R.id.fragment_upload_data_hospital_name_desc_tv)
    private EditText hospitalNameView;
    @FindViewById(R.id.fragment_upload_data_appointment_number_ll)
    private LinearLayout appointmentNumberLayout;
    @FindViewById(R.id.fragment_upload_data_appointment_number_et)
    private EditText appointmentNumberEdit;
    @FindViewById(R.id.fragment_upload_data_determine_tv)
    private TextView determineView;
    private ProgressDialog progressDialog;
    /**
     * Starts false, so until the appointment radio button is checked, confirm goes down the
     * in-hospital number path.
     */
    private boolean byAppointmentNumber;
    private ListPopupWindow hospitalPopup;
    /**
     * Set true by the first non-null patient response so the consult screen opens once per
     * verification; cleared again after each successful verification.
     */
    private boolean appointmentHandled = false;
    /**
     * Replaced wholesale by each hospital lookup and read back when the hospital field is tapped.
     */
    private List<HospitalInfo>  hospitalList = new ArrayList<>();

    @Override
    public void initViews(View view) {
        // Closing the keyboard is a third trigger for the hospital lookup, besides the Done action
        // on either text field.
        KeyboardUtils.registerSoftInputChangedListener(getHostActivity(), this::onKeyboardStateChanged);
        determineView.setOnClickListener(this::onUploadClick);
        typeRadioGroup.setOnCheckedChangeListener(this::onUploadTypeChecked);
        uploadImage.setOnClickListener(this::onUploadImageClick);
        patientName.setOnEditorActionListener(this::onPatientNameEditorAction);
        inHospitalNumEdit.setOnEditorActionListener(this::onInHospitalNumEditorAction);
        hospitalNameView.setOnClickListener(this::onHospitalNameClick);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_patient_data_add;
    }

    private void onKeyboardStateChanged(int height) {
        // A height of zero or less is taken as the keyboard being hidden; blank fields skip the
        // lookup entirely.
        if (height <= 0
                && !StringUtils.isBlank(getText(patientName))
                && !StringUtils.isBlank(getText(inHospitalNumEdit))) {
            loadHospitalsByName(getText(patientName), getText(inHospitalNumEdit));
        }
    }

    private void onUploadClick(View v) {
        String name = getText(patientName);
        if (StringUtils.isBlank(name)) {
            ToastUtils.showShort(getString(R.string.upload_data_input_correct_information));
            return;
        }
        // The name is required in both modes; the mode flag then decides which number field is
        // read and validated.
        if (byAppointmentNumber) {
            checkAppointmentAndUpload(name, getText(appointmentNumberEdit));
        } else {
            checkInHospitalNumAndUpload(name, getText(inHospitalNumEdit), getText(hospitalNameView));
        }
    }

    /**
     * Each branch clears the field of the mode being hidden, so a leftover number cannot be
     * submitted or trigger a hospital lookup. For example, switching to appointment mode empties
     * the in-hospital number, which makes the keyboard-close lookup skip.
     */
    private void onUploadTypeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.fragment_upload_data_by_appointment_number_rb:
                byAppointmentNumber = true;
                inHospitalNumEdit.setText(null);
                byInHospitalNumLayout.setVisibility(View.GONE);
                appointmentNumberLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fragment_upload_data_by_in_hospital_num_rb:
                appointmentNumberEdit.setText(null);
                byAppointmentNumber = false;
                byInHospitalNumLayout.setVisibility(View.VISIBLE);
                appointmentNumberLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The cast requires the host to be PatientDataUploadActivity; tab 0 is that activity's first
     * tab.
     */
    private void onUploadImageClick(View v) {
        ((PatientDataUploadActivity) getBaseActivity()).switchTab(0);
    }

    private boolean onPatientNameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(v);
            // The old hospital is cleared before a new lookup so it is not sent with a changed
            // name. If the lookup finds nothing, the field stays empty.
            hospitalNameView.setText(null);
            loadHospitalsByName(getText(patientName), getText(inHospitalNumEdit));
            return true;
        }
        return false;
    }

    private boolean onInHospitalNumEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideSoftInput(v);
            // Same as the patient-name Done handler: hide the keyboard, clear the stale hospital,
            // then look up hospitals for the current name and number.
            hospitalNameView.setText(null);
            loadHospitalsByName(getText(patientName), getText(inHospitalNumEdit));
            return true;
        }
        return false;
    }

    private void onHospitalNameClick(View v) {
        // With zero or one hospital there is nothing to choose; a single match was already written
        // into the field by the lookup.
        if (CollectionUtils.size(hospitalList) > 1) {
            showHospitalDropdown(hospitalList);
        }
    }

    /**
     * The index points into the names list built for this popup, which is in the same order as the
     * hospital list it came from.
     */
    private void onHospitalSelected(List<String> hospitalNames, AdapterView adapterView, View view, int index, long id) {
        hospitalNameView.setText(hospitalNames.get(index));
        hospitalPopup.dismiss();
    }

    private void showHospitalDropdown(List<HospitalInfo> hospitalList) {
        // One popup is created lazily and reused; each call swaps in a fresh adapter and listener.
        if (hospitalPopup == null) {
            hospitalPopup = new ListPopupWindow(getHostActivity());
        }
        // The stored list always holds the latest lookup. onHospitalNameClick reopens the
        // dropdown from it.
        this.hospitalList = hospitalList;
        List<String> hospitalNames = getHospitalNames(this.hospitalList);
        hospitalPopup.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, hospitalNames));
        hospitalPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        hospitalPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        hospitalPopup.setAnchorView(hospitalNameView);
        hospitalPopup.setModal(true);
        // The listener captures this call's names list, so the picked index matches the adapter
        // currently shown even if the field is later replaced.
        hospitalPopup.setOnItemClickListener((adapterView, view, i, l) -> onHospitalSelected(hospitalNames, adapterView, view, i, l));
        hospitalPopup.show();
    }

    private void showProgress() {
        // Skipped once the fragment is detached, because the dialog would need a valid host.
        if (isDetached()) {
            return;
        }

        // The first call only builds the dialog through the base class; later calls re-show the
        // same instance if it is hidden.
        if (progressDialog == null) {
            progressDialog = createProgressDialog(getString(R.string.loading));
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The number must be non-blank and free of Chinese characters before any request is made; each
     * failure shows its own toast.
     */
    private void checkInHospitalNumAndUpload(String patientName, String inHospitalNum, String hospitalName) {
        if (StringUtils.isBlank(inHospitalNum)) {
            ToastUtils.showShort("请输入医院住院号");
        } else if (StringUtils.containsChinese(inHospitalNum)) {
            ToastUtils.showShort("住院号不能包含汉字");
        } else {
            this.showProgress();
            // Type 1 marks an in-hospital number lookup. The hospital name may be blank, and the
            // server's 102 reply then asks for one.
            checkMedicalRecord(patientName, inHospitalNum, hospitalName, 1);
        }
    }

    private void checkAppointmentAndUpload(String patientName, String appointmentNumber) {
        if (StringUtils.isBlank(appointmentNumber)) {
            ToastUtils.showShort("请输入病例号");
        } else {
            this.showProgress();
            // Numbers from 500000 on are medical record ids rather than appointment ids
            if (StringUtils.parseFloat(appointmentNumber) >= 500000) {
                // Record-id lookups pass type 0 and no hospital name.
                this.checkMedicalRecord(patientName, appointmentNumber, null, 0);
            } else {
                verifyByAppointment(patientName, appointmentNumber);
            }
        }
    }

    public void loadPatientAndOpen(AppointmentInfo appointment, int appointmentId) {
        ConsultRepository.getInstance().getPatient(appointmentId, new ResultCallback<PatientInfo>() {
            @Override
            public void onSuccess(PatientInfo patientInfo, ResponseStatus baseResult) {
                // Null patients are ignored; the flag lets only the first delivered patient open
                // the consult screen.
                if (patientInfo != null && !appointmentHandled) {
                    appointmentHandled = true;
                    openConsultDataManage(patientInfo, appointment);
                }
            }
        });
    }

    private void openConsultDataManage(PatientInfo patientInfo, AppointmentInfo appointmentInfo) {
        Intent intent = new Intent();
        intent.setClass(getHostActivity(), ConsultDataManageActivity.class);
        // These extra keys are what ConsultDataManageActivity receives; the patient and
        // appointment objects must be storable as Intent extras.
        intent.putExtra("extra_data_key_patient_info", patientInfo);
        intent.putExtra("extra_data_key_appointment_info", appointmentInfo);
        intent.putExtra("extra_data_key_show_second_text", false);
        startActivity(intent);
    }

    private void loadAppointment(int appointmentId) {
        ConsultRepository.getInstance().getAppointment(appointmentId, new ResultCallback<AppointmentInfo>() {
            @Override
            public void onSuccess(AppointmentInfo appointmentInfo, ResponseStatus baseResult) {
                // A null appointment ends the chain silently: no patient request and no screen.
                if (appointmentInfo != null) {
                    loadPatientAndOpen(appointmentInfo, appointmentId);
                }

            }
        });
    }

    private void loadHospitalsByName(String name, String inHospitalNum) {
        // Both values are needed by the lookup, so a blank one returns before any request.
        if (StringUtils.isBlank(name) || StringUtils.isBlank(inHospitalNum)) {
            return;
        }

        PatientRepository.getInstance().listHospitalsByName(name, inHospitalNum, new ResultCallback<List<HospitalInfo>>() {
            @Override
            public void onSuccess(List<HospitalInfo> locationInfoList, ResponseStatus baseResult) {
                // The list is stored even when empty, so a later tap on the hospital field cannot
                // reopen results from an older lookup. Example: [A, B] fills A and shows both
                // names in the dropdown, while [C] fills C with no dropdown.
                hospitalList = locationInfoList;
                if (CollectionUtils.isNotEmpty(locationInfoList)) {
                    hospitalNameView.setText(locationInfoList.get(0).getHospitalName());
                }
                if (CollectionUtils.size(locationInfoList) > 1) {
                    showHospitalDropdown(locationInfoList);
                }
            }
        });
    }

    private List<String> getHospitalNames(List<HospitalInfo> hospitals) {
        List<String> hospitalNames = new ArrayList<>();
        // An empty or null input gives an empty list, never null.
        if (CollectionUtils.isNotEmpty(hospitals)) {
            for (HospitalInfo hospital : hospitals) {
                hospitalNames.add(hospital.getHospitalName());
            }
        }
        return hospitalNames;
    }

    private void verifyByAppointment(String patientName, String appointmentId) {
        // The appointment id and name are sent together; a reply code of 0 counts as a match, and
        // any other code or a failure shows the same input error toast.
        PatientRepository.getInstance().updatePatientRecord(appointmentId, patientName, new ResultCallback<Void>() {
            @Override
            public void onFail(ResponseStatus baseResult) {
                ToastUtils.showShort(getString(R.string.upload_data_input_correct_information));
                super.onFail(baseResult);
            }

            @Override
            public void onSuccess(Void aVoid, ResponseStatus baseResult) {
                Logger.logD("tag_common", "PatientVerifyRequester-->baseResult.getCode():" +
                        baseResult.getCode() + "appointmentId" + appointmentId);
                if (baseResult.getCode() == 0) {
                    // The id string is parsed again as an integer for the appointment request,
                    // which then leads to the patient request and the consult screen.
                    loadAppointment(StringUtils.parseInteger(appointmentId));
                    appointmentHandled = false;
                } else {
                    ToastUtils.showShort(getString(R.string.upload_data_input_correct_information));
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, closing the dialog opened in
                // checkAppointmentAndUpload.
                dismissProgress();
            }
        });
    }

    private void checkMedicalRecord(String patientName, String inHospitalNum, String hospitalName, int appointmentType) {
        RoundsRepository.getInstance().getRoundsMedicalDetails(patientName, inHospitalNum, appointmentType, hospitalName, new ResultCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onFail(ResponseStatus baseResult) {
                super.onFail(baseResult);
                // -102 and 102 each get their own message, and every other failure code is
                // reported as a network problem.
                if (baseResult.getCode() == -102) {
                    ToastUtils.showShort("该患者不存在");
                } else if (baseResult.getCode() == 102) {
                    ToastUtils.showShort("该住院号下存在同名患者，请输入医院名称！");
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }

            // On success, the host activity opens the record page for the returned medical id; the
            // cast requires PatientDataUploadActivity as host.
            @Override
            public void onSuccess(RoundsMedicalDetailsInfo detailsInfo, ResponseStatus baseResult) {
                ((PatientDataUploadActivity) getBaseActivity()).openRecordPage(detailsInfo.getMedicalId(), false, false, 126);
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened before either call into this method, whatever
                // the outcome.
                dismissProgress();
            }
        });
    }

}
