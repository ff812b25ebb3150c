package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.department.DepartmentListRequester;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.AddDepartmentAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.AddIntentionTimeAdapter;
import cn.velmeria.hospital.doctor.util.CommonlyUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 医联查房【选择意向时间】
 * <p>
 * The doctor who books the rounds proposes one or more times for the chosen expert, each written
 * as "周三 05月06日 09:00", and may ask other departments to join with a remark. Opened to revise
 * the times of an appointment being filled in (the modify-time extra), it shows only the times
 * and hands the new list back; otherwise it goes on to the appointment's template information.
 */
public class SelectionTimeActivity extends NewBaseActivity {

    @FindViewById(R.id.act_selection_time_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_selection_time_rv)
    private RecyclerView timeRv;
    @FindViewById(R.id.act_selection_time_add_tv)
    private TextView addTimeTv;
    @FindViewById(R.id.act_selection_time_diagnosis_ll)
    private LinearLayout diagnosisLl;
    @FindViewById(R.id.act_selection_time_diagnosis_cb)
    private CheckBox diagnosisCb;
    @FindViewById(R.id.act_selection_time_department_ll)
    private LinearLayout departmentLl;
    @FindViewById(R.id.act_selection_time_department_rv)
    private RecyclerView departmentRv;
    @FindViewById(R.id.act_selection_time_department_add_tv)
    private TextView addDepartmentTv;
    @FindViewById(R.id.act_selection_time_remarks_et)
    private EditText remarksEt;
    @FindViewById(R.id.act_selection_time_next_btn)
    private TextView nextBtn;

    private int doctorId;
    /**
     * Opened to revise the times only; the list then goes back to the caller.
     */
    private boolean isModifyTime;
    private ArrayList<String> intentionTimes = new ArrayList<>();
    private List<DepartmentListInfo> departments = new ArrayList<>();

    private AddIntentionTimeAdapter timeAdapter;
    private AddDepartmentAdapter departmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selection_time;
    }

    @Override
    protected void readIntentData() {
        doctorId = getIntent().getIntExtra("extra_data_key_rounds_doctor_id", 0);
        // The sender's key ends with a space.
        isModifyTime = getIntent().getBooleanExtra("extra_data_key_rounds_modify_time ", false);
        ArrayList<String> times = getIntent().getStringArrayListExtra("extra_data_key_diagnosis_time");
        if (times != null) {
            intentionTimes.addAll(times);
        }
    }

    @Override
    protected void initAdapter() {
        timeAdapter = new AddIntentionTimeAdapter(R.layout.item_add_intention_time, intentionTimes);
        timeAdapter.setEditable(true);
        timeAdapter.setOnItemChildClickListener(this::onTimeDeleteClick);
        departmentAdapter = new AddDepartmentAdapter(R.layout.item_add_intention_department, departments);
        departmentAdapter.setOnItemChildClickListener(this::onDepartmentDeleteClick);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        timeRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        timeRv.setAdapter(timeAdapter);
        departmentRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        departmentRv.setAdapter(departmentAdapter);

        // Revising the times shows nothing but the times.
        diagnosisLl.setVisibility(isModifyTime ? View.GONE : View.VISIBLE);
        departmentLl.setVisibility(View.GONE);
        nextBtn.setText(isModifyTime ? R.string.rounds_confirm : R.string.rounds_next_step);

        diagnosisCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                departmentLl.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        addTimeTv.setOnClickListener(this::onAddTimeClick);
        addDepartmentTv.setOnClickListener(this::onAddDepartmentClick);
        nextBtn.setOnClickListener(this::onNextClick);
    }

    /**
     * The picker offers month, day, hour and minute from now to a year ahead, starting at
     * tomorrow 09:00.
     */
    private void onAddTimeClick(View view) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 1);
        date.set(Calendar.HOUR_OF_DAY, 9);
        date.set(Calendar.MINUTE, 0);
        new TimePickerBuilder(this, (picked, v) -> addIntentionTime(picked))
                .setType(new boolean[]{false, true, true, true, true, false})
                .setRangDate(start, end)
                .setDate(date)
                .build()
                .show();
    }

    private void addIntentionTime(Date date) {
        String time = CommonlyUtil.getWeek(date, this) + " "
                + new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(date);
        Logger.logI(4, "SelectionTimeActivity-->addIntentionTime:" + time);
        if (intentionTimes.contains(time)) {
            ToastUtils.showShort(R.string.rounds_time_already_added);
            return;
        }
        intentionTimes.add(time);
        timeAdapter.notifyDataSetChanged();
    }

    private void onTimeDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_add_intention_delete && position < intentionTimes.size()) {
            intentionTimes.remove(position);
            timeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The departments are loaded each time and offered in a picker.
     */
    private void onAddDepartmentClick(View view) {
        DepartmentListRequester requester = new DepartmentListRequester(new OnResultListener<List<DepartmentListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<DepartmentListInfo> list) {
                if (isFinishing()) {
                    return;
                }
                if (baseResult.getCode() == 0 && CollectionUtils.isNotEmpty(list)) {
                    showDepartmentPicker(list);
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }
        });
        requester.doPost();
    }

    private void showDepartmentPicker(List<DepartmentListInfo> list) {
        List<String> names = new ArrayList<>();
        for (DepartmentListInfo info : list) {
            names.add(info.getDepartmentName());
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(this,
                (options1, options2, options3, v) -> addDepartment(list.get(options1))).build();
        picker.setPicker(names);
        picker.show();
    }

    private void addDepartment(DepartmentListInfo department) {
        for (DepartmentListInfo info : departments) {
            if (info.getDepartmentId() == department.getDepartmentId()) {
                return;
            }
        }
        departments.add(department);
        departmentAdapter.notifyDataSetChanged();
    }

    private void onDepartmentDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_add_intention_department_del_iv && position < departments.size()) {
            departments.remove(position);
            departmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * At least one time is needed. Departments count only while the joint consultation is
     * checked.
     */
    private void onNextClick(View view) {
        if (intentionTimes.isEmpty()) {
            ToastUtils.showShort(R.string.rounds_intention_time_empty);
            return;
        }
        if (isModifyTime) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("extra_data_key_rounds_intention_time_list", intentionTimes);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        boolean isDiagnosis = diagnosisCb.isChecked();
        ArrayList<String> departmentNames = new ArrayList<>();
        ArrayList<Integer> departmentIds = new ArrayList<>();
        if (isDiagnosis) {
            for (DepartmentListInfo info : departments) {
                departmentNames.add(info.getDepartmentName());
                departmentIds.add(info.getDepartmentId());
            }
        }
        getNavigator().startRoundsMouldInfoActivity(doctorId, intentionTimes, departmentNames, departmentIds,
                isDiagnosis, remarksEt.getText().toString(), 0);
    }
}
