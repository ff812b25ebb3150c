/*
 * Collects a rounds appointment into fields of this activity, then packs them into a
 * RoundsAppointmentInfo for the confirm screen. The intent extras seed the expert, the times, the
 * departments, the diagnosis flag and the remarks. loadData fetches the length options. Tapping
 * the appeal field fetches the appeals and opens a picker. The expert, time and patient screens
 * are started for a result, and onActivityResult writes each answer back into the matching field
 * and redraws it. The time, length and patient lists are the same instances the adapters hold.
 * They are therefore only cleared and refilled, then notified, and never reassigned.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.IntentionTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppeal;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.AddIntentionTimeAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.AddRoundPatientAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.SelectionTimeAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医联查房【查房信息】
 * <p>
 * Fills in a rounds appointment: the expert (or 待定 when none was chosen), the proposed times,
 * the other departments asked to join, the theme, whether slides are needed, the length, the
 * appeal and the patients. Expert, times and patients are changed on their own screens, which
 * hand the new values back. "下一步" shows the whole appointment for confirmation.
 * <p>
 * Every extra may be absent: opened with none, the appointment starts without an expert and
 * without times.
 */
public class RoundsMouldInfoActivity extends NewBaseActivity {

    /**
     * These request codes tell onActivityResult which of the three screens is answering.
     */
    private static final int REQUEST_CODE_EXPERT = 100;
    private static final int REQUEST_CODE_TIME = 101;
    private static final int REQUEST_CODE_PATIENT = 102;

    @FindViewById(R.id.act_rounds_mould_info_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_rounds_mould_info_doctor_tv)
    private TextView doctorTv;
    @FindViewById(R.id.act_rounds_mould_info_modify_doctor_tv)
    private TextView modifyDoctorTv;
    @FindViewById(R.id.act_rounds_mould_info_time_rv)
    private RecyclerView timeRv;
    @FindViewById(R.id.act_rounds_mould_info_modify_time_tv)
    private TextView modifyTimeTv;
    @FindViewById(R.id.act_rounds_mould_info_department_ll)
    private LinearLayout departmentLl;
    @FindViewById(R.id.act_rounds_mould_info_department_view)
    private LinearLayout departmentView;
    @FindViewById(R.id.act_rounds_mould_info_remarks_tv)
    private TextView remarksTv;
    @FindViewById(R.id.act_rounds_mould_info_topic_et)
    private EditText topicEt;
    @FindViewById(R.id.act_rounds_mould_info_ppt_iv)
    private ImageView pptIv;
    @FindViewById(R.id.act_rounds_mould_info_length_rv)
    private RecyclerView lengthRv;
    @FindViewById(R.id.act_rounds_mould_info_length_tv)
    private TextView lengthTv;
    @FindViewById(R.id.act_rounds_mould_info_appeal_tv)
    private TextView appealTv;
    @FindViewById(R.id.act_rounds_mould_info_patient_rv)
    private RecyclerView patientRv;
    @FindViewById(R.id.act_rounds_mould_info_add_patient_tv)
    private TextView addPatientTv;
    @FindViewById(R.id.act_rounds_mould_info_next_btn)
    private TextView nextBtn;

    @AppApplication.Manager
    private DoctorManager doctorManager;

    /**
     * 0 or less means no expert; showDoctor and the confirm screen both show 待定 for that.
     */
    private int doctorId;
    /**
     * Filled in by the doctor lookup in showDoctor, so it stays null until that lookup answers. It
     * is passed on as it is, even when still null.
     */
    private String doctorName;
    /**
     * The same list that timeAdapter shows, so it is kept as one instance and changed only in
     * place.
     */
    private ArrayList<String> intentionTimes = new ArrayList<>();
    /**
     * These names are only displayed; the matching departmentIds are what goes into the
     * appointment. Both are used only when isDiagnosis is true.
     */
    private ArrayList<String> departmentNames;
    private ArrayList<Integer> departmentIds;
    private boolean isDiagnosis;
    /**
     * Shown read-only and passed to the appointment unchanged; it can only come from the intent.
     */
    private String remarks;
    /**
     * Starts as false and is flipped by each tap on the slides icon.
     */
    private boolean needPPT;
    /**
     * Holds only the picked option's duration, without its unit. It stays null until an option is
     * tapped, and onNextClick refuses to go on while it is empty.
     */
    private String lengthTime;
    /**
     * Set only from the appeal picker; onNextClick requires it.
     */
    private String appeal;
    /**
     * Shared with lengthAdapter; loadData refills it, and onLengthClick indexes it by the tapped
     * position.
     */
    private List<IntentionTimeInfo> lengthOptions = new ArrayList<>();
    /**
     * Shared with patientAdapter; delete taps and the patient screen's result change it in place.
     */
    private ArrayList<WaitRoundsPatientInfo> patients = new ArrayList<>();

