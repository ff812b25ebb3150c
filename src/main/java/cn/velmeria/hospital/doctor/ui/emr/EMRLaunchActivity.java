/*
 * Runs the screen where a doctor starts a consultation round. It pre-fills the topic from the
 * logged-in doctor's hospital and department, and takes an optional target doctor from the
 * launching intent or from a chooser screen (request 101). Patients are picked in a lazily built
 * bottom popup with a paged, searchable list. An item is checked only after the medical-detail
 * screen returns it (request 102), and the checked items are copied into the selected-patient list
 * shown on the main screen. Submitting sends the doctor id, topic, goal and comma-joined medical
 * ids, then opens the result screen and closes this one.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRLaunchOrderExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdPatientListEvent;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRLaunchPatientAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRPatientChoiceAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EMRLaunchActivity extends NewBaseActivity {

    /**
     * Supplies the user id that loadDoctorInfo sends to fetch the doctor's hospital and
     * department.
     */
    @AppApplication.Inject
    private UserSession loginUser;

    @FindViewById(R.id.activity_emr_launch_center_rl)
    private RelativeLayout centerLayout;
    @FindViewById(R.id.activity_emr_launch_doctor_rl)
    private RelativeLayout doctorLayout;
    @FindViewById(R.id.activity_emr_launch_doctor_name_tv)
    private TextView doctorNameView;
    @FindViewById(R.id.activity_emr_launch_doctor_hospital_tv)
    private TextView doctorHospitalView;
    @FindViewById(R.id.activity_emr_launch_topic_et)
    private EditText topicEdit;
    @FindViewById(R.id.activity_emr_launch_goal_et)
    private EditText goalEdit;
    @FindViewById(R.id.activity_emr_launch_patient_list_rv)
    private RecyclerView patientListView;

    private SmartRefreshLayout refreshLayout;
    private PopupWindow patientPopup;
    private EditText patientNameEt;
    private RecyclerView popupPatientList;

    private EMRLaunchPatientAdapter launchPatientAdapter;
    /**
     * Null means no target doctor; submitLaunch then sends 0 as the doctor id.
     */
    private DoctorItemInfo selectedDoctor;
    private EMRLaunchOrderExtraInfo launchExtraInfo;

    private EMRPatientChoiceAdapter patientChoiceAdapter;
    private List<EMRPatientInfo> patientList = new ArrayList<>();
    /**
     * Checked patients copied out of the popup list; it backs the main-screen list and is the
     * source of the medical ids sent on submit.
     */
    private List<EMRPatientInfo> selectedPatients = new ArrayList<>();
    /**
     * Zero-based page of the popup list; search and refresh reset it to 0, load-more increments
     * it, and loadPatientList compares against it to drop stale responses.
     */
    private int pageIndex = 0;

    /**
     * Set by refreshPatientList and consumed in onResume, and only once the popup's refresh layout
     * exists; until then it stays true.
     */
    private boolean needRefresh;
    /**
     * Holds the most recent launching intent until onResume reads its extra once and clears it.
     */
    private Intent intent;

    /**
     * Replaced by each call to inflateEmptyFooter; the latest instance is the one removed when a
     * first page comes back non-empty.
     */
    private View emptyFooterView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_emr_launch;
    }

    @Override
    protected void initDatas() {
        intent = getIntent();
        // The choice adapter starts on the patientList field; later first-page loads replace its
        // data through setNewData.
        patientChoiceAdapter = new EMRPatientChoiceAdapter(R.layout.item_emr_patient_choice, patientList);
        launchPatientAdapter = new EMRLaunchPatientAdapter(R.layout.item_emr_launch_patient, new ArrayList<>());
    }

    @Override
    protected void initViews() {

        patientListView.setLayoutManager(new LinearLayoutManager(this));
        patientListView.setAdapter(launchPatientAdapter);

        // A child click on a main-screen row removes that patient and unchecks the matching popup
        // item.
        launchPatientAdapter.setOnItemChildClickListener((adapter, view, position) -> removeSelectedPatient(adapter, view, position));

        // Tapping a popup row opens the medical detail instead of toggling a checkbox; the item
        // gets checked only when that screen returns a result for request 102.
        patientChoiceAdapter.setOnItemClickListener((adapter, view, position) -> openMedicalDetail(adapter, view, position));

        loadDoctorInfo();
    }

    private void loadDoctorInfo() {
        DoctorRepository.getInstance().getDoctorBase(loginUser.getUserInfo().getUserId(), new RequestCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus responseStatus) {
                if (data == null) {
                    return;
                }
                StringBuilder emrTopic = new StringBuilder();
                // Missing hospital or department names add nothing, so the topic can be just the
                // fixed suffix, for example when both are empty.
                emrTopic.append(StringUtils.isEmpty(data.getHospitalName()) ? "" : data.getHospitalName());
                emrTopic.append(StringUtils.isEmpty(data.getDepartmentName()) ? "" : data.getDepartmentName());
                emrTopic.append("发起的会诊查房");
                topicEdit.setText(emrTopic.toString());
            }

            @Override
            public void onError(ResponseStatus errStatus) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 加载患者列表
     */
    private void loadPatientList(RecyclerView recyclerView, String mPatientName) {
        // Captures the page this request is for, so that a response arriving after pageIndex has
        // moved (for example a page-2 reply after a search reset it to 0) is discarded and only
        // stops the load-more spinner.
        final int page = pageIndex;
        // Requests 10 patients per page, filtered by the trimmed name from the popup's search box.
        EMRRepository.getInstance().listEmrPatients(pageIndex, 10, mPatientName, new RequestCallback<List<EMRPatientInfo>>() {
            @Override
            public void onSuccess(List<EMRPatientInfo> data, ResponseStatus responseStatus) {
                if (page != pageIndex) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more stays enabled until the server marks the response as the last page
                // with an isFinish value of 1.
                refreshLayout.setEnableLoadMore(responseStatus.getIsFinish() != 1);
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                    // Page 0 replaces the whole list, so checked flags from earlier pages are lost
                    // with the old items.
                    patientChoiceAdapter.setNewData(data);
                    if (CollectionUtils.isEmpty(patientChoiceAdapter.getData())) {
                        // An empty first page shows the empty-state footer instead of a blank
                        // list.
                        inflateEmptyFooter(recyclerView);
                    } else {
                        patientChoiceAdapter.removeFooterView(emptyFooterView);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    patientChoiceAdapter.addData(data);
                }
            }

            @Override
            public void onError(ResponseStatus errStatus) {
                if (page != pageIndex) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Steps back after a failed load-more so the next pull asks for the same page
                    // again, e.g. a failure on page 3 returns pageIndex to 2 and the retry
                    // requests 3.
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Undoes a selection: removes the row from the main-screen adapter and clears the checked flag
     * on the popup item with the same medical id. Only the first match is unchecked.
     */
    private void removeSelectedPatient(BaseQuickAdapter adapter, View view, int position) {
        EMRPatientInfo mPatientInfo = (EMRPatientInfo) adapter.getItem(position);
        adapter.remove(position);
        List<EMRPatientInfo> mDatas = patientChoiceAdapter.getData();
        for (EMRPatientInfo info : mDatas) {
            if (info.getMedicalId() == mPatientInfo.getMedicalId()) {
                info.setChecked(false);
                patientChoiceAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Opens the medical detail in choice mode for request 102, whose result checks the item in
     * onActivityResult.
     */
    private void openMedicalDetail(BaseQuickAdapter adapter, View view, int position) {
        EMRPatientInfo patientInfo = (EMRPatientInfo) adapter.getItem(position);
        EMRMedicalDetailExtraInfo extraInfo = new EMRMedicalDetailExtraInfo();
        extraInfo.setMedicalId(patientInfo.getMedicalId());
        extraInfo.setChoice(true);
        Intent intent = new Intent(this, EMRMedicalDetailActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither the doctor nor the patient selection
        // changes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101://选择医生
                    selectedDoctor = (DoctorItemInfo) data.getSerializableExtra("extra_data_key_extra_data");
                    showDoctorInfo();
                    break;
                case 102://指定病历
                    // A missing id defaults to 0 and the result is then ignored; an id not in the
                    // loaded popup list checks nothing, but the selection is still rebuilt.
                    int medicalId = data.getIntExtra("extra_data_key_medical_id", 0);
                    if (medicalId > 0) {
                        List<EMRPatientInfo> mDatas = patientChoiceAdapter.getData();
                        for (EMRPatientInfo info : mDatas) {
                            if (info.getMedicalId() == medicalId) {
                                info.setChecked(true);
                                patientChoiceAdapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        /*获取选中的患者数据*/
                        selectedPatients.clear();
                        for (EMRPatientInfo info : patientChoiceAdapter.getData()) {
                            if (info.isChecked()) {
                                selectedPatients.add(info);
                            }
                        }
                        launchPatientAdapter.setNewData(selectedPatients);
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.activity_emr_launch_doctor_delete_iv, R.id.activity_emr_choice_doctor_iv,
            R.id.activity_emr_launch_create_patient_rl, R.id.activity_emr_launch_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Swaps the visible layouts and clears selectedDoctor.
            case R.id.activity_emr_launch_doctor_delete_iv:
                selectedDoctor = null;
                centerLayout.setVisibility(View.VISIBLE);
                doctorLayout.setVisibility(View.GONE);
                break;
            case R.id.activity_emr_choice_doctor_iv://选择医生
                // The chosen doctor comes back through onActivityResult with request code 101.
                startActivityForResult(new Intent(getThis(), EMRDoctorChoiceActivity.class), 101);
                break;
            case R.id.activity_emr_launch_create_patient_rl:
                showPatientPopup(view);
                break;
            case R.id.activity_emr_launch_btn:
                submitLaunch();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh && refreshLayout != null) {
            needRefresh = false;
            // Re-queries the popup list after a sticky patient-list event, for example after a
            // patient is created on another screen.
            refreshLayout.autoRefresh();
        }
        // Expects every launching intent to carry this extra. Each intent is read once, so a
        // doctor picked through request 101 is kept.
        if (intent == null) return;
        launchExtraInfo = (EMRLaunchOrderExtraInfo) intent.getSerializableExtra("extra_data_key_extra_data");
        intent = null;
        // A doctor passed in by the caller replaces any current selection and switches the header
        // to the doctor card.
        if (launchExtraInfo.getDoctorBaseInfo() != null) {
            selectedDoctor = new DoctorItemInfo();
            selectedDoctor.setDoctorId(launchExtraInfo.getDoctorBaseInfo().getUserId());
            selectedDoctor.setRealName(launchExtraInfo.getDoctorBaseInfo().getRealName());
            selectedDoctor.setHospitalName(launchExtraInfo.getDoctorBaseInfo().getHospitalName());
            selectedDoctor.setDepartmentName(launchExtraInfo.getDoctorBaseInfo().getDepartmentName());
            selectedDoctor.setDoctorLevel(launchExtraInfo.getDoctorBaseInfo().getDoctorLevel());
            showDoctorInfo();
        }
    }

    /**
     * Sticky delivery on the main thread lets an event posted while this screen was not active
     * still mark the list for refresh. Removing it afterwards keeps it from being delivered again
     * on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshPatientList(EMRUpdPatientListEvent event) {
        int getMedicalId = event.getMedicalId();
        Logger.logI(TAG + "#getMedicalId：" + getMedicalId);
        needRefresh = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 展示医生信息
     */
    private void showDoctorInfo() {
        // With no doctor, the layouts stay as they are, so the center placeholder remains visible.
        if (selectedDoctor == null) return;
        centerLayout.setVisibility(View.GONE);
        doctorLayout.setVisibility(View.VISIBLE);
        doctorNameView.setText(selectedDoctor.getRealName());
        String mHospitalName = selectedDoctor.getHospitalName();
        String mDepartmentName = selectedDoctor.getDepartmentName();
        String mDoctorLevel = selectedDoctor.getDoctorLevel();
        // Joins hospital, department and level with two spaces each into one line.
        doctorHospitalView.setText(mHospitalName + "  " + mDepartmentName + "  " + mDoctorLevel);
    }

    /**
     * 展示患者选择弹窗
     */
    private void showPatientPopup(View view) {
        // The popup and its views are built once and reused, so later openings keep the loaded
        // list, search text and checked flags. Building it also creates refreshLayout and starts
        // the first load through autoRefresh.
        if (patientPopup == null) {
            View popLayout = LayoutInflater.from(getThis()).inflate(R.layout.pop_win_emr_choice_patient, null);
            patientPopup = new PopupWindow(popLayout);
            patientPopup.setFocusable(true);
            patientPopup.setOutsideTouchable(true);
            patientPopup.update();
            patientPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            patientPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //新建患者
            RelativeLayout createPatientLayout = popLayout.findViewById(R.id.pop_win_emr_choice_patient_create_patient_rl);
            //列表视图
            popupPatientList = popLayout.findViewById(R.id.pop_win_emr_choice_patient_list_rv);
            popupPatientList.setLayoutManager(new LinearLayoutManager(getThis()));
            popupPatientList.setAdapter(patientChoiceAdapter);
            //关闭按钮
            popLayout.findViewById(R.id.outside_view).setOnClickListener(this::dismissPopup);
            //提交按钮
            popLayout.findViewById(R.id.pop_win_emr_choice_patient_sure_btn).setOnClickListener(this::confirmPatientChoice);
            //患者名称
            patientNameEt = popLayout.findViewById(R.id.pop_win_emr_choice_patient_patient_name_et);
            //搜索按钮
            popLayout.findViewById(R.id.pop_win_emr_choice_patient_patient_search_tv).setOnClickListener(this::searchPatients);
            //新建患者
            createPatientLayout.setOnClickListener(this::createPatient);
            //刷新列表
            refreshLayout = popLayout.findViewById(R.id.pop_win_emr_choice_patient_srl);
            refreshLayout.setOnRefreshListener(this::onPatientListRefresh);
            refreshLayout.setOnLoadMoreListener(this::onPatientListLoadMore);
            /*触发刷新*/
            refreshLayout.autoRefresh();
        }
        // Anchored to the bottom of the window and centered horizontally, spanning the full width
        // set above.
        patientPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void dismissPopup(View view) {
        patientPopup.dismiss();
    }

    private void confirmPatientChoice(View view) {
        // Copies the checked popup items into the main-screen list and closes the popup; unchecked
        // items are dropped from the selection.
        selectedPatients.clear();
        for (EMRPatientInfo info : patientChoiceAdapter.getData()) {
            if (info.isChecked()) {
                selectedPatients.add(info);
            }
        }
        launchPatientAdapter.setNewData(selectedPatients);
        patientPopup.dismiss();
    }

    /**
     * 搜索
     */
    private void searchPatients(View view) {
        // Calls loadPatientList directly rather than through the refresh layout, and resets to
        // page 0 so the results replace the current list.
        pageIndex = 0;
        loadPatientList(popupPatientList, patientNameEt.getText().toString().trim());
    }

    /**
     * 新建患者
     */
    private void createPatient(View view) {
        EMRPatientCreateExtraInfo createPatientExtraData = new EMRPatientCreateExtraInfo();
        // Starts creation with an empty extra; the list here refreshes on return only if an
        // EMRUpdPatientListEvent arrives.
        getNavigator().startPatientCreateActivity(createPatientExtraData);
    }

    /**
     * 下拉列表刷新
     */
    private void onPatientListRefresh(RefreshLayout refreshLayout) {
        pageIndex = 0;
        loadPatientList(popupPatientList, patientNameEt.getText().toString().trim());
    }

    /**
     * 上拉加载更多
     */
    private void onPatientListLoadMore(RefreshLayout refreshLayout) {
        // The page is bumped before the request; on failure loadPatientList decrements it back.
        pageIndex++;
        loadPatientList(popupPatientList, patientNameEt.getText().toString().trim());
    }

    /**
     * 提交会诊查房
     */
    private void submitLaunch() {
        // Topic and goal are required, but a doctor and patients are not: no doctor sends 0 and no
        // patients sends an empty id string.
        int doctorUserId = selectedDoctor == null ? 0 : selectedDoctor.getDoctorId();
        String topic = topicEdit.getText().toString().trim();
        if (StringUtils.isEmpty(topic)) {
            ToastUtils.showShort("请完整填写信息！");
            return;
        }
        String goal = goalEdit.getText().toString().trim();
        if (StringUtils.isEmpty(goal)) {
            ToastUtils.showShort("请完整填写信息！");
            return;
        }
        // Builds a comma-separated list in selection order, e.g. medical ids 12 and 34 become
        // "12,34".
        String medicalIds = "";
        if (selectedPatients.size() > 0) {
            for (EMRPatientInfo patientInfo : selectedPatients) {
                if (!StringUtils.isEmpty(medicalIds)) {
                    medicalIds += ",";
                }
                medicalIds += patientInfo.getMedicalId();
            }
        }

        ProgressDialog progressDialog = createProgressDialog(R.string.upload_ing);
        progressDialog.show();
        EMRRepository.getInstance().updateEmrPatient(doctorUserId, topic, goal, medicalIds, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus responseStatus) {
                // Posts a sticky order-list update event, then opens the result screen and closes
                // this one so the user cannot resubmit the same round.
                EventBus.getDefault().postSticky(new DRUpdOrderListEvent(0));
                EMRLaunchActivity.this.startActivity(new Intent(EMRLaunchActivity.this.getThis(), EMRLaunchResultActivity.class));
                finish();
            }

            @Override
            public void onError(ResponseStatus errStatus) {
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                // The progress dialog is closed here rather than in onSuccess or onError.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Inflated with the list as parent but not attached, so its layout params fit the list; the
     * adapter shows it as a footer.
     */
    private void inflateEmptyFooter(RecyclerView recyclerView) {
        emptyFooterView = LayoutInflater.from(EMRLaunchActivity.this).inflate(R.layout.layout_list_empty, recyclerView, false);
        patientChoiceAdapter.setFooterView(emptyFooterView);
    }

}
