package cn.velmeria.hospital.doctor.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.utils.StringUtils;

import navigation.DutyClinicHelper;
import navigation.Navigator;

/**
 * Fragment基类
 * <p>
 * The managers marked {@link AppApplication.Inject} or {@link AppApplication.Manager} are filled on
 * attach. The view is inflated from whichever layout hook the fragment overrides and its views are
 * injected; once it is created, {@link #onInit()} runs, the fragment is registered on EventBus if
 * it asks for it, and then the data, adapter, view and listener hooks run, in that order. Every
 * hook does nothing by default.
 */
public abstract class NewBaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;
    protected final String logTag = TAG;

    /**
     * 分页页码，从1开始（子类按各自习惯使用其中一个）
     */
    protected int currentPage = 1;
    protected int pageIndex = 1;
    protected int page = 1;
    protected int mPage = 1;

    private View contentView;
    private boolean eventBusRegistered;
    private Navigator navigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 注入必须最先完成：各初始化钩子会用到注入的管理器
        AppApplication.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getContentViewId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = getContentLayoutId();
        }
        contentView = inflater.inflate(layoutId, container, false);
        ViewInjecter.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit();
        if (useEventBus() || shouldAutoLoad()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initData();
        initAdapter();
        initViews();
        initViews(view);
        initView(view);
        initDatas(view);
        onViewCreated(view);
        initListener();
        initListeners();
        initKeyboardListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    protected int getContentLayoutId() {
        return 0;
    }

    // ------------------------------------------------------------------ page hooks

    /**
     * Runs first once the view exists, before the other hooks.
     */
    protected void onInit() {
    }

    protected void initData() {
    }

    protected void initAdapter() {
    }

    protected void initViews() {
    }

    protected void initViews(View view) {
    }

    protected void initView(View view) {
    }

    protected void initDatas(View view) {
    }

    /**
     * Called with the fragment's view after the view hooks.
     */
    protected void onViewCreated(View view) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initKeyboardListener() {
    }

    /**
     * Reloads the fragment's data; the host calls it when the page is shown again.
     */
    public void refreshData() {
    }

    /**
     * 是否注册EventBus：fragments with {@code @Subscribe} methods return true from this hook or
     * from {@link #shouldAutoLoad()}, which means the same.
     */
    protected boolean useEventBus() {
        return false;
    }

    protected boolean shouldAutoLoad() {
        return false;
    }

    // ------------------------------------------------------------------ host

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Context getAttachedContext() {
        return getContext();
    }

    /**
     * The fragment's view as inflated in onCreateView.
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * The navigator that opens screens from this fragment; results come back to the fragment.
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

    public DutyClinicHelper getDutyClinicHelper() {
        return getNavigator();
    }

    // ------------------------------------------------------------------ views

    /**
     * Creates and shows a progress dialog that the back key can cancel.
     */
    public ProgressDialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 列表空视图：图标加提示文字
     *
     * @param text   the hint, or null to keep the layout's own
     * @param iconId the icon, or 0 to keep the layout's own
     */
    protected View createEmptyView(String text, int iconId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_new_no_data_list, null);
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

    protected View createEmptyView(String text) {
        return createEmptyView(text, 0);
    }

    protected View createEmptyView() {
        return createEmptyView(getString(R.string.no_result_prompt), 0);
    }

    protected View createEmptyListView(String text, int iconId) {
        return createEmptyView(text, iconId);
    }

    protected View getEmptyView() {
        return createEmptyView();
    }

    /**
     * 列表底部留白
     */
    protected View createFooterView() {
        View footer = new View(getActivity());
        int height = (int) (getResources().getDisplayMetrics().density * 20 + 0.5f);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return footer;
    }

    /**
     * The text of the field with surrounding blanks removed.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public int getCompatColor(int colorId) {
        return ContextCompat.getColor(getActivity(), colorId);
    }

    public int getResColor(int colorId) {
        return getCompatColor(colorId);
    }
}
