/*
 * Builds the home screen: a banner header, a four-column menu grid and a tab pager, which
 * HomePagePresenter then fills through the View callbacks. setupViews runs before the presenter,
 * so callbacks find their views, and the callbacks still check isAdded and null adapters.
 * Callbacks only ever add: the department tile goes before the material tile, and the audit page
 * is appended as the fourth tab, each at most once. Service authorities live in a static list
 * guarded by its own lock, cleared whenever the views are set up, and hasAuthority reads it from
 * anywhere. The inquiry page's unread count feeds the first tab's title.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.HomePageController;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.common.HomePageMenu;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectListInfo;
import cn.velmeria.hospital.doctor.mvp.BasePresenterFragment;
import cn.velmeria.hospital.doctor.presenters.HomePagePresenter;
import cn.velmeria.hospital.doctor.ui.home.HomePageInquiryFragment;
import cn.velmeria.hospital.doctor.ui.home.HomePagePrescriptionFragment;
import cn.velmeria.hospital.doctor.ui.home.HomePageRoundsFragment;
import cn.velmeria.hospital.doctor.ui.rounds.HomePageConsultationFragment;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

/**
 * 首页
 * <p>
 * The banner header, the menu tiles and a pager of the inquiry sessions, the rounds to-dos, the
 * consultation group chats and, for a doctor who audits prescriptions, the prescriptions waiting
 * for audit. Its data comes from {@link HomePagePresenter}; the service authorities it loads are
 * kept for {@link #hasAuthority(int)}.
 */
public class HomePageFragment extends BasePresenterFragment<HomePagePresenter> implements HomePageController.View {

    /**
     * 发起会诊的服务权限
     */
    private static final int AUTHORITY_LAUNCH = 3;

    /**
     * 当前医生的服务权限，本首页最近一次加载的结果（首页创建时清空，不留给下一位登录的医生）
     */
    private static final List<ServiceAuthorityInfo> serviceAuthorities = new ArrayList<>();

    @FindViewById(R.id.fg_home_page_header_fl)
    private FrameLayout headerLayout;
    @FindViewById(R.id.fg_home_page_menu_rv)
    private RecyclerView menuRecyclerView;
    @FindViewById(R.id.fg_home_page_duty_ll)
    private LinearLayout dutyLayout;
    @FindViewById(R.id.fg_home_page_duty_tv)
    private TextView dutyTextView;
    @FindViewById(R.id.fg_home_page_tl)
    private TabLayout tabLayout;
    @FindViewById(R.id.fg_home_page_vp)
    private ViewPager viewPager;

    private HomeListHeader homeListHeader;
    private HomePageAdapter menuAdapter;
    private HomePagerAdapter pagerAdapter;
    private HomePageInquiryFragment inquiryFragment;
    /**
     * Set once the audit page has been added; showPreAudit checks it, so the page is added only
     * once.
     */
    private HomePagePrescriptionFragment prescriptionFragment;
    /**
     * Last unread count reported by the inquiry page; the first tab title shows it when it is
     * above zero.
     */
    private int unreadCount;

