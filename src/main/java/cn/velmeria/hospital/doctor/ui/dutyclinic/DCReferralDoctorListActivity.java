/*
 * Shows a pull-to-refresh list of duty-clinic doctors, grouped into sections, for one project, and
 * lets the user choose a doctor and a visiting time for an online referral. The project either
 * comes in through the intent extra, which hides the project chooser, or defaults to the first
 * project of a loaded list, and it can then be changed from a drop-down popup. Every reload goes
 * through the refresh listener, which reads selectedProject and calls loadDoctorList. A doctor tap
 * records selectedDoctorSection and opens a visiting-time popup. Picking a slot there hands
 * selectedProject, the slot and that doctor to the app manager and closes the page.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import app.api.DutyClinicApi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCProjectChoiceAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCReferralDoctorListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import common.CureTimePopup;
import app.doctor.util.DoctorSectionUtil;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线转诊医生列表
 */
public class DCReferralDoctorListActivity extends NewBaseActivity {

    /**
     * These views are bound by the FindViewById annotations, so they are only usable after the
     * base class has injected them.
     */
    @FindViewById(R.id.act_dcdoctor_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_dcdoctor_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_dcdoctor_list_project_choice_ll)
    private LinearLayout projectChoiceLayout;
    @FindViewById(R.id.activity_dcdoctor_list_project_title_tv)
    private TextView projectTitleView;
    @FindViewById(R.id.activity_dcdoctor_list_project_title_icon_iv)
    private ImageView projectTitleIcon;
    @FindViewById(R.id.activity_dcdoctor_list_empty_ll)
    private LinearLayout emptyLayout;
    @FindViewById(R.id.chat_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.empty_tips)
    private TextView emptyTipsView;

    /**
     * The project popup is built on first use and then reused, while the visiting-time popup is
     * rebuilt on each doctor tap and kept here only so the schedule callback can dismiss it.
     */
    private PopupWindow projectPopupWindow;
    private PopupWindow cureTimePopupWindow;

    private DCProjectChoiceAdapter projectChoiceAdapter;
    private DCReferralDoctorListAdapter doctorListAdapter;

    /**
     * The shared repository instance, used through the DutyClinicApi type for both the project
     * list and the doctor list requests.
     */
    private DutyClinicApi repository = DcDutyRepository.getInstance();

    private List<DCProjectInfo> projectList;
    private List<DCDoctorSectionInfo> doctorSectionList;

    // 项目选择
    private DCProjectInfo selectedProject;
    // 选择的医生
    private DCDoctorSectionInfo selectedDoctorSection;

