/*
 * Shows one duty project at a time in two fragment tabs, a project-info page and a patient list,
 * with the project picked from a drop-down under the title. loadProjects fetches the project list
 * into projectList and passes the entry at selectedIndex to both fragments through selectProject.
 * Tapping the title either reloads an empty list or opens the popup, whose item click updates
 * selectedIndex and calls selectProject. The radio group switches the pager between tab 0 and tab
 * 1 and swaps the indicator views and text sizes. selectedIndex is the shared state that survives
 * the reload run on each onResume.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCListInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCProjectChoiceAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.fragment.DCDutyProjectInfoFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.fragment.DCDutyProjectPatientListFragment;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import app.common.TabPagerController;

public class DCDutyProjectDetailActivity extends NewBaseActivity {
    private TabPagerController pager;//fragment管理器
    private DCDutyProjectInfoFragment projectInfoFragment;
    private DCDutyProjectPatientListFragment patientListFragment;
    @FindViewById(R.id.act_du_duty_project_details_title_ll)
    private FrameLayout titleLayout;//标题Layout
    @FindViewById(R.id.act_dc_duty_details_back_iv)
    private ImageView backImage;//返回按钮
    @FindViewById(R.id.act_dc_duty_details_title_stv)
    private SuperTextView titleText;//标题文字
    @FindViewById(R.id.act_dc_duty_project_detail_rg)
    private RadioGroup tabRadioGroup;//tab group
    @FindViewById(R.id.act_dc_duty_project_info_rb)
    private RadioButton infoRadio;//项目详情
    @FindViewById(R.id.act_dc_duty_project_patient_list_rb)
    private RadioButton patientListRadio;//病例列表
    @FindViewById(R.id.tab_one)
    private View tabOne;
    @FindViewById(R.id.tab_two)
    private View tabTwo;
    /**
     * Replaced by a new adapter each time the popup opens, bound to the projectList passed in at
     * that moment.
     */
    private DCProjectChoiceAdapter choiceAdapter;
    private List<DCProjectInfo> projectList;
    /**
     * Position in projectList of the shown project; set by popup clicks and range-checked on each
     * reload.
     */
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dcduty_detail;
    }

    @Override
    protected void initViews() {
        bindListeners();
        // Matches the indicator views to whichever radio button the layout starts with checked,
        // because the listener bound just above only reacts to later changes.
        setTabVisible(infoRadio.isChecked());
        projectInfoFragment = new DCDutyProjectInfoFragment();
        patientListFragment = new DCDutyProjectPatientListFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(projectInfoFragment);
        fragments.add(patientListFragment);
        // Index 0 is the info fragment and index 1 the patient list; the radio handler's
        // selectTab(0) and selectTab(1) depend on this order.
        pager = new TabPagerController.Builder()
                .containerId(R.id.act_dc_duty_project_detail_fl)
                .fragments(fragments)
                .fragmentManager(getSupportFragmentManager())
                .defaultIndex(0)
                .build();
        pager.show();
        // Both this call and the one in onResume start a fetch, and each result re-applies the
        // project at selectedIndex.
        loadProjects();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProjects();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onTitleClick(View view) {
        // A list that is empty or not yet loaded triggers a fetch instead of an empty popup, so
        // the user must tap again once it arrives.
        if (CollectionUtils.isEmpty(projectList)) {
            loadProjects();
        } else {
            showProjectPopup(projectList);
        }
    }

    private void loadProjects() {
        // An empty result still replaces projectList but leaves the title and fragments showing
        // the previous project.
        DcDutyRepository.getInstance().getDutyList(0, "", 0, new ResultCallback<DCListInfo>() {
            @Override
            public void onResult(DCListInfo dcListInfo, ResponseStatus status) {
                projectList = dcListInfo.getProjectInfoList();
                if (CollectionUtils.isNotEmpty(projectList)) {
                    // selectedIndex is kept across reloads, so the refresh in onResume re-applies
                    // the project the user last picked, unless the reloaded list is now too short.
                    if (selectedIndex >= projectList.size()) {
                        // Example: if the list shrinks from 5 to 3 entries while selectedIndex is
                        // 4, it resets to 0 and the first project is shown.
                        selectedIndex = 0;
                    }
                    selectProject(projectList.get(selectedIndex));
                }
            }
        });
    }

    private void showProjectPopup(List<DCProjectInfo> projectList) {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_dcproject_choice_window, null);
        PopupWindow popupWindow = new PopupWindow(popView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Near full-screen width: on a 1080-pixel-wide screen the popup is 1030 pixels.
        popupWindow.setWidth(DisplayUtils.getScreenMetrics().widthPixels - 50);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Restores the downward arrow on any dismissal, whether by item click or by an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleText.setCenterTvDrawableRight(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_bottom));
            }
        });
        titleText.setCenterTvDrawableRight(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_up));
        choiceAdapter = new DCProjectChoiceAdapter( R.layout.item_dcproject_choice_window, projectList);
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> onPopupItemClick(popupWindow, adapter, view, position));
        RecyclerView recyclerView = popView.findViewById(R.id.layout_dcproject_choice_windown_rv);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(DCDutyProjectDetailActivity.this));
        recyclerView.setAdapter(choiceAdapter);
        // Drops below the title bar, shifted 25 pixels right and 15 pixels up.
        popupWindow.showAsDropDown(titleLayout, 25, -15);
    }

    private void onPopupItemClick(PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int position) {
        // selectedIndex is stored even when the item turns out null, so the next reload re-applies
        // that position.
        popupWindow.dismiss();
        selectedIndex = position;
        DCProjectInfo dcProjectInfo = (DCProjectInfo) adapter.getItem(position);
        if (dcProjectInfo != null) {
            selectProject(dcProjectInfo);
        }

    }

    /**
     * 选中某一项目
     */
    private void selectProject(DCProjectInfo projectInfo) {
        // The info fragment receives the whole project, while the patient list receives only its
        // item id.
        titleText.setCenterString(projectInfo.getItemName());
        if (null != projectInfoFragment) {
            projectInfoFragment.setProjectInfo(projectInfo);
        }
        if (null != patientListFragment) {
            patientListFragment.setItemId(projectInfo.getItemId());
        }
    }

    /**
     * true shows tabOne and hides tabTwo; false does the reverse, so exactly one indicator is
     * visible.
     */
    private void setTabVisible(boolean visible) {
        tabOne.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabTwo.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void bindListeners() {
        backImage.setOnClickListener(this::onBackClick);
        titleText.setOnClickListener(this::onTitleClick);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ignores check changes that happen before initViews has built the pager.
                if (null != pager) {
                    switch (checkedId) {
                        case R.id.act_dc_duty_project_info_rb:
                            setTabVisible(true);
                            pager.selectTab(0);
                            // The selected tab's label is set to 18 and the other to 16.
                            infoRadio.setTextSize(18);
                            patientListRadio.setTextSize(16);
                            break;
                        case R.id.act_dc_duty_project_patient_list_rb:
                            setTabVisible(false);
                            pager.selectTab(1);
                            patientListRadio.setTextSize(18);
                            infoRadio.setTextSize(16);
                            break;
                        default:
                    }
                }
            }
        });

    }
}