    /**
     * 当前医生是否有该服务权限
     *
     * @param serviceType the service type, e.g. 3 to launch a consultation
     */
    public static boolean hasAuthority(int serviceType) {
        // Locks on the list itself, the same lock showServiceAuth takes, so a lookup never sees a
        // half-replaced list. The result is false until authorities are loaded.
        synchronized (serviceAuthorities) {
            for (ServiceAuthorityInfo info : serviceAuthorities) {
                if (info.getServiceType() == serviceType) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected HomePagePresenter createPresenter() {
        return new HomePagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    /**
     * The views are set up before the presenter is made, since a cached answer can reach the
     * view while the presenter is being added.
     */
    @Override
    protected void onInit() {
        setupViews();
        super.onInit();
    }

    private void setupViews() {
        // Empties the authorities first, so until the presenter delivers new ones hasAuthority is
        // false and the consult tile shows the no-authority dialog.
        showServiceAuth(null);
        homeListHeader = new HomeListHeader(getActivity());
        headerLayout.addView(homeListHeader);

        menuAdapter = new HomePageAdapter();
        HomePageMenuHelper menuHelper = HomePageMenuHelper.getInstance(getActivity());
        // Four fixed tiles in this order; showDepartment may later insert a fifth before the
        // material tile.
        menuAdapter.addData(menuHelper.getMenuById(R.string.home_page_menu_patient_manage));
        menuAdapter.addData(menuHelper.getMenuById(R.string.home_page_menu_consult));
        menuAdapter.addData(menuHelper.getMenuById(R.string.home_page_menu_prescription));
        menuAdapter.addData(menuHelper.getMenuById(R.string.home_page_menu_material_manager));
        menuAdapter.setOnItemClickListener((adapter, v, position) -> onMenuClick(adapter, position));
        menuRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getActivity(), 4));
        menuRecyclerView.setAdapter(menuAdapter);

        // Hidden until showDcDuty reports at least one duty project.
        dutyLayout.setVisibility(View.GONE);
        dutyLayout.setOnClickListener(v -> getNavigator().startDCDutyListActivity(""));

        inquiryFragment = new HomePageInquiryFragment();
        // Each change in the unread count rebuilds the tab titles through onUnreadCountChanged.
        inquiryFragment.setUnreadCountListener(this::onUnreadCountChanged);
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(inquiryFragment);
        // Gets the to-do title, since getPageTitle falls back to it for any page it does not
        // match.
        pagerAdapter.addPage(new HomePageRoundsFragment());
        pagerAdapter.addPage(new HomePageConsultationFragment());
        viewPager.setAdapter(pagerAdapter);
        // TabLayout takes its tab texts from getPageTitle and refreshes them whenever the adapter
        // reports a change.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onMenuClick(BaseQuickAdapter adapter, int position) {
        // Menu ids are string resource ids, which the switch below matches.
        HomePageMenu menu = (HomePageMenu) adapter.getItem(position);
        if (menu == null) {
            return;
        }
        switch (menu.getId()) {
            case R.string.home_page_menu_patient_manage:
                getNavigator().startMyPatientActivity();
                break;
            case R.string.home_page_menu_consult:
                // Launching a consultation needs authority 3. Without it, a dialog that back and
                // outside touches cannot close explains why, and its confirm callback does
                // nothing.
                if (hasAuthority(AUTHORITY_LAUNCH)) {
                    getNavigator().openLaunchPage(0, null, 0);
                } else {
                    new CommonDialog.CommonDialogBuilder(getActivity())
                            .setMessage(R.string.no_launch_authority)
                            .setPositiveButton(R.string.confirm, HomePageFragment::doNothing)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show();
                }
                break;
            case R.string.home_page_menu_prescription:
                //申请在线处方
                getNavigator().startPrescriptionApplyOnlineProjectActivity(1);
                break;
            // Reachable only after showDepartment has added this tile.
            case R.string.home_page_menu_department_construction:
                getNavigator().startCourseTableActivity();
                break;
            case R.string.home_page_menu_material_manager:
                getNavigator().startPatientMaterialManagerActivity(null);
                break;
            default:
                break;
        }
    }

    private void onUnreadCountChanged(int count) {
        unreadCount = count;
        // The count is stored even when the fragment is not added, so the next title rebuild still
        // shows it.
        if (isAdded() && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initBanner(List<BannerAndQuickEnterInfo> list) {
        if (homeListHeader != null) {
            homeListHeader.initBanner(list);
        }
    }

    /**
     * 有科室建设项目时显示科室建设菜单，放在资料管理之前
     */
    @Override
    public void showDepartment(List<ProjectListInfo> list) {
        if (!isAdded() || menuAdapter == null || CollectionUtils.isEmpty(list)) {
            return;
        }
        HomePageMenuHelper menuHelper = HomePageMenuHelper.getInstance(getActivity());
        // With the four fixed tiles the material tile is at 3, so the department tile goes to 3
        // and the material tile moves to 4; if the material tile is absent, the new tile is
        // appended.
        int position = menuAdapter.getData().indexOf(menuHelper.getMenuById(R.string.home_page_menu_material_manager));
        HomePageMenu departmentMenu = menuHelper.getMenuById(R.string.home_page_menu_department_construction);
        // Repeated callbacks find the tile already present and add nothing.
        if (menuAdapter.getData().contains(departmentMenu)) {
            return;
        }
        if (position < 0) {
            menuAdapter.addData(departmentMenu);
        } else {
            menuAdapter.addData(position, departmentMenu);
        }
    }

    @Override
    public void showServiceAuth(List<ServiceAuthorityInfo> list) {
        synchronized (serviceAuthorities) {
            // A null list leaves no authorities at all.
            serviceAuthorities.clear();
            if (list != null) {
                serviceAuthorities.addAll(list);
            }
        }
    }

    /**
     * 有审核权限时显示待审核处方页
     */
    @Override
    public void showPreAudit(Integer count) {
        // Needs a positive count; a later zero count leaves an added page in place.
        if (!isAdded() || pagerAdapter == null || count == null || count <= 0 || prescriptionFragment != null) {
            return;
        }
        prescriptionFragment = new HomePagePrescriptionFragment();
        // Appended after the three fixed pages, so their positions, which FragmentPagerAdapter
        // uses to find its fragments, stay the same.
        pagerAdapter.addPage(prescriptionFragment);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 参与的值班项目，点击进入值班列表
     */
    @Override
    public void showDcDuty(List<DCProjectInfo> list) {
        if (!isAdded() || dutyLayout == null) {
            return;
        }
        if (CollectionUtils.isEmpty(list)) {
            dutyLayout.setVisibility(View.GONE);
            return;
        }
        StringBuilder names = new StringBuilder();
        // Names are joined with "、": projects A and B give "A、B", which then fills the duty text
        // format.
        for (DCProjectInfo info : list) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(info.getItemName());
        }
        dutyTextView.setText(getString(R.string.home_page_duty_projects, names.toString()));
        dutyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Confirm callback of the no-authority dialog.
     */
    private static void doNothing() {
    }

    /**
     * 首页分页：问诊、待办、通话、待审核处方
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages in tab order; setupViews and showPreAudit add to it and nothing removes from it.
         */
        private final List<Fragment> pages = new ArrayList<>();

        HomePagerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addPage(Fragment page) {
            pages.add(page);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment page = pages.get(position);
            if (page instanceof HomePageInquiryFragment) {
                // Three unread messages give the inquiry title with the count 3; zero gives the
                // plain title.
                return unreadCount > 0 ? getString(R.string.home_page_tab_inquiry_count, unreadCount)
                        : getString(R.string.home_page_tab_inquiry);
            } else if (page instanceof HomePagePrescriptionFragment) {
                return getString(R.string.home_page_tab_prescription);
            } else if (page instanceof HomePageConsultationFragment) {
                return getString(R.string.home_page_tab_consultation);
            }
            return getString(R.string.home_page_tab_todo);
        }
    }
}
