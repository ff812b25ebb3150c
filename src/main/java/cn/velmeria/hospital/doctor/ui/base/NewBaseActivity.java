package cn.velmeria.hospital.doctor.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import app.navigation.IntentNavigator;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.ShareManager;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import doctor.consult.callbacks.ConsultViewListener;

import navigation.EmrNavigator;
import navigation.Navigator;
import navigation.RoomNavigator;
import navigation.VideoStarter;

import request.Request;

/**
 * 页面基类
 * <p>
 * onCreate fills the fields marked {@link AppApplication.Inject} or {@link AppApplication.Manager},
 * hands the intent to the intent hooks, runs {@link #initParams()} and then builds the page in
 * {@link #initLayout(boolean)}: EventBus registration when the screen asks for it, the layout of
 * whichever layout hook the screen overrides, view injection, the toolbar, then the data, view,
 * listener and loading hooks, in that order. A screen overrides only the hooks it needs; every
 * hook here does nothing by default.
 */
public abstract class NewBaseActivity extends AppCompatActivity implements NetworkUtils.OnNetworkStatusChangedListener {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    /**
     * 分页加载的当前页码，从1开始
     */
    protected int pageIndex = 1;
    protected int pageNo = 1;

    /**
     * Taps closer together than this count as one, see {@link #isFastClick()}.
     */
    private static final long FAST_CLICK_INTERVAL = 500L;

    private boolean layoutInitialized;
    private boolean foreground;
    private boolean eventBusRegistered;
    /**
     * Starts one interval back, so the first tap never counts as fast.
     */
    private long lastClickTime = -FAST_CLICK_INTERVAL;

    private Navigator navigator;
    private IntentNavigator intentNavigator;
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注入管理器：意图与参数钩子已可使用
        AppApplication.getInstance().register(this);
        NetworkUtils.registerNetworkStatusChangedListener(this);

        Intent intent = getIntent();
        ConsultViewListener listener = getAppActivity();
        handleIntent(intent, listener);
        parseIntent(intent, listener);
        initIntent(intent, listener);
        readIntentExtras(intent, listener);
        parseIntent();
        parseIntentExtras();
        parseIntentData();
        readIntentData();
        readIntentArgs();
        readIntentExtras();
        readIntentExtra();
        readExtras();
        loadIntentData();
        readReferralFromIntent();

