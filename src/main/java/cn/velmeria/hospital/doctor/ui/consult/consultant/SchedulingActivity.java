/*
 * Shares one container between the schedule list fragment and a visits fragment. Picking a
 * schedule shows the tab group and puts a visits fragment on the back stack above the list, under
 * the entry name TAG_VISIT_ALL. Switching tabs pops that entry and pushes a new fragment, so only
 * one visits entry exists at a time. mSelectedSchedule is the state that says whether visits are
 * showing, and both the tab listener and back handling depend on it. The filter and search screens
 * are started for a result, and their answers replace the stored conditions that the fragments
 * read through the two getters.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.ScheduingListInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitScreenInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

/**
 * 会诊排班（顾问工作台）
 * <p>
 * Shows the consultation schedules in progress ({@link ConsultantCarryOnFragment}); a tapped
 * schedule opens its visits in two tabs, all visits ({@link VisitAllFragment}, where unpaid ones
 * can be paid in advance) and finished ones ({@link VisitFinishFragment}); back returns to the
 * schedules. The search and filter conditions are kept here: the fragments read them through
 * {@link #getSearchScheduingInfo()} and {@link #getVisitScreenInfo()} each time they start, so
 * coming back from the search or filter screen reloads them with the new conditions.
 */
public class SchedulingActivity extends NewBaseActivity {
    /**
     * Request codes telling the filter and search results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_SCREEN = 301;
    private static final int REQUEST_CODE_SEARCH = 302;
    /**
     * Fragment tags; TAG_VISIT_ALL is also the back stack entry name for both visit tabs, so
     * popping by it removes whichever tab is showing.
     */
    private static final String TAG_SCHEDULES = "tag_schedules";
    private static final String TAG_VISIT_ALL = "tag_visit_all";
    private static final String TAG_VISIT_FINISH = "tag_visit_finish";

    @FindViewById(R.id.activity_scheduling_title_bar)
    private AppActionBar mTitleBar;
    @FindViewById(R.id.activity_scheduling_tab_rg)
    private RadioGroup mTabRg;

    /**
     * Null until a search or filter screen returns OK; the getters can hand null to the fragments.
     */
    private SearchScheduingInfo mSearchInfo;
    private VisitScreenInfo mScreenInfo;
    /**
     * Non-null exactly while a schedule's visits are shown.
     */
    private ScheduingListInfo mSelectedSchedule;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scheduling;
    }

    @Override
    protected void setupViews() {
        // After recreation the fragment manager brings the list fragment back by itself, so it is
        // looked up by tag to avoid adding a second copy.
        ConsultantCarryOnFragment schedulesFragment = (ConsultantCarryOnFragment) getSupportFragmentManager().findFragmentByTag(TAG_SCHEDULES);
        boolean restored = schedulesFragment != null;
        if (!restored) {
            schedulesFragment = new ConsultantCarryOnFragment();
        }
        // Set on new and restored instances alike, since a restored fragment is a different object
        // that lacks this listener.
        schedulesFragment.setSelectListener(new ConsultantCarryOnFragment.SchedulingSelectListener() {
            @Override
            public void onSchedulingSelected(ScheduingListInfo schedulingInfo) {
                showVisits(schedulingInfo);
            }
        });
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_scheduling_container_fl, schedulesFragment, TAG_SCHEDULES)
                    .commitAllowingStateLoss();
        }
        // Tabs stay hidden until a schedule is picked.
        mTabRg.setVisibility(View.GONE);
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignores checks made while no schedule is selected, so a tab changing on the list
                // screen does not open visits.
                if (mSelectedSchedule != null) {
                    showVisitTab(checkedId == R.id.activity_scheduling_tab_finish_rb);
                }
            }
        });
    }

    public SearchScheduingInfo getSearchScheduingInfo() {
        return mSearchInfo;
    }

    public VisitScreenInfo getVisitScreenInfo() {
        return mScreenInfo;
    }

    /**
     * 查看排班下的就诊
     */
    private void showVisits(ScheduingListInfo schedulingInfo) {
        mSelectedSchedule = schedulingInfo;
        mTabRg.setVisibility(View.VISIBLE);
        // RadioGroup.check does not notify when the id is already checked, so in that case the tab
        // is shown directly; otherwise check() fires the listener, which shows the all tab.
        if (mTabRg.getCheckedRadioButtonId() == R.id.activity_scheduling_tab_all_rb) {
            showVisitTab(false);
        } else {
            mTabRg.check(R.id.activity_scheduling_tab_all_rb);
        }
    }

    /**
     * Builds a fresh fragment on each call, passing the selected schedule in its arguments.
     */
    private void showVisitTab(boolean finished) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_key_schedule_list", mSelectedSchedule);
        Fragment fragment = finished ? new VisitFinishFragment() : new VisitAllFragment();
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // 排班列表保留在返回栈中，两个标签之间切换时替换
        manager.popBackStackImmediate(TAG_VISIT_ALL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // replace removes the list fragment from view, but the back stack entry brings it back
        // when popped.
        manager.beginTransaction()
                .replace(R.id.activity_scheduling_container_fl, fragment, finished ? TAG_VISIT_FINISH : TAG_VISIT_ALL)
                .addToBackStack(TAG_VISIT_ALL)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The first back closes the visits and returns to the list; only a back with no selection
        // reaches the default behaviour.
        if (mSelectedSchedule != null) {
            mSelectedSchedule = null;
            mTabRg.setVisibility(View.GONE);
            getSupportFragmentManager().popBackStackImmediate(TAG_VISIT_ALL, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Same handling as the system back key.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 筛选
     */
    public void rightClick(View view) {
        // The current filter, possibly null, is passed in so the screen opens with it.
        VisitScreenActivity.start(this, mScreenInfo, REQUEST_CODE_SCREEN);
    }

    /**
     * 搜索
     */
    public void rightSecondClick(View view) {
        // The current search conditions go along, possibly null, so the search screen starts from
        // them.
        Intent intent = new Intent(this, ConsultationSearchActivity.class);
        intent.putExtra("extra_data_key_search_schedule_info", mSearchInfo);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data keeps the conditions unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCREEN) {
            // Stored only; the fragments see the new values the next time they read the getters.
            mScreenInfo = (VisitScreenInfo) data.getSerializableExtra("extra_data_key_screen");
        } else if (requestCode == REQUEST_CODE_SEARCH) {
            mSearchInfo = (SearchScheduingInfo) data.getSerializableExtra("extra_data_key_search_schedule_info");
        }
    }
}
