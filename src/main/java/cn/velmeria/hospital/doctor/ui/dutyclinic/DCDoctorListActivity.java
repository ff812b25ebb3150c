/*
 * Lists the doctors of a duty-clinic project and starts either patient input or slot booking for
 * one of them. If the intent carries a project, the project selector is hidden and doctors load at
 * once. Otherwise projects are fetched, the first is selected, and a drop-down popup lets the user
 * switch. Each refresh loads the doctors of selectedProject, which DoctorSectionUtil groups into
 * header sections. Adapter taps arrive in onActionClick: type 1 opens patient input, and type 2
 * opens a cure-time popup whose slot choice starts the appointment screen through
 * reservationListener.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDoctorListAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCProjectChoiceAdapter;
import cn.velmeria.hospital.doctor.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.doctor.util.DoctorSectionUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import common.CureTimePopup;

public class DCDoctorListActivity extends NewBaseActivity implements DCDoctorListAdapter.OnDoctorActionListener {

    @FindViewById(R.id.act_dcdoctor_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_dcdoctor_list_rv)
    private RecyclerView doctorRecyclerView;
    @FindViewById(R.id.activity_dcdoctor_list_project_choice_ll)
    private LinearLayout projectChoiceLayout;
    @FindViewById(R.id.activity_dcdoctor_list_project_title_tv)
    private TextView projectTitleText;
    @FindViewById(R.id.activity_dcdoctor_list_project_title_icon_iv)
    private ImageView projectTitleIcon;
    @FindViewById(R.id.activity_dcdoctor_list_empty_ll)
    private LinearLayout emptyLayout;
    @FindViewById(R.id.empty_tips)
    private TextView emptyTipsText;

    /**
     * Created lazily on first use and reused after that.
     */
    private PopupWindow projectChoicePopup;
    /**
     * A new popup is made on each type-2 tap. The reference is kept so reservationListener can
     * dismiss it.
     */
    private PopupWindow cureTimePopup;
    /**
     * Set on each type-2 action tap. reservationListener builds the doctor info for the
     * appointment screen from it.
     */
    private DCDoctorSectionInfo selectedSection;
    private DCProjectChoiceAdapter projectChoiceAdapter;
    private DCDoctorListAdapter doctorAdapter;
    /**
     * These two lists are created in initData and handed to the adapters' constructors.
     */
    private List<DCProjectInfo> projectList;
    private List<DCDoctorSectionInfo> sectionList;
    private DCProjectInfo selectedProject;
    /**
     * When a slot is picked, this starts the appointment screen with the current project, slot,
     * day and the doctor from selectedSection, then dismisses the popup and closes this list.
     */
    ClickReceptionScheduleView.DoctorVisitingCallback reservationListener = new ClickReceptionScheduleView.DoctorVisitingCallback() {
        @Override
        public void onItemSelected(int projectId, DoctorVisitingItem visitingItem, TimetableDayItem visitingDay) {
            getAppDisplay().startDCAppointmentPatientInfoActivity(selectedProject, visitingItem, visitingDay,new DCDoctorInfo().initWithDoctorSessionInfo(selectedSection));
            cureTimePopup.dismiss();
            finish();
        }
    };

    /**
     * Clears sectionList before the request. An empty or null result shows the empty-state layout
     * instead of the list. onFinish ends the refresh animation whatever the outcome, including on
     * the guard path in initViews.
     */
    private void loadDoctors(RefreshLayout refreshLayout,int id) {
        sectionList.clear();
        DcDutyRepository.getInstance().listProjectDoctors(id, 1,1, new ResultCallback<List<DCProjectDoctorListInfo>>() {
            @Override
            public void onSuccess(List<DCProjectDoctorListInfo> dcProjectDoctorListInfoList, ResponseStatus responseStatus) {
                if (CollectionUtils.isEmpty(dcProjectDoctorListInfoList)) {
                    doctorRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsText.setText("当前暂无可呼叫和可预约的医生");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    doctorRecyclerView.setVisibility(View.VISIBLE);
                    // Rebuilds the adapter data as header and doctor rows.
                    doctorAdapter.setNewData(DoctorSectionUtil.buildRoleSections(dcProjectDoctorListInfoList));
                }
            }
            @Override
            public void onFinish() {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The first project is auto-selected. The refresh is triggered only then, because the refresh
     * listener loads nothing without selectedProject. An empty result leaves it null and loads no doctors.
     */
    private void loadProjects() {
        // Fetches the project list with fixed arguments. Only a non-empty list changes any state.
        DcDutyRepository.getInstance().getDutyList(0, "", 0, new ResultCallback<DCListInfo>() {
            @Override
            public void onSuccess(DCListInfo dcListInfo, ResponseStatus status) {
                if (CollectionUtils.isNotEmpty(dcListInfo.getProjectInfoList())) {
                    projectList = dcListInfo.getProjectInfoList();
                    projectChoiceAdapter.setNewData(projectList);
                    selectedProject = projectList.get(0);
                    projectTitleText.setText(selectedProject.getItemName());
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Dismisses the popup first, then reads the project at the tapped position from the adapter's
     * own data and reloads the doctors for it.
     */
    private void onProjectSelected(BaseQuickAdapter adapter, View view, int position) {
        projectChoicePopup.dismiss();
        selectedProject = (DCProjectInfo) adapter.getData().get(position);
        projectTitleText.setText(selectedProject.getItemName());
        refreshLayout.autoRefresh();
    }

    /**
     * The popup is built once, with a width 50 px narrower than the measured selector. The arrow
     * icon points up while the popup is open, and the dismiss listener turns it back down.
     */
    private void showProjectChoiceWindow() {
        if (projectChoicePopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dcproject_choice_window, null);
            projectChoicePopup = new PopupWindow(view);
            projectChoicePopup.setFocusable(true);
            projectChoicePopup.setOutsideTouchable(true);
            projectChoicePopup.update();
            projectChoicePopup.setWidth(projectChoiceLayout.getMeasuredWidth() -50);
            projectChoicePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            projectChoicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    projectTitleIcon.setImageResource(R.mipmap.ic_blue_down_arrow);
                }
            });
            RecyclerView projectChoiceRecyclerView = view.findViewById(R.id.layout_dcproject_choice_windown_rv);
            projectChoiceRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
            projectChoiceRecyclerView.setAdapter(projectChoiceAdapter);
        }
        projectTitleIcon.setImageResource(R.mipmap.ic_blue_up_arrow);
        // Drops below the selector, offset 25 px right and 15 px up.
        projectChoicePopup.showAsDropDown(projectChoiceLayout, 25, -15);
    }
    private void showCureTimeWindow(View view, List<DCCureTimeInfo> userCureTimeInfo){
        cureTimePopup= new CureTimePopup().init(getActivity(),userCureTimeInfo,reservationListener).setAnchor(view).show(false);
    }

    @Override
    protected void initData() {
        // Optional extra. When it is null, initViews shows the project selector and loads
        // projects.
        selectedProject = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        sectionList = new ArrayList<>();
        projectList = new ArrayList<>();
        doctorAdapter = new DCDoctorListAdapter(R.layout.item_dcdcotor_list, R.layout.layout_dcdoctor_list_header, sectionList, this);
        projectChoiceAdapter = new DCProjectChoiceAdapter(R.layout.item_dcproject_choice_window, projectList);
        // Taps in the project popup are routed to onProjectSelected.
        projectChoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            onProjectSelected(adapter, view, position);
        });
    }

    @Override
    protected void initViews() {
        refreshLayout.setEnableLoadMore(false);
        // Refreshing without a project just stops the animation. This covers the time before
        // loadProjects has picked one.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            if (selectedProject == null) {
                refreshLayout1.finishRefresh();
                return;
            }
            loadDoctors(refreshLayout1, selectedProject.getItemId());
        });
        doctorRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        doctorRecyclerView.setAdapter(doctorAdapter);
        // A project passed in fixes the choice, so the selector is hidden and doctors load right
        // away.
        if (selectedProject != null) {
            projectChoiceLayout.setVisibility(View.GONE);
            refreshLayout.autoRefresh();
        } else {
            projectChoiceLayout.setVisibility(View.VISIBLE);
            loadProjects();
        }
    }

    @OnClick(R.id.activity_dcdoctor_list_project_choice_ll)
    public void onClick(View v) {
        if (v.getId() == R.id.activity_dcdoctor_list_project_choice_ll) {
            showProjectChoiceWindow();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dcdoctor_list;
    }

    /**
     * Header rows and null entries are ignored for both action types.
     */
    @Override
    public void onActionClick(int clickType, DCDoctorSectionInfo doctor) {
        if (clickType == 1) {
            if (doctor == null || doctor.isHeader) {
                return;
            }
            // Passes the project item id and its isFilling flag along with the doctor.
            // selectedProject is set whenever doctors are listed, because the refresh only loads
            // with it set.
            getAppDisplay().startDCInputPatientInfoActivity(selectedProject.getItemId(), selectedProject.getIsFilling(), new DCDoctorInfo().initWithDoctorSessionInfo(doctor));
            finish();
        } else if (clickType == 2) {
            // Assigned before the header and null check, so it always holds the last type-2 tap.
            selectedSection = doctor;
            if (doctor == null || doctor.isHeader) {
                return;
            }
            showCureTimeWindow(refreshLayout, doctor.getUserCureTimeInfo());
        }
    }

}