    private AddIntentionTimeAdapter timeAdapter;
    private SelectionTimeAdapter lengthAdapter;
    private AddRoundPatientAdapter patientAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_mould_info;
    }

    @Override
    protected void readIntentData() {
        doctorId = getIntent().getIntExtra("extra_data_key_rounds_doctor_id", 0);
        ArrayList<String> times = getIntent().getStringArrayListExtra("extra_data_key_rounds_intention_time_list");
        if (times != null) {
            // The extra is copied into the existing list instead of being assigned, so the field
            // stays the instance the time adapter is given.
            intentionTimes.addAll(times);
        }
        departmentNames = getIntent().getStringArrayListExtra("extra_data_key_rounds_intention_department_list");
        departmentIds = getIntent().getIntegerArrayListExtra("extra_data_key_rounds_intention_department_id_list");
        isDiagnosis = getIntent().getBooleanExtra("extra_data_key_is_diagnosis_core", false);
        remarks = getIntent().getStringExtra("extra_data_key_diagnosis_remarks");
    }

    @Override
    protected void initAdapter() {
        // Each adapter is given the field list itself, not a copy, so the later in-place changes
        // reach it once it is notified.
        timeAdapter = new AddIntentionTimeAdapter(R.layout.item_add_intention_time, intentionTimes);
        lengthAdapter = new SelectionTimeAdapter(this, lengthOptions);
        lengthAdapter.setOnItemClickListener(this::onLengthClick);
        patientAdapter = new AddRoundPatientAdapter(R.layout.item_rounds_mould_patient, patients);
        // The child click listener acts only on the row's delete icon; see onPatientDeleteClick.
        patientAdapter.setOnItemChildClickListener(this::onPatientDeleteClick);
        patientAdapter.setOnMedicalFileClickListener(this::onMedicalFileClick);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        timeRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        timeRv.setAdapter(timeAdapter);
        lengthRv.setLayoutManager(RecyclerViewLayoutManagers.createHorizontalLinearLayoutManager(this));
        lengthRv.setAdapter(lengthAdapter);
        patientRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        patientRv.setNestedScrollingEnabled(false);
        patientRv.setAdapter(patientAdapter);

        showDoctor();
        showDepartments();
        remarksTv.setText(StringUtils.isEmpty(remarks) ? "" : remarks);
        showNeedPPT();

        modifyDoctorTv.setOnClickListener(this::onModifyDoctorClick);
        modifyTimeTv.setOnClickListener(this::onModifyTimeClick);
        pptIv.setOnClickListener(this::onNeedPPTClick);
        appealTv.setOnClickListener(this::onAppealClick);
        addPatientTv.setOnClickListener(this::onAddPatientClick);
        nextBtn.setOnClickListener(this::onNextClick);
    }

    @Override
    protected void loadData() {
        // On success the options are replaced; a null list empties them. On error the previous
        // options stay, which at first means none, so no length can be picked.
        RoundsRepository.getInstance().listIntentionTimes(new ResultCallback<List<IntentionTimeInfo>>() {
            @Override
            public void onSuccess(List<IntentionTimeInfo> list, ResponseStatus status) {
                lengthOptions.clear();
                if (list != null) {
                    lengthOptions.addAll(list);
                }
                lengthAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    /**
     * A doctor id of 0 or less means no expert is chosen yet.
     */
    private void showDoctor() {
        if (doctorId <= 0) {
            doctorName = null;
            doctorTv.setText(R.string.rounds_undetermined);
            return;
        }
        // The old name is cleared and the view emptied before the lookup, so a previous expert's
        // name is neither shown nor sent while the new one loads.
        doctorName = null;
        doctorTv.setText("");
        doctorManager.getDoctorInfo(doctorId, true, new DoctorManager.GetDoctorInfoStateChangeListener() {
            @Override
            public void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo) {
                // A late answer for an expert changed meanwhile is dropped.
                if (doctorBaseInfo != null && doctorBaseInfo.getUserId() == doctorId) {
                    doctorName = doctorBaseInfo.getRealName();
                    doctorTv.setText(doctorName);
                }
            }
        });
    }

    private void showDepartments() {
        departmentView.removeAllViews();
        // The department block is shown only for a diagnosis appointment that has at least one
        // department name; otherwise it is hidden and left empty.
        if (!isDiagnosis || CollectionUtils.isEmpty(departmentNames)) {
            departmentLl.setVisibility(View.GONE);
            return;
        }
        departmentLl.setVisibility(View.VISIBLE);
        for (String name : departmentNames) {
            // Each department gets its own row from the view_rounds_mould_time layout, whose text
            // view has the id time.
            View view = LayoutInflater.from(this).inflate(R.layout.view_rounds_mould_time, null, false);
            TextView nameTv = view.findViewById(R.id.time);
            nameTv.setText(name);
            departmentView.addView(view);
        }
    }

    private void showNeedPPT() {
        pptIv.setImageResource(needPPT ? R.drawable.ic_rounds_mould_need_ppt : R.drawable.ic_rounds_mould_no_need_ppt);
    }

    private void onNeedPPTClick(View view) {
        needPPT = !needPPT;
        showNeedPPT();
    }

    private void onLengthClick(View view, int position) {
        // The position indexes lengthOptions, the same list the adapter displays.
        IntentionTimeInfo info = lengthOptions.get(position);
        lengthTime = info.getDuration();
        // A duration "30" with unit "min" shows "30min", while lengthTime keeps "30". An empty
        // unit shows just "30".
        lengthTv.setText(info.getDuration() + (StringUtils.isEmpty(info.getUnit()) ? "" : info.getUnit()));
    }

    /**
     * The expert is chosen again on the choose-doctor screen in its change-expert mode.
     */
    private void onModifyDoctorClick(View view) {
        Intent intent = new Intent(this, RoundsChoiceDoctorActivity.class);
        intent.putExtra("extra_data_key_rounds_modify_expert", true);
        startActivityForResult(intent, REQUEST_CODE_EXPERT);
    }

    private void onModifyTimeClick(View view) {
        // The current expert and times are passed so the time screen starts from them; its answer
        // arrives under REQUEST_CODE_TIME.
        getNavigator().startSelectionTimeActivity(doctorId, true, intentionTimes, REQUEST_CODE_TIME);
    }

    private void onAddPatientClick(View view) {
        // The current patients are passed so the selection starts from them; the returned list
        // replaces them entirely.
        getNavigator().startWaitRoundsPatientActivity(0, patients, REQUEST_CODE_PATIENT);
    }

    /**
     * The appeals are loaded each time and offered in a picker.
     */
    private void onAppealClick(View view) {
        RoundsRepository.getInstance().listRoundsAppeals(new ResultCallback<List<RoundsAppeal>>() {
            @Override
            public void onSuccess(List<RoundsAppeal> list, ResponseStatus status) {
                // If the screen is closing, the answer is dropped before a picker is built.
                if (isFinishing()) {
                    return;
                }
                if (CollectionUtils.isEmpty(list)) {
                    ToastUtils.showShort(R.string.load_data_faild);
                    return;
                }
                List<String> names = new ArrayList<>();
                for (RoundsAppeal item : list) {
                    names.add(item.getAppealName());
                }
                // options1 is an index into names, which was built in the same order as the loaded
                // appeals.
                OptionsPickerView<String> picker = new OptionsPickerBuilder(RoundsMouldInfoActivity.this,
                        (options1, options2, options3, v) -> onAppealPicked(names.get(options1))).build();
                picker.setPicker(names);
                picker.show();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
        });
    }

    private void onAppealPicked(String name) {
        appeal = name;
        appealTv.setText(name);
    }

    private void onPatientDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks on other child views are ignored. The size check skips a position that no longer
        // exists in patients.
        if (view.getId() == R.id.item_rounds_mould_delete_iv && position < patients.size()) {
            patients.remove(position);
            patientAdapter.notifyDataSetChanged();
        }
    }

    private void onMedicalFileClick(AdapterView<?> parent, View view, List<String> fileUris, int position) {
        // Opens the patient's file pictures, starting at the one that was tapped.
        getNavigator().browsePictures(fileUris, null, false, position, 0, 0);
    }

    /**
     * Times and length are needed; the expert may stay undecided and the patients may be none.
     */
    private void onNextClick(View view) {
        // The checks run in this order: times, then length, then appeal. Only the first missing
        // value gets a toast. The appeal is required as well.
        if (intentionTimes.isEmpty()) {
            ToastUtils.showShort(R.string.rounds_intention_time_empty);
            return;
        }
        if (StringUtils.isEmpty(lengthTime)) {
            ToastUtils.showShort(R.string.rounds_length_time_empty);
            return;
        }
        if (StringUtils.isEmpty(appeal)) {
            ToastUtils.showShort(R.string.rounds_appeal_empty);
            return;
        }
        RoundsAppointmentInfo info = new RoundsAppointmentInfo();
        info.setDoctorId(doctorId);
        info.setDoctorName(doctorName);
        // The topic is trimmed and may be empty; the confirm screen then shows "-".
        info.setLectureTopics(topicEt.getText().toString().trim());
        info.setLengthTime(lengthTime);
        info.setNeedPPT(needPPT);
        info.setRemarks(remarks);
        info.setAppeal(appeal);
        // A copy of the times is sent, so later edits to the field do not reach the appointment.
        info.setIntentionTimeList(new ArrayList<>(intentionTimes));
        // Departments are sent only for a diagnosis appointment with ids present. Otherwise an
        // empty list is sent, never null.
        info.setDepartmentIdList(isDiagnosis && departmentIds != null ? new ArrayList<>(departmentIds) : new ArrayList<>());
        // Only the patients whose records have loaded go with the appointment.
        List<RoundsMedicalDetailsInfo> medicalInfos = new ArrayList<>();
        // The details come from the adapter, not from the patients field.
        for (RoundsMedicalDetailsInfo details : patientAdapter.getMedicalDetails()) {
            if (details != null) {
                medicalInfos.add(details);
            }
        }
        info.setMedicalInfoList(medicalInfos);
        Logger.logI(4, "RoundsMouldInfoActivity-->onNextClick:" + info);
        getNavigator().startRoundsInfoConfirmActivity(info, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that answers without data, leaves every field as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_EXPERT:
                // A missing id reads as 0, which shows the expert as 待定.
                doctorId = data.getIntExtra("extra_data_key_rounds_doctor_id", 0);
                showDoctor();
                break;
            case REQUEST_CODE_TIME:
                ArrayList<String> times = data.getStringArrayListExtra("extra_data_key_rounds_intention_time_list");
                // The times are replaced in place. A null answer leaves none, and onNextClick will
                // then stop at the time check.
                intentionTimes.clear();
                if (times != null) {
                    intentionTimes.addAll(times);
                }
                timeAdapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_PATIENT:
                // The result is cast unchecked from its serializable extra.
                List<WaitRoundsPatientInfo> list = (List<WaitRoundsPatientInfo>) data.getSerializableExtra("extra_data_key_rounds_medical_list");
                // The patients are replaced in place, and a null answer empties them.
                patients.clear();
                if (list != null) {
                    patients.addAll(list);
                }
                patientAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