    /**
     * Returns the layout that holds all the views bound above.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dcdoctor_list;
    }

    /**
     * Creates the lists and adapters before initView attaches them. selectedProject is null when
     * the intent carries no project extra, and that null decides which start-up path initView
     * takes.
     */
    @Override
    protected void initData() {
        selectedProject = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        doctorSectionList = new ArrayList<>();
        projectList = new ArrayList<>();
        // The doctor adapter starts with the empty doctorSectionList, and later loads replace its
        // data through setNewData.
        doctorListAdapter = new DCReferralDoctorListAdapter(R.layout.item_dc_referral_dcotor_list, R.layout.layout_dcdoctor_list_header, doctorSectionList);
        doctorListAdapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));

        projectChoiceAdapter = new DCProjectChoiceAdapter(R.layout.item_dcproject_choice_window, projectList);
        projectChoiceAdapter.setOnItemClickListener((adapter, view, position) -> onProjectItemClick(adapter, view, position));
    }

    /**
     * Loading more is turned off because the doctor request is made once per project with fixed
     * arguments.
     */
    @Override
    protected void initView() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull that happens before any project exists, for example while the project
                // list is still loading, is ended at once with no request.
                if (selectedProject == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                refreshDoctorList(DCReferralDoctorListActivity.this, refreshLayout, selectedProject.getItemId());
            }
        });
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(doctorListAdapter);
        // With a project from the intent the chooser stays hidden and doctors load straight away.
        // Without one, the chooser is shown and loadProjectList picks a project first.
        if (selectedProject != null) {
            projectChoiceLayout.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
        } else {
            projectChoiceLayout.setVisibility(View.VISIBLE);
            loadProjectList();
        }
        actionBar.setTitle("选择在线转诊医生");
    }

    @OnClick({
            R.id.activity_dcdoctor_list_project_choice_ll
    })
    public void onClick(View v) {
        // This is the only click target the annotation registers, so the chooser tap always opens
        // the project popup.
        if (v.getId() == R.id.activity_dcdoctor_list_project_choice_ll) {
            showProjectPopup();
        }
    }

    /**
     * On a non-empty result it picks the first project, shows its name and starts a refresh. On an
     * empty result nothing is selected and no doctor load starts.
     */
    private void loadProjectList() {
        repository.getDutyList(0, "", 0, new ResultCallback<DCListInfo>() {
            @Override
            public void onSuccess(DCListInfo result, ResponseStatus status) {
                if (CollectionUtils.isNotEmpty(result.getProjectInfoList())) {
                    projectList = result.getProjectInfoList();
                    projectChoiceAdapter.setNewData(projectList);

                    selectedProject = projectList.get(0);
                    projectTitleView.setText(selectedProject.getItemName());
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Both outcomes toggle between the list and the empty view, so one of the two is visible after
     * each load. A non-empty result is turned into header and doctor sections by
     * DoctorSectionUtil.
     */
    private void loadDoctorList(@NonNull RefreshLayout refreshLayout, int projectId) {
        doctorSectionList.clear();
        repository.listProjectDoctors(projectId, 1, 2, new ResultCallback<List<DCProjectDoctorListInfo>>() {
            @Override
            public void onSuccess(List<DCProjectDoctorListInfo> result, ResponseStatus status) {
                if (CollectionUtils.isEmpty(result)) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("当前暂无可预约医生");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    doctorListAdapter.setNewData(DoctorSectionUtil.buildDutySections(result));
                }
            }

            @Override
            public void onFinish() {
                // The refresh is ended in onFinish, not in onSuccess, so the refresh indicator is
                // stopped at the end of the request through the callback's finish hook, whatever
                // the success branch did.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * selectedDoctorSection is stored even for header rows. Only a non-header row opens the popup,
     * so the schedule callback that follows always sees the doctor whose popup is open.
     */
    private void onDoctorItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        DCDoctorSectionInfo data = (DCDoctorSectionInfo) adapter.getItem(position);
        selectedDoctorSection = data;
        if (data != null && !data.isHeader) {
            showCureTimePopup(view, data.getUserCureTimeInfo());
        }
    }

    /**
     * The popup is dismissed first, which also resets the arrow icon. The project is then read
     * from the adapter's own data, so it matches the row shown even after loadProjectList has
     * replaced projectList.
     */
    private void onProjectItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        projectPopupWindow.dismiss();
        selectedProject = (DCProjectInfo) adapter.getData().get(position);
        projectTitleView.setText(selectedProject.getItemName());
        refreshLayout.autoRefresh();
    }

    /**
     * The width is taken from the chooser's measured width on the first show only, so later layout
     * changes do not resize the reused popup.
     */
    private void showProjectPopup() {
        if (projectPopupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.layout_dcproject_choice_window, null);
            projectPopupWindow = new PopupWindow(popupView);
            // With focus and outside touch enabled, a tap outside the popup dismisses it, and that
            // runs the listener that restores the down arrow.
            projectPopupWindow.setFocusable(true);
            projectPopupWindow.setOutsideTouchable(true);
            projectPopupWindow.update();

            projectPopupWindow.setWidth(projectChoiceLayout.getMeasuredWidth() - 50);
            projectPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


            projectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    projectTitleIcon.setImageResource(R.mipmap.ic_blue_down_arrow);
                }
            });
            RecyclerView popupRv = popupView.findViewById(R.id.layout_dcproject_choice_windown_rv);
            popupRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
            popupRv.setAdapter(projectChoiceAdapter);
        }
        // The arrow points up while the popup is showing and goes back down in the dismiss
        // listener.
        projectTitleIcon.setImageResource(R.mipmap.ic_blue_up_arrow);
        projectPopupWindow.showAsDropDown(projectChoiceLayout, 25, -15);
    }

    /**
     * A new CureTimePopup is built each time from the tapped doctor's visiting times and anchored
     * to the tapped row. scheduleClickListener receives the user's choice.
     */
    private void showCureTimePopup(@NonNull View anchor, List<DCCureTimeInfo> cureTimeInfoList) {
        cureTimePopupWindow = new CureTimePopup()
                .create(getThisActivity(), cureTimeInfoList, scheduleClickListener)
                .anchor(anchor)
                .build(false);
    }

    // 刷新医生列表数据
    static void refreshDoctorList(@NonNull DCReferralDoctorListActivity activity, @NonNull RefreshLayout refreshLayout, int projectId) {
        activity.loadDoctorList(refreshLayout, projectId);
    }


    /**
     * The dcProjectId argument is not used. The project passed on is selectedProject, and the
     * doctor is rebuilt from the last tapped section through initWithDoctorSessionInfo.
     */
    ClickReceptionScheduleView.DoctorVisitingCallback scheduleClickListener =
            (dcProjectId, doctorVisitingItem, timetableDayItem) -> {
                // 选定出诊时间后回传所选项目、出诊信息和医生，并关闭页面
                getAppManager().onReferralDoctorSelected(selectedProject, doctorVisitingItem, timetableDayItem, new DCDoctorInfo().initWithDoctorSessionInfo(selectedDoctorSection));
                // The popup is dismissed before finish so the page does not close with it still
                // showing.
                cureTimePopupWindow.dismiss();
                finish();
            };
}
