/*
 * Shows one patient's consultation history as a paged list under a header built from the dossier
 * passed in the launching intent. A popup menu picks one of three filter values. Pulling to
 * refresh sets pageIndex to 1, and loading more increments it. Both paths call loadDossierHistory,
 * which replaces the list on page 1 and appends otherwise. A listener registered with
 * ConsultManager rewrites diagnosis text in matching rows when a sign result arrives, and
 * onDestroy unregisters it. Toggling a row's classic flag sends a request, and only a response
 * code of 0 updates the matching rows.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.dossier;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.UserDossierHistoryHeadView;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.UserDossierHistoryAdapter;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.consult.ConsultManager;

import api.ApiResponse;

import java.util.ArrayList;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.inquiry.ClassicInquiryRequest;

import app.archive.ArchiveListRequest;

public class UserDossierHistoryActivity extends BaseInquiryActivity {
    @FindViewById(R.id.top_bar)
    private AppActionBar topBar;
    @FindViewById(R.id.act_user_dossier_history_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_user_dossier_history_rv)
    private RecyclerView recyclerView;
    private UserDossierHistoryAdapter adapter;
    private UserDossierInfo dossierInfo;
    /**
     * Filter whose menu item is drawn pressed when the popup opens: 0 for all, 1 for mine, 2 for
     * need. The filter handlers set it together with queryFilter.
     */
    private int selectedFilter = 0;

    /**
     * Value sent as the inquiry flag of each list request. Every handler gives it the same value
     * as selectedFilter.
     */
    private int queryFilter = 0;

    /**
     * Filled by the application's injection annotation. It must be set before bindListeners
     * registers the listener and before onDestroy removes it.
     */
    @AppApplication.Inject
    private ConsultManager dossierManager;

    /**
     * Every row whose inquiry id equals the signed one gets the new diagnosis and description, so
     * duplicate ids are all updated. The whole list is then redrawn.
     */
    ConsultManager.SignResultListener diagnosisUpdateListener = new ConsultManager.SignResultListener() {
        @Override
        public void onSignResult(String inquiryId, String diagnosis, String diseaseDesc) {
            for (UserDossierHistoryInfo historyInfo : adapter.getData()) {
                if (inquiryId.equals(historyInfo.getInquiryId())) {
                    historyInfo.setDiagnosis(diagnosis);
                    historyInfo.setDiseaseDesc(diseaseDesc);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initData() {
        // Read under the same key that start() writes. The header and every list request use this
        // object.
        dossierInfo = getIntent().getParcelableExtra("key_user_dossier_info");
    }

    @Override
    protected void initView() {
        UserDossierHistoryHeadView headView = new UserDossierHistoryHeadView(this);
        headView.setDossierHeadViewInfo(dossierInfo);
        // Starts with an empty list. Rows arrive only through the refresh callbacks.
        adapter = new UserDossierHistoryAdapter(R.layout.user_dossier_history_item, new ArrayList<>(0));
        adapter.addHeaderView(headView);

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);

        // Triggers a refresh, which loads page 1 with the current filter.
        refreshLayout.autoRefresh();

        bindListeners();
    }

    private void bindListeners() {
        // Paired with removeListener in onDestroy, so the manager stops calling into this activity
        // once it is destroyed.
        dossierManager.addListener(diagnosisUpdateListener);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes loadDossierHistory replace the list rather than append to it.
                pageIndex = 1;
                loadDossierHistory(dossierInfo, queryFilter);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadDossierHistory(dossierInfo, queryFilter);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may return null for a position with no row, so the guard skips
                // navigation in that case.
                UserDossierHistoryInfo historyInfo = (UserDossierHistoryInfo) adapter.getItem(position);
                if (historyInfo != null) {
                    InquiryDetailOrderActivity.start(getThisActivity(), historyInfo.getInquiryId());
                }
            }
        });

        adapter.setOnDossierActionListener(new UserDossierHistoryAdapter.OnDossierActionListener() {
            @Override
            public void onOpenCaseToggle(UserDossierHistoryInfo info) {
                // Toggle rule: a flag of 1 is sent as 2, and any other value (2, 0 or unknown) is
                // sent as 1.
                if (info.getClassicFlag() == 1) {
                    updateClassicFlag(info, 2);
                } else {
                    updateClassicFlag(info, 1);
                }
            }

            @Override
            public void onDossierItemClick(UserDossierHistoryInfo info) {
                InquiryDetailOrderActivity.start(getThisActivity(), info.getInquiryId());
            }
        });

        topBar.setRightBtnOnClickListener(view -> showFilterMenu(view));
    }

    private void showFilterMenu(View view) {
        showFilterPopup(view);
        // Dims the whole window to 90% while the popup is open. onFilterMenuDismissed restores
        // full opacity.
        setWindowAlpha(0.9f);
    }

    /**
     * The three filter handlers differ only in the value they store. Dismissing the popup fires
     * the dismiss listener, which restores the window alpha. autoRefresh then reloads page 1 with
     * the new filter.
     */
    private void onFilterAllSelected(PopupWindow popupWindow, View view) {
        selectedFilter = 0;
        popupWindow.dismiss();
        queryFilter = 0;
        refreshLayout.autoRefresh();
    }

    private void onFilterMineSelected(PopupWindow popupWindow, View view) {
        selectedFilter = 1;
        popupWindow.dismiss();
        queryFilter = 1;
        refreshLayout.autoRefresh();
    }

    private void onFilterNeedSelected(PopupWindow popupWindow, View view) {
        selectedFilter = 2;
        popupWindow.dismiss();
        queryFilter = 2;
        refreshLayout.autoRefresh();
    }

    private void onFilterMenuDismissed() {
        setWindowAlpha(1.0f);
    }

    /**
     * 设置经典病历的开关
     */
    private void updateClassicFlag(UserDossierHistoryInfo info, int inquiryFlag) {
        // The dialog is closed in both onError and onSuccess.
        showLoadingDialog();
        // Concatenating with an empty string passes the id's string form to the request.
        ClassicInquiryRequest request = new ClassicInquiryRequest(info.getInquiryId() + "", inquiryFlag, new RequestCallback<String>() {
            @Override
            public void onError(ResponseStatus status) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String result, ResponseStatus status) {
                dismissLoadingDialog();
                // The local flag changes only on a code of 0. Any other code leaves rows as they
                // were, but the list is still redrawn.
                if (status.getCode() == 0) {
                    for (UserDossierHistoryInfo historyInfo : adapter.getData()) {
                        if (info.getInquiryId().equals(historyInfo.getInquiryId())) {
                            historyInfo.setClassicFlag(inquiryFlag);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {

            }
        });
        request.execute();
    }


    /**
     * 展示筛选的菜单
     */
    private void showFilterPopup(View view) {
        // Inflated without a parent because the popup window hosts it.
        View menuLayout = LayoutInflater.from(this).inflate(R.layout.condition_popup_menu, null);
        // Created focusable, so the popup takes input while shown.
        PopupWindow menuWindow = new PopupWindow(menuLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView all = menuLayout.findViewById(R.id.all);
        TextView mineDiagnosis = menuLayout.findViewById(R.id.mine_diagnosis);
        TextView needDiagnosis = menuLayout.findViewById(R.id.need_diagnosis);

        // Highlights the current filter's item. A value outside 0 to 2 highlights nothing.
        switch (selectedFilter) {
            case 0:
                all.setPressed(true);
                break;
            case 1:
                mineDiagnosis.setPressed(true);
                break;
            case 2:
                needDiagnosis.setPressed(true);
                break;
            default:
                break;
        }
        all.setOnClickListener(v -> onFilterAllSelected(menuWindow, v));
        mineDiagnosis.setOnClickListener(v -> onFilterMineSelected(menuWindow, v));
        needDiagnosis.setOnClickListener(v -> onFilterNeedSelected(menuWindow, v));
        menuWindow.setOnDismissListener(() -> onFilterMenuDismissed());
        menuWindow.setTouchable(true);
        // A background drawable, here an empty ColorDrawable, lets touches outside the popup
        // dismiss it.
        menuWindow.setBackgroundDrawable(new ColorDrawable());
        // Offsets are in pixels from the anchor's bottom-left corner, 170 to the left and 20 up.
        menuWindow.showAsDropDown(view, -170, -20);
    }

    /**
     * 根据患者ID分页加载档案历史
     */
    private void loadDossierHistory(UserDossierInfo info, int flag) {

        // Refresh mode is captured when the request is built, so the callbacks replace or append
        // according to the page that was actually requested.
        boolean refresh = pageIndex == 1;
        ArchiveListRequest request = new ArchiveListRequest(new ResultCallback<ApiResponse<UserDossierHistoryInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // Only code -102 installs the empty view, but any error turns load more off.
                if (status.getCode() == -102) {
                    adapter.setEmptyView(createEmptyView());
                }
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onSuccess(ApiResponse<UserDossierHistoryInfo> response, ResponseStatus status) {
                if (refresh) {
                    adapter.setNewData(response.getList());
                } else {
                    adapter.addData(response.getList());
                }
                // Load more stays enabled only while the number of loaded rows is below the server
                // total.
                refreshLayout.setEnableLoadMore(adapter.getData().size() < response.getTotal());
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The request carries the filter flag, the page number and the patient id from the
        // dossier.
        request.setInquiryFlag(flag);
        request.setPage(pageIndex);
        request.setPatientId(info.getPatientId());
        request.execute();
    }


    /**
     * Sets the alpha of the entire activity window. showFilterMenu uses it to dim and
     * onFilterMenuDismissed to restore.
     */
    public void setWindowAlpha(float alpha) {// 0.0-1.0
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public static void start(Context context, UserDossierInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, UserDossierHistoryActivity.class);
        // Stored under the key that initData reads back.
        intent.putExtra("key_user_dossier_info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_dossier_history;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base class tears down, so no sign result reaches a destroyed
        // adapter.
        dossierManager.removeListener(diagnosisUpdateListener);
        super.onDestroy();
    }

}
