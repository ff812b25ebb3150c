/*
 * Shows the detail screen for one duty-clinic project passed in through the intent: a banner, a
 * statistics area, a grid of action buttons and a pager with unfinished and finished tabs.
 * initData reads the project and creates an empty pager adapter; initViews then sets up the action
 * bar, requests the project details, builds both tab fragments into the activity's tab list and
 * copies that list into the adapter. Each details response, whether from the first load, onResume
 * or the EventBus reload message, goes through bindProjectDetails, which redraws the banner,
 * statistics and buttons and decides whether the finished tab stays visible. Button taps dispatch
 * on the button's name to navigator screens, web pages or a duty-phone lookup.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import app.api.DutyClinicApi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.HomePageTab;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientListExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRItemDutyInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRMaterialExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.fragment.DRFinishedOrderListFragment;
import cn.velmeria.hospital.doctor.ui.dualref.fragment.DRUnFinishOrderListFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.ProjectDetailsBtnAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.fragment.FinishStateDoorReferralFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment.ELRFinishedMettingFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment.ELRUnFinishedMettingFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.fragment.ECFinishedConsultFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.fragment.ECUnFinishConsultFragment;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.hospital.doctor.view.dialog.DutyCallDialog;
import cn.velmeria.hospital.doctor.view.tab.SlidingTabLayout;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.youth.banner.Banner;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.http.RequestCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.velmeria.hospital.doctor.util.ProjectDetailsGlideImageLoader;

public class DCProjectDetaislActivity extends NewBaseActivity {
    @FindViewById(R.id.projecet_details_titlebar)
    private AppBarLayout titleBar;
    @FindViewById(R.id.actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.project_details_data_fl)
    private FrameLayout dataFl;
    @FindViewById(R.id.project_data_area_layout)
    private LinearLayout dataAreaLayout;//数据区域
    @FindViewById(R.id.project_details_single_data_ll)
    private LinearLayout singleDataAreaLayout;//单个数据区域
    @FindViewById(R.id.project_details_single_data_title_tv)
    private TextView singleDataTitleTv;//单个数据标题
    @FindViewById(R.id.project_details_single_data_value_tv)
    private TextView singleDataValueTv;//单个数据数值
    @FindViewById(R.id.header_banner_view)
    private Banner bannerView;

    @FindViewById(R.id.top_back_null)
    private View backNullLayout;
    @FindViewById(R.id.fg_project_details_stl)
    private SlidingTabLayout slidingTabLayout;
    @FindViewById(R.id.fg_project_details_vp)
    private ViewPager viewPager;
    @FindViewById(R.id.fg_home_page_project_menu_rv)
    private RecyclerView menuRecyclerView;


    /**
     * Backs the button grid; its data is replaced on every successful details load.
     */
    private ProjectDetailsBtnAdapter projectDetailsBtnAdapter;
    /**
     * Holds only the tabs currently shown, which are copied from the activity's own tabs list, so
     * adding or removing a tab here leaves that master list unchanged.
     */
    private TabPagerAdapter tabAdapter;
    /**
     * Read from the intent in initData; initViews dereferences it at once, so the intent must
     * carry it.
     */
    private DCProjectInfo projectInfo;
    /**
     * Stays null until the first successful details response; the "material_stack" button reads
     * it.
     */
    private DCProjectDetailsInfo projectDetailsInfo;
    /**
     * Master list holding both tabs (ids 1 and 2) built by setupTabFragments; getTabAt searches
     * this list, not the adapter's.
     */
    private List<HomePageTab> tabs = new ArrayList<>();
    private DutyClinicApi dutyRepository = DcDutyRepository.getInstance();
    @AppApplication.Inject
    private UserSession appHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_project_detaisl_activity;
    }

    @Override
    protected boolean showActionBar() {
        return true;
    }


    @Override
    protected void initData() {
        // The cast expects a DCProjectInfo under this key; any other serializable type fails here.
        projectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        // Starts with an empty list; setupTabs fills it later, once the fragments exist.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        projectDetailsBtnAdapter = new ProjectDetailsBtnAdapter(R.layout.layout_user_project_btnarea_menu, new ArrayList<>(0));
        // The yhby flag is set when introImg is 1, the same value that selects the consult tab
        // fragments below.
        projectDetailsBtnAdapter.setYhby(projectInfo.getIntroImg() == 1);
        projectDetailsBtnAdapter.setOnItemClickListener((adapter, view, position) -> onBtnItemClick(adapter, view, position));
        actionBar.setTitle(projectInfo.getItemName());

        // The add-patient button is kept only for fileId 4 projects whose introImg is not 1; every
        // other project has action-bar function 8 removed.
        if (projectInfo.getFillInInfo().getFileId() == 4 && projectInfo.getIntroImg() != 1) {//只有远程约诊才显示新增患者
            actionBar.setRightBtnOnClickListener((view) -> onRightBtnClick(view));
        } else {
            actionBar.removeFunction(8);
        }
        // Only starts the request; binding happens in the callback, which reads the tabs that
        // setupTabFragments fills a few lines later.
        loadProjectDetails();
        setupMenuRecycler();
        titleBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
            onAppBarOffsetChanged(appBarLayout, i);
        });
        // Setting a null listener still marks these views clickable, so taps on the statistics
        // area are consumed without any action.
        dataAreaLayout.setOnClickListener(null);
        dataFl.setOnClickListener(null);
        singleDataAreaLayout.setOnClickListener(null);
        setupTabFragments();
        setupTabs();
    }

    /**
     * Pager adapter over a mutable tab list; every change calls notifyDataSetChanged so the
     * ViewPager and tab strip redraw.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<HomePageTab> tabs;

        public TabPagerAdapter(FragmentManager fm, List<HomePageTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        /**
         * Looks up the tab with this id in the activity's master list and appends it only if the
         * shown list lacks it, so repeated loads never duplicate the finished tab.
         */
        public void addTab(int id) {
            if (!tabs.contains(getTabAt(id))) {
                tabs.add(getTabAt(id));
            }
            notifyDataSetChanged();
        }

        /**
         * Removes the master-list tab with this id; if it is not shown, the list is left as it
         * was.
         */
        public void removeTab(int id) {
            tabs.remove(getTabAt(id));
            notifyDataSetChanged();
        }

        /**
         * Copies the given tabs into the adapter's own list rather than keeping a reference to it.
         */
        public void replaceTabs(List<HomePageTab> tabs) {
            this.tabs.clear();
            this.tabs.addAll(tabs);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).getFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    /**
     * Linear search by id through the master tabs list; returns null when no tab has that id.
     */
    private HomePageTab getTabAt(int id) {
        for (HomePageTab tab : tabs) {
            if (tab.getId() == id) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Order matters: the adapter is filled before it is attached, and the tab strip is bound after
     * the pager has its adapter.
     */
    private void setupTabs() {
        tabAdapter.replaceTabs(tabs);
        viewPager.setAdapter(tabAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Dispatches on the tapped button's name; a null item or an unmatched name does nothing.
     */
    private void onBtnItemClick(BaseQuickAdapter adapter, View view, int position) {
        DCProjectDetailsInfo.RoleSetBtnBean btnBean = (DCProjectDetailsInfo.RoleSetBtnBean) adapter.getItem(position);
        if (btnBean != null) {
            switch (btnBean.getName()) {
                case "question_consult":
                    // Asks the server for the current duty state instead of opening a screen
                    // directly.
                    loadDutyState();
                    break;
                case "launch_appoint":
                    ELRWVExtraInfo extraInfo = new ELRWVExtraInfo();
                    extraInfo.setUrl(btnBean.getUrl());
                    getNavigator().startWebView(extraInfo);
                    break;
                case "launch_revisit":
                    DRPatientListExtraInfo drExtraInfo = new DRPatientListExtraInfo();
                    drExtraInfo.setItemId(projectInfo.getItemId());
                    drExtraInfo.setJumpUrl(btnBean.getUrl());
                    getNavigator().startPatientList(drExtraInfo);
                    break;
                // Needs projectDetailsInfo for the contact email and code URL, so it relies on a
                // completed details load.
                case "material_stack":
                    ELRMaterialExtraInfo materialExtraInfo = new ELRMaterialExtraInfo();
                    materialExtraInfo.setDcProjectInfo(projectInfo);
                    materialExtraInfo.setEmail(projectDetailsInfo.getContactEmail());
                    materialExtraInfo.setWxCodeUrl(projectDetailsInfo.getWxCodeUrl());
                    materialExtraInfo.setTitle(btnBean.getTitle());
                    getNavigator().startMaterialStack(materialExtraInfo);
                    break;
                case "online_patient":
                    // fileId 4 projects open the referral variant of the online-patient list.
                    if (projectInfo.getFillInInfo().getFileId() == 4) {
                        getNavigator().startReferralOnlinePatients(projectInfo);
                    } else {
                        getNavigator().startOnlinePatients(projectInfo);
                    }
                    break;
                case "remote_patient":
                    getNavigator().startRemotePatients(projectInfo);
                    break;
                case "apply_meeting":
                    BrowserActivity.launch(this, btnBean.getUrl(), btnBean.getTitle());
                    break;
                case "follow_set":
                    getNavigator().startFollowSet(projectInfo);
                    break;
                case "time_set":
                    // The item id is passed as a string, built by appending an empty string.
                    getNavigator().startTimeSet(projectInfo.getItemId() + "");
                    break;
                case "doctor_stack":
                case "video_stack":
                    ELRWVExtraInfo webExtra = new ELRWVExtraInfo();
                    webExtra.setUrl(btnBean.getUrl());
                    webExtra.setTitle(btnBean.getTitle());
                    getNavigator().startWebView(webExtra);
                    break;
                case "patient_list":
                    DRPatientListExtraInfo dRPatietExtraInfo = new DRPatientListExtraInfo();
                    dRPatietExtraInfo.setItemId(projectInfo.getItemId());
                    getNavigator().startPatientList(dRPatietExtraInfo);
                    break;
                case "filling_set":
                    // Appends a fixed path suffix to the button's URL before opening it in the
                    // browser.
                    getNavigator().startBrowser(btnBean.getUrl() + "/message_type/1013", "", false, false, 111);
                    break;
                case "inquiry_set":
                    DCDiagnosisAndTreatmentRegisterActivity.launch(this,projectInfo.getItemId());
                   break;
                default:
                    break;

            }
        }
    }

    private void onRightBtnClick(View view) {
        getNavigator().startAddPatient(projectInfo);
    }

    /**
     * Maps the collapse distance to an alpha from 0 to 255; for example, a total scroll range of
     * 300 and an offset of -150 gives 150 / 300 * 255 = 127.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offset = (int) (Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 255);
        // Below 5, which is under about 2% of the scroll range, function 2 is removed; past it,
        // the function is added back once and the title is set again.
        if (offset < 5) {
            if (actionBar.hasFunction(2)) {
                actionBar.removeFunction(2);
            }
        } else {
            if (!actionBar.hasFunction(2)) {
                actionBar.addFunction(2);
                actionBar.setTitle(projectInfo.getItemName());
            }
        }
        // The action bar background fades in with the same alpha, from transparent to an opaque
        // blue.
        actionBar.setBackgroundColor(Color.argb(offset, 4, 158, 255));
    }

    private void onBannerClick(List<DCProjectDetailsInfo.BannerBean> bannerBeans, int position) {
        // Ignores positions at or beyond the list size; banners with an empty link open nothing.
        if (CollectionUtils.getSize(bannerBeans) <= position) {
            return;
        }
        if (!TextUtils.isEmpty(bannerBeans.get(position).getLink())) {
            getNavigator().startBrowser(bannerBeans.get(position).getLink(), "", false, false, 111);
        }
    }

    /**
     * 拨打值班电话
     *
     * @param info
     */
    private void callPhone(ELRItemDutyInfo info) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getPhoneNum()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void setupBanner(List<DCProjectDetailsInfo.BannerBean> bannerBeans) {
        // A null or empty banner list hides the banner and shows the placeholder view in its
        // place.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            bannerView.setVisibility(View.GONE);
            backNullLayout.setVisibility(View.VISIBLE);
            return;
        }
        backNullLayout.setVisibility(View.GONE);
        bannerView.setVisibility(View.VISIBLE);
        // Collects one image URL per banner, in order, so a banner position maps straight back to
        // bannerBeans in onBannerClick.
        List<String> dataList = new ArrayList<>();
        for (DCProjectDetailsInfo.BannerBean bannerBean : bannerBeans) {
            dataList.add(bannerBean.getBanImgurl());
        }
        bannerView.setBannerStyle(1);
        bannerView.setOffscreenPageLimit(0);
        bannerView.setImageLoader(new ProjectDetailsGlideImageLoader());
        bannerView.setImages(dataList);
        // The image URL list is also passed as the titles list.
        bannerView.setBannerTitles(dataList);
        bannerView.setBannerAnimation(com.youth.banner.Transformer.Default);
        bannerView.isAutoPlay(true);
        // Auto-play moves to the next banner every 5000 ms.
        bannerView.setDelayTime(5000);
        bannerView.setIndicatorGravity(6);
        bannerView.start();
        // The listener captures this call's bannerBeans, so clicks always resolve against the list
        // that was last bound.
        bannerView.setOnBannerListener((position) -> onBannerClick(bannerBeans, position));
    }

    private void setupMenuRecycler() {
        // Starts with 4 columns; bindProjectDetails swaps in a layout manager sized to the button
        // count.
        menuRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        // Nested scrolling is turned off so the grid scrolls with the collapsing app bar layout
        // rather than on its own.
        menuRecyclerView.setNestedScrollingEnabled(false);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setAdapter(projectDetailsBtnAdapter);
    }

    private void loadDutyState() {
        // The progress dialog is dismissed on both success and failure before anything else is
        // shown.
        ProgressDialog dialog = createProgressDialog(R.string.loading_data);
        dialog.show();
        dutyRepository.getElrItemDuty(projectInfo.getItemId(), new ResultCallback<ELRItemDutyInfo>() {
            @Override
            public void onSuccess(ELRItemDutyInfo result, ResponseStatus status) {
                dialog.dismiss();
                // Code 0 counts as success; any other code only shows the load-failed toast.
                if (status.getCode() == 0) {
                    // A null result shows a fixed off-duty message; a duty state of 0 shows the
                    // server's own tips; any other state opens the call dialog.
                    if (result == null || result.getDutyState() == 0) {
                        showTipDialog(result == null ? "该时间为非值班时间" : result.getTips());
                    } else {
                        showDutyCallDialog(result);
                    }


                } else {
                    ToastUtils.showShort(R.string.load_data_faild);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                dialog.dismiss();
                ToastUtils.showShort(R.string.load_data_faild);
            }
        });
    }

    private void setupTabFragments() {
        // Clearing first keeps a second call from leaving four tabs.
        tabs.clear();
        Bundle unFinishState = new Bundle();
        // order_state 1 marks the unfinished list and 2 the finished one; both bundles carry the
        // same item id.
        unFinishState.putInt("order_state", 1);
        unFinishState.putInt("item_id", projectInfo.getItemId());

        Bundle finishedState = new Bundle();
        finishedState.putInt("order_state", 2);
        finishedState.putInt("item_id", projectInfo.getItemId());

        // Branches are checked in order: item type 11 takes the meeting fragments even when
        // introImg is 1 or fileId is 4.
        if (projectInfo.getItemType() == 11) {
            ELRUnFinishedMettingFragment unFinishedMettingFragment = new ELRUnFinishedMettingFragment();
            unFinishedMettingFragment.setArguments(unFinishState);
            ELRFinishedMettingFragment elrFinishedMettingFragment = new ELRFinishedMettingFragment();
            elrFinishedMettingFragment.setArguments(finishedState);
            // Tab id 1 is the unfinished tab and id 2 the finished tab; bindProjectDetails adds or
            // removes id 2 only.
            tabs.add(new HomePageTab(1, "未完成", unFinishedMettingFragment));
            tabs.add(new HomePageTab(2, "已完成", elrFinishedMettingFragment));
        } else if (projectInfo.getIntroImg() == 1) {
            ECUnFinishConsultFragment unFinishConsultFragment = new ECUnFinishConsultFragment();
            unFinishConsultFragment.setArguments(unFinishState);
            ECFinishedConsultFragment finishedConsultFragment = new ECFinishedConsultFragment();
            finishedConsultFragment.setArguments(finishedState);
            tabs.add(new HomePageTab(1, "未完成", unFinishConsultFragment));
            tabs.add(new HomePageTab(2, "已完成", finishedConsultFragment));
        } else if (projectInfo.getFillInInfo().getFileId() == 4) {//远程约诊
            DRFinishedOrderListFragment finishedOrderListFragment = new DRFinishedOrderListFragment();
            finishedOrderListFragment.setArguments(finishedState);
            DRUnFinishOrderListFragment drUnFinishOrderListFragment = new DRUnFinishOrderListFragment();
            drUnFinishOrderListFragment.setArguments(unFinishState);
            tabs.add(new HomePageTab(1, "未完成", drUnFinishOrderListFragment));
            tabs.add(new HomePageTab(2, "已完成", finishedOrderListFragment));
        } else {
            // This fallback uses the same fragment class for both tabs, told apart only by
            // order_state.
            FinishStateDoorReferralFragment finishedOrderListFragment = new FinishStateDoorReferralFragment();
            finishedOrderListFragment.setArguments(finishedState);
            FinishStateDoorReferralFragment unFinishFragment = new FinishStateDoorReferralFragment();
            unFinishFragment.setArguments(unFinishState);
            tabs.add(new HomePageTab(1, "未完成", unFinishFragment));
            tabs.add(new HomePageTab(2, "已完成", finishedOrderListFragment));
        }
    }


    private void setupDataArea(List<DCProjectDetailsInfo.RoleSetStaBean> roleSetStaBean) {
        // Clears old rows first so each reload does not stack another copy of the statistics.
        dataAreaLayout.removeAllViews();
        // A null or empty list hides the whole statistics frame.
        if (roleSetStaBean == null || roleSetStaBean.size() == 0) {
            dataFl.setVisibility(View.GONE);
            return;
        }


        dataFl.setVisibility(View.VISIBLE);
        // Two or more entries each get an inflated row; exactly one entry uses the single-line
        // title and value views instead.
        if (roleSetStaBean.size() > 1) {//表示是2个及以上的数据
            singleDataAreaLayout.setVisibility(View.GONE);
            dataAreaLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < roleSetStaBean.size(); i++) {


                View item = LayoutInflater.from(this).inflate(R.layout.layout_user_project_dataarea_menu, null);
                TextView title = item.findViewById(R.id.item_title_tv);
                TextView valueTv = item.findViewById(R.id.item_data_tv);
                ImageView icon = item.findViewById(R.id.item_data_icon_iv);
                title.setText(roleSetStaBean.get(i).getTitle());
                valueTv.setText(roleSetStaBean.get(i).getCount());


                // Defaults used for any name not in the switch: a placeholder icon and a blue
                // value color.
                int iconResources = R.drawable.ic_default_pic;
                int textColor = Color.parseColor("#386FFB");
                switch (roleSetStaBean.get(i).getName()) {
                    case "patient_sta"://患者数
                        iconResources = R.mipmap.ic_dc_patient_sta;
                        textColor = Color.parseColor("#00CFA1");
                        break;
                    case "online_sta"://在线会议
                        iconResources = R.mipmap.ic_dc_online_sta;
                        textColor = Color.parseColor("#00CFA1");

                        break;
                    case "fans_sta"://粉丝数
                        iconResources = R.mipmap.ic_dc_fans_sta;
                        textColor = Color.parseColor("#3673CB");
                        break;
                    case "apply_meeting_sta"://会议申请
                        iconResources = R.mipmap.ic_dc_apply_meeting_sta;
                        textColor = Color.parseColor("#00CFA1");

                        break;
                    case "online_total"://累计在线问答
                        iconResources = R.mipmap.ic_dc_online_total;
                        textColor = Color.parseColor("#3673CB");

                        break;
                    case "launch_appoint_sta"://约诊助入
                        iconResources = R.mipmap.ic_dc_launch_appoint_sta;
                        textColor = Color.parseColor("#3673CB");
                        break;
                    case "remote_sta":
                        iconResources = R.mipmap.ic_dc_remote_sta;
                        textColor = Color.parseColor("#FF7800");
                        break;
                    case "teach_sta":
                        iconResources = R.mipmap.ic_dc_teach_sta;
                        textColor = Color.parseColor("#FF7800");
                        break;

                    default:
                        break;
                }
                icon.setImageResource(iconResources);
                valueTv.setTextColor(textColor);
                // Weight 1 on every row makes the rows share the layout's space equally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                item.setLayoutParams(layoutParams);
                dataAreaLayout.addView(item);
            }
        } else {//仅有一个数据时
            singleDataAreaLayout.setVisibility(View.VISIBLE);
            dataAreaLayout.setVisibility(View.GONE);

            singleDataTitleTv.setText(roleSetStaBean.get(0).getTitle() + "：");
            // Adding an empty string turns the count into text before it is set.
            singleDataValueTv.setText(roleSetStaBean.get(0).getCount() + "");

        }
    }

    /**
     * Runs on the main thread because the reload touches views; only this exact string triggers a
     * reload, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String content) {
        if ("完善患者资料成功".equals(content)) {
            loadProjectDetails();
        }
    }

    private void loadProjectDetails() {
        // On success, stores the result, redraws the screen and reposts the same details object on
        // the default EventBus for its subscribers; a failure is ignored and the previous display
        // stays.
        dutyRepository.getProjectDetails(projectInfo.getItemId(), new ResultCallback<DCProjectDetailsInfo>() {
            @Override
            public void onSuccess(DCProjectDetailsInfo result, ResponseStatus responseStatus) {
                projectDetailsInfo = result;
                bindProjectDetails(projectDetailsInfo);
                org.greenrobot.eventbus.EventBus.getDefault().post(projectDetailsInfo);
            }

            @Override
            public void onFailed(ResponseStatus responseStatus) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void bindProjectDetails(DCProjectDetailsInfo projectDetailsInfo) {
        setupBanner(projectDetailsInfo.getBanner());
        setupDataArea(projectDetailsInfo.getRoleSetSta());
        // The column count is the button count capped at 4, with at least 1: for example, 3
        // buttons give 3 columns, 6 give 4, and none or null give 1.
        int num = 4;
        if (projectDetailsInfo.getRoleSetBtn() != null && projectDetailsInfo.getRoleSetBtn().size() > 4) {
            num = 4;
        } else {
            num = projectDetailsInfo.getRoleSetBtn() == null ? 0 : projectDetailsInfo.getRoleSetBtn().size();
        }
        if (num == 0) {
            num++;
        }
        menuRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, num));
        projectDetailsBtnAdapter.setNewData(projectDetailsInfo.getRoleSetBtn());

        // The finished tab (id 2) is shown when the business count is nonzero or the project is
        // fileId 4, introImg 1 or item type 11; otherwise both it and the tab strip are hidden.
        if (projectDetailsInfo.getBusinessCount() != 0 || projectInfo.getFillInInfo().getFileId() == 4 || projectInfo.getIntroImg() == 1 || projectInfo.getItemType() == 11) {
            tabAdapter.addTab(2);
            slidingTabLayout.setVisibility(View.VISIBLE);

        } else {
            tabAdapter.removeTab(2);
            slidingTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the details every time the screen returns to the foreground.
        loadProjectDetails();
    }


    /**
     * 值班电话显示框
     *
     * @param data 数据
     */
    private void showDutyCallDialog(ELRItemDutyInfo data) {

        DutyCallDialog dutyCallDialog = new DutyCallDialog(this);
        dutyCallDialog.setOnDutyCallClickListener(() -> {
            callPhone(data);
        });
        // The window attributes are changed after show(), so the sizing below is applied to the
        // window that is already displayed.
        dutyCallDialog.show();
        Window dialogWindow = dutyCallDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        DCProjectDetaislActivity.this.getWindowManager().getDefaultDisplay().getMetrics(d);
        // The dialog takes 94% of the screen width; for a 1080-pixel-wide screen that is 1015
        // pixels, anchored to the bottom.
        params.width = (int) (d.widthPixels * 0.94);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
        dutyCallDialog.setPhoneNum(data.getPhoneNum());
    }

    /**
     * A one-button dialog that cannot be dismissed by tapping outside; its button only closes it.
     */
    private void showTipDialog(String content) {
        new CommonNewDialog.Builder(getActivity())
                .message(content)
                .positiveText("好的")
                .positiveListener(() -> {
                }).cancelable(false)
                .create().show();
    }
}
