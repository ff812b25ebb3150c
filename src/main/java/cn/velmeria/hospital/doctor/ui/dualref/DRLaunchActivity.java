/*
 * Lets the signed-in doctor start a referral of one patient to a receiving doctor, using the ids
 * passed in the launching intent. loadData sends three separate requests (receiving doctor,
 * patient record, patient labels), and each callback stores its result in a field and fills in the
 * views. Two popups let the user pick a patient label and page or search through a patient list;
 * picking or creating a patient opens another screen. When a new intent arrives, the extra is
 * replaced and only the patient is loaded again. submitTransfer checks the stored fields, sends
 * the referral and closes the screen on success.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRPatientChoiceAdapter;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRPatientLabelAdapter;
import cn.velmeria.hospital.doctor.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtil;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：发起转诊单界面
 */
public class DRLaunchActivity extends NewBaseActivity {
    /**
     * Label options from the server; labelAdapter starts on this empty list. loadPatientLabels
     * replaces this field and the adapter's data with the same result, so onLabelItemClick can
     * index either by position.
     */
    private List<DRConfigInfo> configInfos = new ArrayList<>();
    /**
     * Id of the signed-in user, taken from the session; bindDoctorInfo uses it to fetch the sender
     * line.
     */
    private int currentUserId = 0;
    /**
     * Starting backing list for choiceAdapter; pages loaded later replace or extend the adapter's
     * data.
     */
    private List<DRPatientInfo> patientInfos = new ArrayList<>();

    @FindViewById(R.id.activity_drlaunch_doctor_avatar_civ)
    private CircleImageView doctorAvatar;
    @FindViewById(R.id.activity_drlaunch_doctor_name_tv)
    private TextView doctorName;
    @FindViewById(R.id.activity_drlaunch_doctor_level_tv)
    private TextView doctorLevel;
    @FindViewById(R.id.activity_drlaunch_doctor_hospital_tv)
    private TextView doctorHospital;

    @FindViewById(R.id.activity_drlaunch_send_reason_et)
    private EditText sendReason;

    @FindViewById(R.id.activity_drlaunch_patient_info_tv)
    private TextView patientInfo;
    @FindViewById(R.id.activity_drlaunch_contact_info_tv)
    private TextView contactInfo;
    @FindViewById(R.id.activity_drlaunch_createdt_tv)
    private TextView createDate;
    @FindViewById(R.id.activity_drlaunch_patient_label_tv)
    private TextView patientLabel;

    @FindViewById(R.id.activity_drlaunch_sender_item)
    private DCIssueOrderTitleAndValueItem senderItem;
    @FindViewById(R.id.activity_drlaunch_receiver_item)
    private DCIssueOrderTitleAndValueItem receiverItem;

    @FindViewById(R.id.activity_drlaunch_patient_info_ll)
    private LinearLayout patientInfoLayout;

    /**
     * initData reads the user info from this session, so it must be set before initData runs.
     */
    @AppApplication.Inject
    protected UserSession globalData;

    /**
     * labelPopup is rebuilt on every open, while patientChoicePopup is built once and reused.
     */
    private PopupWindow labelPopup;
    private PopupWindow patientChoicePopup;
    /**
     * Ids from the intent extra. Almost every load and click reads it without a null check, so the
     * extra is expected to be present.
     */
    private DRLaunchExtraInfo launchExtraInfo;
    /**
     * Null until the load callback sets it; submitTransfer refuses to send while either field is
     * null.
     */
    private DRDoctorBaseInfo doctorBaseInfo;
    private DRPatientBaseInfo patientBaseInfo;

    private DRPatientLabelAdapter labelAdapter;
    private DRPatientChoiceAdapter choiceAdapter;

    /**
     * Only assigned when the patient popup is first built; loadPatients callbacks use it to stop
     * the refresh and load-more indicators.
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Zero-based page currently wanted: refresh and search reset it to 0, load-more increments it
     * first, and a failed load-more moves it back.
     */
    private int pageIndex;