        initParams(intent, null);
        initParams();
        // A screen may build its page itself from initParams, or finish there.
        if (!isFinishing()) {
            initLayout(isEventBusEnabled());
        }
    }

    /**
     * Builds the page once; later calls do nothing.
     *
     * @param registerEventBus whether to register this screen on EventBus (until onDestroy) before
     *                         the page hooks run, so sticky events reach them; false for a screen
     *                         that registers itself
     */
    protected void initLayout(boolean registerEventBus) {
        if (layoutInitialized) {
            return;
        }
        layoutInitialized = true;
        if (registerEventBus) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        // Window features must be requested before the content view is set.
        initRoomView();
        if (shouldKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getContentViewId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ViewInjecter.inject(this);
        initToolbar();

        // 数据与适配器先于视图：视图钩子会用到它们
        initData();
        initDatas();
        initDatas2();
        initAdapter();
        initAdapters();

        initViews();
        initView();
        setupViews();
        initViewsDefault();
        initPage();

        initListeners();
        initListener();
        initStatusListener();

        onPageReady();
        loadData();
        startLoading();
    }

    /**
     * A new intent for a running screen goes to {@link #handleIntent(Intent, ConsultViewListener)};
     * {@link #getIntent()} keeps the first one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, getAppActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    /**
     * The action bar's default back handler (AppActionBar calls it by name). It takes no View, so
     * that screens which declare their own onBackClick(View), private ones included, keep theirs.
     */
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    // ------------------------------------------------------------------ layout hooks

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentViewId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    // ------------------------------------------------------------------ intent hooks

    /**
     * @param intent   the intent that started this screen
     * @param listener the navigator of this screen, see {@link #getAppActivity()}
     */
    protected void handleIntent(Intent intent, ConsultViewListener listener) {
    }

    protected void parseIntent(Intent intent, ConsultViewListener listener) {
    }

    protected void initIntent(Intent intent, ConsultViewListener listener) {
    }

    protected void readIntentExtras(Intent intent, ConsultViewListener listener) {
    }

    protected void parseIntent() {
    }

    protected void parseIntentExtras() {
    }

    protected void parseIntentData() {
    }

    protected void readIntentData() {
    }

    protected void readIntentArgs() {
    }

    protected void readIntentExtras() {
    }

    protected void readIntentExtra() {
    }

    protected void readExtras() {
    }

    protected void loadIntentData() {
    }

    protected void readReferralFromIntent() {
    }

    /**
     * @param intent  the intent that started this screen
     * @param request the request the screen was opened for; the base has none and passes null
     */
    protected void initParams(Intent intent, Request request) {
    }

    protected void initParams() {
    }

    // ------------------------------------------------------------------ page hooks

    /**
     * Runs before the content view is set, so a screen may request window features here.
     */
    protected void initRoomView() {
    }

    protected void initToolbar() {
    }

    protected void initData() {
    }

    protected void initDatas() {
    }

    protected void initDatas2() {
    }

    protected void initAdapter() {
    }

    protected void initAdapters() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void setupViews() {
    }

    protected void initViewsDefault() {
    }

    protected void initPage() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void initStatusListener() {
    }

    protected void onPageReady() {
    }

    protected void loadData() {
    }

    protected void startLoading() {
    }

    // ------------------------------------------------------------------ flags

    /**
     * 是否注册EventBus：screens with {@code @Subscribe} methods return true from one of the flag
     * hooks below, which all mean the same.
     */
    private boolean isEventBusEnabled() {
        return isUseEventBus() || useEventBus() || isSwipeBackEnabled() || isSwipeEnabled()
                || isActionBarEnabled() || shouldShowActionBar() || showActionBar()
                || isActionBarVisible() || isTitleBarEnabled() || isTranslucentStatus();
    }

    protected boolean isUseEventBus() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    protected boolean isActionBarEnabled() {
        return false;
    }

    protected boolean shouldShowActionBar() {
        return false;
    }

    protected boolean showActionBar() {
        return false;
    }

    protected boolean isActionBarVisible() {
        return false;
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

    protected boolean shouldKeepScreenOn() {
        return false;
    }

    // ------------------------------------------------------------------ network state

    @Override
    public void onDisconnected() {
        Logger.I(TAG + "#onDisconnected");
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        Logger.I(TAG + "#onConnected:" + networkType);
    }

    // ------------------------------------------------------------------ context accessors

    public NewBaseActivity getThisActivity() {
        return this;
    }

    public NewBaseActivity getActivity() {
        return this;
    }

    public NewBaseActivity getContext() {
        return this;
    }

    public NewBaseActivity getActivityContext() {
        return this;
    }

    public NewBaseActivity getThis() {
        return this;
    }

    public NewBaseActivity getViewContext() {
        return this;
    }

    public NewBaseActivity getCurrentContext() {
        return this;
    }

    public NewBaseActivity getRoomContext() {
        return this;
    }

    /**
     * Context for loading pictures and sounds by URL; it outlives this screen.
     */
    public Context getPngUrlContext() {
        return getApplicationContext();
    }

    /**
     * True between onResume and onPause.
     */
    public boolean isForeground() {
        return foreground;
    }

    // ------------------------------------------------------------------ navigators

    /**
     * The navigator that opens the other screens from this one.
     */
    public Navigator getNavigator() {
        if (navigator == null) {
            navigator = new Navigator(this);
        }
        return navigator;
    }

    public Navigator getAppDisplay() {
        return getNavigator();
    }

    public Navigator getAppNavigator() {
        return getNavigator();
    }

    public Navigator getAppActivityManager() {
        return getNavigator();
    }

    public Navigator getAppManager() {
        return getNavigator();
    }

    public Navigator getConsultListener() {
        return getNavigator();
    }

    public Navigator getSupplementHandler() {
        return getNavigator();
    }

    public EmrNavigator getEmrNavigator() {
        return getNavigator();
    }

    public RoomNavigator getRoomNavigator() {
        return getNavigator();
    }

    public VideoStarter getVideoStarter() {
        return getNavigator();
    }

    /**
     * The consult view callbacks of this screen; each one opens a screen from here.
     */
    public ConsultViewListener getAppActivity() {
        if (intentNavigator == null) {
            intentNavigator = new IntentNavigator(this);
        }
        return intentNavigator;
    }

    /**
     * The page a room join starts from.
     */
    public ConsultViewListener getSourcePage() {
        return getAppActivity();
    }

    public ShareManager getShareManager() {
        if (shareManager == null) {
            shareManager = new ShareManager(this);
        }
        return shareManager;
    }

    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getFragmentManagerSafe() {
        return getSupportFragmentManager();
    }

    // ------------------------------------------------------------------ toasts and progress

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int resId) {
        showToast(resId);
    }

    /**
     * Creates and shows a progress dialog that the back key can cancel.
     */
    public ProgressDialog createProgressDialog(String message) {
        return createProgressDialog(message, true);
    }

    public ProgressDialog createProgressDialog(int resId) {
        return createProgressDialog(getString(resId), true);
    }

    public ProgressDialog createProgressDialog(String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public ProgressDialog showProgressDialog(String message) {
        return createProgressDialog(message, true);
    }

    public ProgressDialog showProgressDialog(int resId) {
        return createProgressDialog(getString(resId), true);
    }

    public ProgressDialog showLoadingDialog(String message) {
        return createProgressDialog(message, true);
    }

    public ProgressDialog showLoadingDialog(int resId) {
        return createProgressDialog(getString(resId), true);
    }

    public ProgressDialog createLoadingDialog(int resId) {
        return createProgressDialog(getString(resId), true);
    }

    public ProgressDialog showProgress(int resId, boolean cancelable) {
        return createProgressDialog(getString(resId), cancelable);
    }

    // ------------------------------------------------------------------ empty views

    /**
     * 列表空视图：图标加提示文字
     *
     * @param text   the hint, or null to keep the layout's own
     * @param iconId the icon, or 0 to keep the layout's own
     */
    public View createEmptyView(String text, int iconId) {
        View view = LayoutInflater.from(this).inflate(R.layout.include_new_no_data_list, null);
        ImageView icon = view.findViewById(R.id.include_new_no_data_iv);
        TextView textTV = view.findViewById(R.id.include_new_no_data_tv);
        Button refreshBtn = view.findViewById(R.id.include_new_no_data_refresh_btn);
        refreshBtn.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(text)) {
            textTV.setText(text);
        }
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        return view;
    }

    public View createEmptyView(String text) {
        return createEmptyView(text, 0);
    }

    public View createEmptyView() {
        return createEmptyView(getString(R.string.no_result_prompt), 0);
    }

    public View createEmptyListView(String text) {
        return createEmptyView(text, 0);
    }

    public View createEmptyListView() {
        return createEmptyView();
    }

    public View getEmptyListView() {
        return createEmptyView();
    }

    public View createNoDataEmptyView() {
        return createEmptyView();
    }

    public View createEmptyHintView(String text) {
        return createEmptyView(text, 0);
    }

    public View createHintEmptyView(String text) {
        return createEmptyView(text, 0);
    }

    /**
     * 网络错误视图：点击刷新按钮时回调 listener
     */
    public View createNetErrorView(String text, int iconId, View.OnClickListener listener) {
        View view = createEmptyView(text, iconId);
        Button refreshBtn = view.findViewById(R.id.include_new_no_data_refresh_btn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(listener);
        return view;
    }

    // ------------------------------------------------------------------ input

    /**
     * The text of the field with surrounding blanks removed.
     */
    public String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getText(EditText editText) {
        return getInputText(editText);
    }

    public String getEditTextString(EditText editText) {
        return getInputText(editText);
    }

    public String readText(EditText editText) {
        return getInputText(editText);
    }

    public CharSequence textOf(EditText editText) {
        return editText.getText();
    }

    public void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    public void hideSoftInput(View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public void closeSoftInput() {
        hideSoftInput();
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * True when called again within {@value #FAST_CLICK_INTERVAL} ms of the last call.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    // ------------------------------------------------------------------ resources

    public int getCompatColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public int getColorCompat(int colorId) {
        return getCompatColor(colorId);
    }

    public int getColorRes(int colorId) {
        return getCompatColor(colorId);
    }

    public int getColorValue(int colorId) {
        return getCompatColor(colorId);
    }

    public Drawable getCompatDrawable(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    public int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
