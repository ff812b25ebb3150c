/*
 * Runs the main screen: four tab fragments inside a SegmentTabHelper, a newbie-guide overlay, and
 * the handling of a room id passed in the launch intent. MainPresenter drives the screen through
 * the MainController.View callbacks here (showFragments, changeTab, showTabDot,
 * showNotificationDialog, exitApp), and the back key is handed to it along with currentTab. When
 * handleIntent runs, it stores the intent's room id on AppApplication and calls dealJoinRoom.
 * dealJoinRoom asks UserSession to log in again, and joins the room only if that login reports
 * success. Each AppLoginEvent repeats the join attempt with the last room id that was read.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import user.UserSession;
import app.common.SegmentTabHelper;
import app.common.SettingsHelper;
import app.config.ServerConfig;
import app.roomjoin.QuickerJoinRoomHelper;
import doctor.consult.callbacks.ConsultViewListener;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.MainController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.TabEntity;
import cn.velmeria.hospital.doctor.core.entity.event.AppLoginEvent;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.MainPresenter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BasePresenterActivity<MainPresenter> implements MainController.View {

    @FindViewById(value = R.id.act_main_tab_ctl)
    private CommonTabLayout tabLayout;
    @FindViewById(R.id.act_main_newbie_guide_layout_rl)
    private RelativeLayout newbieGuideLayout;

    private SegmentTabHelper tabManager;
    private HomePageFragment homePageFragment;
    private NewCollegeFragment newCollegeFragment;
    private DoctorFragment doctorListFragment;
    private UsercenterFragment usercenterFragment;
    /**
     * Index of the selected tab, in addTab order. changeTab and the tab listener keep it current,
     * and onKeyDown passes it to presenter.exit.
     */
    private int currentTab = 0;
    /**
     * Set from the intent extra in handleIntent, or 0 when the extra is absent. The re-login
     * callback reads it at the time the callback fires, not when it was registered.
     */
    private int roomId;
    private boolean isRoomHandled = false;

    /**
     * Keeps the caller's task because it passes isSingleTop false, so no launch flags are set.
     */
    public static void start(Context context, int roomId){
        startWithFlags(context, roomId, false);
    }

    /**
     * Opens the main screen with no room to join.
     */
    public static void start(Context context){
        start(context, 0);
    }

    public static void startDefault(Context context){
        start(context, 0);
    }

    /**
     * When isSingleTop is true, the main screen starts a new task in place of the current one
     * (FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK); otherwise the
     * flags are left as they are.
     */
    public static void startWithFlags(Context context, int roomId, boolean isSingleTop){
        Intent intent = new Intent(context, MainActivity.class);
        if(isSingleTop){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // This key must match the one handleIntent reads, or the room id arrives as the default 0.
        intent.putExtra("_KEY_TO_QUERY_ROOM_ID_", roomId);
        context.startActivity(intent);
    }

    /**
     * Puts no room extra on the intent, so handleIntent reads 0, the same as start(context).
     */
    public static void open(Context context){
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected void initViews() {
        // The preference is missing on first run, so the default true shows the guide. It stays
        // visible until one of the guide buttons in onClick stores false.
        newbieGuideLayout.setVisibility(SpUtils.getDefault().getBoolean("key_is_show_newbie_guide", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener consultView) {
        //处理跳转到超链接
        String url = SpUtils.getDefault().getString("action_view");
        // The stored "action_view" URL opens PatientMaterialManagerActivity each time handleIntent
        // runs while it is non-empty; nothing here clears it.
        if(!StringUtils.isEmpty(url)){
            PatientMaterialManagerActivity.start(getThisActivity(), url);
        }
        roomId = intent.getIntExtra("_KEY_TO_QUERY_ROOM_ID_", 0);
        // Published on the application object so that code outside this activity can read the
        // current room id.
        AppApplication.getInstance().setQueryRoomId(roomId);
        Logger.I(TAG + "#handleIntent#roomId:" + roomId);
        dealJoinRoom();
    }

    @Override
    public void changeTab(int tab) {
        // tabManager is created in showFragments, so that must run before any changeTab call.
        tabManager.selectTab(tab);
        currentTab = tab;
    }

    @Override
    public void exitApp() {
        // Posts the plain string event "clearsPro" to EventBus subscribers first. It then sends
        // the user to the launcher with a HOME intent, and System.exit ends the process.
        EventBus.getDefault().post("clearsPro");
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        System.exit(0);
    }

    /**
     * Both guide buttons hide the overlay and store false so it is not shown again. Only the first
     * button also opens BrowserActivity with the novice guide URL.
     */
    @OnClick({2131362135, 2131362134, 2131362136})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_main_newbie_guide_ib:
                newbieGuideLayout.setVisibility(View.GONE);
                SpUtils.getDefault().putBoolean("key_is_show_newbie_guide", false);
                //跳转页面
                Intent intent = new Intent(getThisActivity(), BrowserActivity.class);
                intent.putExtra("extra_data_key_loading_url", ServerConfig.getNoviceGuideUrl());
                startActivity(intent);
                break;
            case R.id.act_main_newbie_guide_close_ib:
                newbieGuideLayout.setVisibility(View.GONE);
                SpUtils.getDefault().putBoolean("key_is_show_newbie_guide", false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Whether the back key is consumed is decided entirely by presenter.exit for the
            // current tab. All other keys fall through to the default handling.
            return presenter.exit(currentTab);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread for every AppLoginEvent and retries the room join with the roomId
     * already stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(AppLoginEvent event){
        dealJoinRoom();
    }

    @Override
    public void showFragments() {
        // The fragments are kept in fields so that onTabReselect can call refresh on the college
        // and user-center pages.
        homePageFragment = new HomePageFragment();
        newCollegeFragment = new NewCollegeFragment();
        doctorListFragment = new DoctorFragment();
        usercenterFragment = new UsercenterFragment();
        tabManager = new SegmentTabHelper.Builder()
                .bind(getThisActivity(), tabLayout, R.id.act_main_fl)
                .addTab(new TabEntity("示例诊所", R.mipmap.ic_tab_home_sel, R.mipmap.ic_tab_home_pre), homePageFragment)
                .addTab(new TabEntity("医学院", R.mipmap.ic_tab_college_sel, R.mipmap.ic_tab_college_pre), newCollegeFragment)
                .addTab(new TabEntity("名医在", R.mipmap.ic_tab_doctor_sel, R.mipmap.ic_tab_doctor_pre), doctorListFragment)
                .addTab(new TabEntity("个人中心", R.mipmap.ic_tab_mine_sel, R.mipmap.ic_tab_mine_pre), usercenterFragment)
                .setOnTabSelectListener(createTabSelectListener())
                .build();
        tabManager.show();
        // Starts on the first tab, which matches the initial currentTab of 0.
        tabManager.selectTab(0);
    }

    @Override
    public void showCenterMsg(int msgCount) {

    }

    @Override
    public void showNotificationDialog() {
        // The dialog cannot be cancelled, so the user has to pick a button. The positive one opens
        // this app's system settings through SettingsHelper.
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setCancelable(false)
                .setTitle("开启推送通知")
                .setMessage("请在设置-应用管理-权限中开启通知权限，以便获取更好的使用体验")
                .setNegativeButton("以后再说", MainActivity::doNothing)
                .setPositiveButton("去开启", this::openAppSettings)
                .show();
    }

    @Override
    public void showTabDot(int tabIndex, boolean show) {
        // tabIndex follows addTab order: 0 home, 1 college, 2 doctor, 3 user center.
        if(show){
            tabManager.showDot(tabIndex);
        }else{
            tabManager.hideDot(tabIndex);
        }
    }

    private OnTabSelectListener createTabSelectListener(){
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //点击tab
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {
                //重复点击tab
                Logger.D("tag_common", TAG + "#onTabReselect:" + position);
                // Tapping an already selected tab refreshes only the college (index 1) and
                // user-center (index 3) pages. A reselect on any other tab is only logged.
                if (position == 1 && newCollegeFragment != null) {
                    newCollegeFragment.refresh();
                } else if (position == 3 && usercenterFragment != null) {
                    usercenterFragment.refresh();
                }
            }
        };
    }

    private void dealJoinRoom(){
        // Registers a listener and then calls reLogin. The listener removes itself first, so a
        // later re-login does not join a room again unless dealJoinRoom runs again. On resultCode
        // 0 it reads the logged-in user id and joins roomId through QuickerJoinRoomHelper.
        AppApplication.getInstance().getManager(UserSession.class).setOnReLoginListener(new UserSession.OnReLoginListener() {
            @Override
            public void onReLoginResult(int resultCode) {
                AppApplication.getInstance().getManager(UserSession.class).removeOnReLoginListener();
                if(resultCode == 0) {

                    int user_id = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();
                    QuickerJoinRoomHelper quicker_join_room_helper = new QuickerJoinRoomHelper(getAppActivity(), getThisActivity(), user_id);
                    quicker_join_room_helper.joinRoom(roomId);
                }
            }
        });
        AppApplication.getInstance().getManager(UserSession.class).reLogin();
        Logger.I(TAG + "#dealJoinRoom#dealJoinRoom:" + isRoomHandled + ",roomId:" + roomId + ",isLogin" + AppApplication.getInstance().isLogin());
    }

    private void openAppSettings(){
        SettingsHelper.openAppSettings(this);
    }

    private static void doNothing(){}
}