    /**
     * Stays null until the user taps a label in the popup.
     */
    private DRConfigInfo selectedConfig;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_drlaunch;
    }

    @Override
    protected void initData() {
        // Read under the same key that onNewIntent reads.
        launchExtraInfo = (DRLaunchExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        currentUserId = globalData.getUserInfo().getUserId();

        // Both adapters are created here so the popups and load callbacks can use them before any
        // data has arrived.
        labelAdapter = new DRPatientLabelAdapter(R.layout.item_drpatient_label, configInfos);
        choiceAdapter = new DRPatientChoiceAdapter(R.layout.item_drpatient_list, patientInfos);
    }

    @Override
    protected void loadData() {
        // The three requests do not depend on each other, and their callbacks may arrive in any
        // order.
        loadDoctorInfo();
        loadPatientInfo();
        loadPatientLabels();
    }

    @OnClick({R.id.activity_drlaunch_patient_label_ll, R.id.activity_drlaunch_patient_info_detail_tv, R.id.activity_drlaunch_choice_patient_tv, R.id.activity_drlaunch_apply_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_drlaunch_apply_btn:
                submitTransfer();
                break;
            case R.id.activity_drlaunch_choice_patient_tv:
                showPatientChoicePopup(view);
                break;
            case R.id.activity_drlaunch_patient_label_ll:
                showPatientLabelPopup(view);
                break;
            case R.id.activity_drlaunch_patient_info_detail_tv:
                // Opens the record detail for the ids this screen was started with. Unlike
                // onPatientChoiceClick, it does not set the launch flag.
                DRMedicalDetailExtraInfo medicalDetailExtraInfo = new DRMedicalDetailExtraInfo();
                medicalDetailExtraInfo.setItemId(launchExtraInfo.getItemId());
                medicalDetailExtraInfo.setOrderId(launchExtraInfo.getOrderId());
                medicalDetailExtraInfo.setMedicalId(launchExtraInfo.getMedicalId());
                medicalDetailExtraInfo.setDoctorId(launchExtraInfo.getDoctorId());

                getAppDisplay().startDRMedicalDetailActivity(medicalDetailExtraInfo);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extra replaces the old one, but only the patient is reloaded; the doctor and
        // labels from the first load stay as they were.
        launchExtraInfo = (DRLaunchExtraInfo) intent.getSerializableExtra("extra_data_key_extra_data");
        loadPatientInfo();
    }

    private void loadPatientLabels() {
        // The result replaces configInfos and is handed to the adapter, so the adapter rows and
        // configInfos keep the same positions.
        DRRepository.getInstance().getConfigs(launchExtraInfo.getItemId(), 1, new ResultCallback<List<DRConfigInfo>>() {
            @Override
            public void onSuccess(List<DRConfigInfo> result, ResponseStatus responseStatus) {
                configInfos = result;
                labelAdapter.setNewData(configInfos);
            }
        });
    }

    private void loadDoctorInfo() {
        // A doctor id of 0 skips the request. doctorBaseInfo then stays null and submitTransfer
        // stops with a toast.
        if (launchExtraInfo.getDoctorId() == 0) return;
        DRRepository.getInstance().getDoctorBaseInfo(launchExtraInfo.getDoctorId(), new ResultCallback<DRDoctorBaseInfo>() {
            @Override
            public void onSuccess(DRDoctorBaseInfo result, ResponseStatus responseStatus) {
                doctorBaseInfo = result;
                bindDoctorInfo();
            }
        });
    }

    private void loadPatientInfo() {
        // A medical id of 0 means no patient yet, so patientInfoLayout keeps its layout visibility
        // and submitTransfer asks for a patient.
        if (launchExtraInfo.getMedicalId() == 0) return;

        DRRepository.getInstance().getPatientBaseInfo(launchExtraInfo.getMedicalId(), new ResultCallback<DRPatientBaseInfo>() {
            @Override
            public void onSuccess(DRPatientBaseInfo result, ResponseStatus responseStatus) {
                patientBaseInfo = result;
                bindPatientInfo();
            }
        });
    }

    private void loadPatients(RecyclerView recyclerView, String key) {
        // The requested page is kept with the request, so refresh, search and load-more all
        // go through this one request with a page size of 10. Page 0 is the first page.
        final int page = pageIndex;
        DRRepository.getInstance().getPatientList(launchExtraInfo.getItemId(), key, page, 10, new ResultCallback<List<DRPatientInfo>>() {
            @Override
            public void onSuccess(List<DRPatientInfo> result, ResponseStatus responseStatus) {
                // Drops late results. Example: a load-more for page 2 is in flight, the user
                // searches so pageIndex becomes 0, and the page 2 reply then arrives. Since 2 ≠ 0,
                // only the load-more indicator is stopped and the list is left alone.
                if (page != pageIndex) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // 1 means there is no further page
                refreshLayout.setEnableLoadMore(responseStatus.getIsFinish() != 1);
                // The first page replaces the list and switches the empty footer on or off; later
                // pages are appended.
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                    choiceAdapter.setNewData(result);
                    if (CollectionUtils.isEmpty(choiceAdapter.getData())) {
                        // Each empty first page inflates a new footer and keeps it in footerView,
                        // which is what removeFooterView later takes away.
                        showNoDataFooter(recyclerView);
                    } else {
                        choiceAdapter.removeFooterView(footerView);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                    choiceAdapter.addData(result);
                }
            }

            @Override
            public void onFailed(ResponseStatus responseStatus) {
                super.onFailed(responseStatus);
                // A failed first page only stops the refresh. A failed later page steps pageIndex
                // back so the next load-more asks for the same page again. Example: page 3 fails,
                // pageIndex goes to 2, and the next load-more requests 3. If pageIndex was reset
                // in the meantime, it is left alone.
                if (page == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    if (page == pageIndex) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    private void bindDoctorInfo() {
        if (doctorBaseInfo == null) return;
        // The avatar URL is built from the doctor id in the intent extra, not from the loaded
        // info.
        ImageLoader.loadImage(doctorAvatar, this, ImageUrls.buildPngUrl(false, launchExtraInfo.getDoctorId(), "0"));
        doctorName.setText(doctorBaseInfo.getRealName());
        doctorLevel.setText(doctorBaseInfo.getDoctorLevel());
        doctorHospital.setText(doctorBaseInfo.getHospitalName());

        // The sender line needs a second request for the signed-in user and fills in later. The
        // receiver line is set at once from the loaded doctor. Both use hospital and name
        // separated by two spaces.
        DoctorRepository.getInstance().getDoctorBase(currentUserId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, ResponseStatus responseStatus) {
                senderItem.setValue(result.getHospitalName() + "  " + result.getRealName());
            }
        });
        receiverItem.setValue(doctorBaseInfo.getHospitalName() + "  " + doctorBaseInfo.getRealName());
    }

    private void bindPatientInfo() {
        if (patientBaseInfo == null) return;
        patientInfoLayout.setVisibility(View.VISIBLE);
        StringBuffer msg = new StringBuffer();
        // Builds name, age and gender separated by single spaces. An empty name becomes blank, an
        // empty age becomes "-", and gender 1 shows 男 while any other value shows 女. Example:
        // empty name, age "30", gender 1 gives " 30 男".
        msg.append(StringUtils.isEmpty(patientBaseInfo.getPatientName()) ? "" : patientBaseInfo.getPatientName()).append(" ").append(StringUtils.isEmpty(patientBaseInfo.getAge()) ? "-" : patientBaseInfo.getAge()).append(" ").append((patientBaseInfo.getGender() == 1 ? "男" : "女"));
        patientInfo.setText(msg.toString());

        StringBuffer contactMsg = new StringBuffer();
        // Contact name and phone joined by one space, each left blank when empty.
        contactMsg.append(StringUtils.isEmpty(patientBaseInfo.getContactsName()) ? "" : patientBaseInfo.getContactsName()).append(" ").append(StringUtils.isEmpty(patientBaseInfo.getContactsPhone()) ? "" : patientBaseInfo.getContactsPhone());
        contactInfo.setText(contactMsg.toString());
        createDate.setText(StringUtils.isEmpty(patientBaseInfo.getInsertYMD()) ? "" : patientBaseInfo.getInsertYMD());
    }

    private void showPatientLabelPopup(View view) {
        // A new window is built on each open; the shared labelAdapter is attached again and its
        // click listener replaced.
        View pop = LayoutInflater.from(getThisActivity()).inflate(R.layout.pop_win_drpatient_label, null);
        labelPopup = new PopupWindow(pop);
        labelPopup.setFocusable(true);
        labelPopup.setOutsideTouchable(true);
        labelPopup.update();
        labelPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        labelPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rv = pop.findViewById(R.id.pop_win_drpatient_label_rv);
        rv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        rv.setAdapter(labelAdapter);

        labelAdapter.setOnItemClickListener((adapter, v, i) -> onLabelItemClick(adapter, v, i));

        // Anchored below the label text view, not below the tapped view.
        labelPopup.showAsDropDown(patientLabel, 0, 0);
    }

    private void onLabelItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The stored config comes from the adapter, while the shown text comes from configInfos at
        // the same position; the two agree because both hold the same loaded list.
        selectedConfig = labelAdapter.getItem(position);
        patientLabel.setText(configInfos.get(position).getConfName());
        labelPopup.dismiss();
    }

    /**
     * The most recently inflated empty-list footer, kept so a later non-empty first page can
     * remove it.
     */
    private View footerView;

    private void showPatientChoicePopup(View view) {
        // Built only on the first open. Later opens reshow the same window with its list, search
        // text and page unchanged.
        if (patientChoicePopup == null) {
            View pop = LayoutInflater.from(getThisActivity()).inflate(R.layout.pop_win_dr_choice_patient, null);
            patientChoicePopup = new PopupWindow(pop);
            patientChoicePopup.setFocusable(true);
            patientChoicePopup.setOutsideTouchable(true);
            patientChoicePopup.update();
            patientChoicePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            patientChoicePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout createPatient = pop.findViewById(R.id.pop_win_dr_choice_patient_create_patient_rl);
            RecyclerView rv = pop.findViewById(R.id.pop_win_dr_choice_patient_list_rv);

            rv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
            rv.setAdapter(choiceAdapter);

            choiceAdapter.setOnItemClickListener((adapter, v, i) -> onPatientChoiceClick(adapter, v, i));
            createPatient.setOnClickListener(v -> onCreatePatientClick(v));
            pop.findViewById(R.id.outside_view).setOnClickListener(v -> onOutsideClick(v));

            EditText patientName = pop.findViewById(R.id.drchoice_patient_name_et);
            pop.findViewById(R.id.drchoice_patient_search_tv).setOnClickListener(v -> onSearchClick(rv, patientName, v));
            refreshLayout = pop.findViewById(R.id.drchoice_patient_srl);
            refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshPatients(rv, patientName, refreshLayout));
            refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMorePatients(rv, patientName, refreshLayout));

            // Starts the refresh listener, so the first open loads page 0.
            refreshLayout.autoRefresh();
        }

        patientChoicePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Refresh and search both restart at page 0 with the trimmed search text; load-more moves to
     * the next page before asking.
     */
    private void onRefreshPatients(RecyclerView recyclerView, EditText patientName, RefreshLayout refreshLayout) {
        pageIndex = 0;
        loadPatients(recyclerView, patientName.getText().toString().trim());
    }

    private void onLoadMorePatients(RecyclerView recyclerView, EditText patientName, RefreshLayout refreshLayout) {
        pageIndex++;
        loadPatients(recyclerView, patientName.getText().toString().trim());
    }

    private void onSearchClick(RecyclerView rv, EditText patientName, View view) {
        pageIndex = 0;
        loadPatients(rv, patientName.getText().toString().trim());
    }

    private void onOutsideClick(View view) {
        patientChoicePopup.dismiss();
    }

    /**
     * A new patient has no order or record yet, so both ids are sent as 0.
     */
    private void onCreatePatientClick(View view) {
        patientChoicePopup.dismiss();

        DRPatientCreateExtraInfo createExtraInfo = new DRPatientCreateExtraInfo();
        createExtraInfo.setItemId(launchExtraInfo.getItemId());
        createExtraInfo.setOrderId(0);
        createExtraInfo.setMedicalId(0);
        createExtraInfo.setDoctorId(launchExtraInfo.getDoctorId());

        getAppDisplay().startDRPatientCreateActivity(createExtraInfo);
    }

    /**
     * Opens the chosen patient's record detail with that row's order and record ids, and marks it
     * as part of a launch.
     */
    private void onPatientChoiceClick(BaseQuickAdapter adapter, View view, int position) {
        patientChoicePopup.dismiss();

        DRMedicalDetailExtraInfo medicalDetailExtraInfo = new DRMedicalDetailExtraInfo();
        medicalDetailExtraInfo.setItemId(launchExtraInfo.getItemId());
        medicalDetailExtraInfo.setOrderId(choiceAdapter.getItem(position).getOrderId());
        medicalDetailExtraInfo.setMedicalId(choiceAdapter.getItem(position).getMedicalId());
        medicalDetailExtraInfo.setDoctorId(launchExtraInfo.getDoctorId());
        medicalDetailExtraInfo.setLaunch(true);

        getAppDisplay().startDRMedicalDetailActivity(medicalDetailExtraInfo);
    }

    private void showNoDataFooter(RecyclerView recyclerView) {
        // Inflated against the list so its layout params apply, but not attached here;
        // setFooterView adds it.
        footerView = LayoutInflater.from(this).inflate(R.layout.fragment_no_data_list, recyclerView, false);
        choiceAdapter.setFooterView(footerView);
    }

    private void submitTransfer() {
        // Checks run in this order: patient, label, reason, receiving doctor. The first one
        // missing shows a toast and stops the submit.
        if (patientBaseInfo == null) {
            ToastUtil.showToast("请选择患者或新增患者！");
            return;
        }

        if (selectedConfig == null) {
            ToastUtil.showToast("请选择患者标签！");
            return;
        }

        String strReason = sendReason.getText().toString().trim();
        if (StringUtils.isEmpty(strReason)) {
            ToastUtil.showToast("请输入转诊原因！");
            return;
        }

        if (doctorBaseInfo == null) {
            ToastUtil.showToast("未获取到接收医生信息！");
            return;
        }

        // The dialog is dismissed in onFinish, not separately in the success and failure branches.
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.data_committing));
        progressDialog.show();

        // The receiver is the loaded doctor's user id, not the doctor id from the extra, and the
        // label is sent by its config id with the trimmed reason.
        DRRepository.getInstance().updateRecord(launchExtraInfo.getOrderId(),
                launchExtraInfo.getMedicalId(),
                doctorBaseInfo.getUserId(),
                selectedConfig.getConfId(),
                strReason, new ResultCallback<Void>() {
            @Override
            public void onFailed(ResponseStatus responseStatus) {
                super.onFailed(responseStatus);
                ToastUtil.showToastRes(R.string.network_busy);
            }

            @Override
            public void onSuccess(Void result, ResponseStatus responseStatus) {
                ToastUtil.showToast("转诊发起成功！");
                // Closes the screen only after a successful send; on failure it stays open with
                // the entered values.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }
}
