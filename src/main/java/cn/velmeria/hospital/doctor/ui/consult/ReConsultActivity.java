/*
 * Shows a doctor's re-consultation candidates as a paged, pull-to-refresh list of appointment ids,
 * optionally filtered by a search keyword. onCreate injects the views, resets the paging cursor,
 * wires the adapter and the refresh and load-more listeners, then requests the first page. Every
 * request goes through getScreenAppointmentIds, whose callback replaces the adapter data (cursor
 * 0) or appends to it, stores the next cursor in mSymbol and turns load-more on or off. The search
 * screen returns a keyword through onActivityResult, which restarts from the first page, and back
 * presses share one confirmation path that only asks when rows are loaded.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.util.List;

/**
 * 重会诊列表页面
 */
public class ReConsultActivity extends BaseActivity{
    private static final String TAG = ReConsultActivity.class.getSimpleName();
    /**
     * Request code for the search screen; onActivityResult only acts on this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_SEARCH = 100;
    /**
     * Cursor value meaning "start from the first page": a response to a request with this symbol
     * replaces the list, and any other symbol appends to it.
     */
    public static final int NO_NEXT_PAGE = 0;

    @FindViewById(R.id.activity_reconsult_title_bar)
    private AppActionBar mReConsultBar;// 标题
    @FindViewById(R.id.activity_reconsult_prv)
    private PullRefreshView mReConsultPrv;// 重会诊列表下拉刷新控件
    @FindViewById(R.id.activity_reconsult_no_data_ll)
    private LinearLayout mNoDataLl;// 无数据时提示

    private ReConsultListAdapter mReConsultListAdapter;// 重会诊列表适配器
    /**
     * Paging cursor sent with each request; reset to NO_NEXT_PAGE for a refresh or a new search,
     * and replaced by the symbol the server returns after each successful non-empty page.
     */
    private int mSymbol;
    /**
     * Number of rows asked for in each request.
     */
    private int mPageSize = 10;

    /**
     * Sent with every page request, so a keyword from search keeps filtering later refreshes and
     * load-more until another search result replaces it.
     */
    private String mKeyWord = "";// 搜索关键字

    /**
     * Filled by the application's manager injection rather than assigned in this class.
     */
    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconsult);
        ViewInjecter.inject(this);

        initData();
        initAdapter();
        addListener();

        // First page request, made with cursor NO_NEXT_PAGE and the initial keyword.
        getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                if (resultCode == RESULT_OK) {
                    // The new keyword applies to every later request; resetting the cursor to 0
                    // makes the response replace the current rows instead of appending.
                    mKeyWord = data.getStringExtra(SearchActivity.EXTRA_DATA_SEARCH_CONTENT);
                    mSymbol = 0;
                    mReConsultPrv.startPullRefresh();
                    getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same confirmation as the title-bar button instead of
        // finishing at once.
        showFinishDialog();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starting at NO_NEXT_PAGE makes the first response be treated as a fresh list.
        mSymbol = NO_NEXT_PAGE;// 重置页码
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter is given getActivity() as its context; its row button later casts that
        // context to Activity to finish this screen.
        mReConsultListAdapter = new ReConsultListAdapter(getActivity());
        mReConsultPrv.setAdapter(mReConsultListAdapter);
        // 设置点击事件
        mReConsultListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(ReConsultActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN, true);
                startActivity(intent);
            }
        });
    }

    /**
     * 添加事件监听器
     */
    private void addListener() {
        // 下拉具体内容
        mReConsultPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Pull-down always restarts at the first page with the current keyword, so its
                // response replaces all rows.
                mSymbol = NO_NEXT_PAGE;
                getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
            }
        });
        // 上拉加载监听器
        mReConsultPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Load-more sends the cursor saved from the last response, so the server continues
                // after the rows already shown.
                getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
            }
        });

        // Starts the refresh indicator; the request callback stops it when a response arrives.
        mReConsultPrv.startPullRefresh();
    }

    /**
     * 获取筛选后的序号列表
     */
    private void getScreenAppointmentIds(final int symbol, int pagesize, String keyWord) {
        // Builds one page request for the current doctor and handles its result. Only the doctor
        // id, keyword, cursor and page size vary; the other filter values are fixed here. symbol
        // is captured as final so the callback knows whether this request was a fresh page even if
        // mSymbol changes before the response arrives.
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        int AppType = 1;
        int SchedulyType = 1;
        int ServiceType = 0;
        String StatNum = ConsultUtil.getStaNumReqParams(0);
        String ReceiveStatNum = ConsultUtil.getStaNumReqParams(11);
        int IsRecure = 0;
        mAppointmentManager.getScreenAppointmentIDs(doctorId, AppType, SchedulyType, ServiceType,
                StatNum, ReceiveStatNum, IsRecure, keyWord, symbol, pagesize, new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> appointmentIds) {
                        // Both indicators are stopped before the result is examined, so a failed
                        // request also ends the spinner.
                        if (mReConsultPrv.isRefreshing()) {
                            mReConsultPrv.stopPullRefresh();
                        }
                        if (mReConsultPrv.isLoadingMore()) {
                            mReConsultPrv.stopLoadMore();
                        }
                        // Code 0 is treated as success; any other code shows the no-network toast.
                        if (baseResult.getCode() == 0) {
                            // A cursor of NO_NEXT_PAGE means this response replaces the list
                            // rather than extending it.
                            if (symbol == NO_NEXT_PAGE) {
                                // 全新数据
                                if (appointmentIds.size() == 0) {
                                    // 空视图
                                    mReConsultListAdapter.setData(appointmentIds);
                                    // An empty first page still clears old rows through setData,
                                    // then swaps the list for the empty-state layout; mSymbol
                                    // keeps its previous value.
                                    mReConsultPrv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                } else {
                                    mReConsultPrv.setVisibility(View.VISIBLE);
                                    mNoDataLl.setVisibility(View.GONE);
                                    // The server's symbol becomes the cursor for the next
                                    // load-more request.
                                    mSymbol = baseResult.getSymbol();
                                    mReConsultListAdapter.setData(appointmentIds);
                                    // 根据是否已加载完毕设置上拉加载
                                    if (baseResult.getIsFinish() == 0) {
                                        // A getIsFinish() of 0 disables load-more on both the view
                                        // and the adapter, which also lets the adapter show the
                                        // bottom spacer on the last row; any other value enables
                                        // it.
                                        mReConsultPrv.setLoadMoreEnable(false);
                                        mReConsultListAdapter.setLoadMoreEnable(false);
                                    } else {
                                        mReConsultPrv.setLoadMoreEnable(true);
                                        mReConsultListAdapter.setLoadMoreEnable(true);
                                    }
                                }
                            } else {
                                // 非全新数据
                                mReConsultPrv.setVisibility(View.VISIBLE);
                                mNoDataLl.setVisibility(View.GONE);
                                mSymbol = baseResult.getSymbol();
                                // Appended rows follow the current ones; the list is made visible
                                // again in case an earlier fresh page was empty.
                                mReConsultListAdapter.addData(appointmentIds);
                                // 根据是否已加载完毕设置上拉加载
                                if (baseResult.getIsFinish() == 0) {
                                    mReConsultPrv.setLoadMoreEnable(false);
                                    mReConsultListAdapter.setLoadMoreEnable(false);
                                } else {
                                    mReConsultPrv.setLoadMoreEnable(true);
                                    mReConsultListAdapter.setLoadMoreEnable(true);
                                }
                            }
                        } else {
                            showToast(R.string.no_network_connection);
                            // On failure only the view's load-more is turned off; the adapter's
                            // flag keeps its previous value.
                            mReConsultPrv.setLoadMoreEnable(false);
                        }
                    }
                });
    }

    /**
     * 返回按钮点击
     * @param view
     */
    public void returnClick(View view) {
        // Title-bar return button handler; it takes the same confirmation path as hardware back.
        showFinishDialog();
    }

    /**
     * 搜索按钮点击
     * @param view
     */
    public void rightClick(View view) {
        // 跳转到搜索页面
        Intent intent = new Intent(this, SearchActivity.class);
        // Opens search with search type 2; the entered keyword comes back through onActivityResult
        // under REQUEST_CODE_SEARCH.
        intent.putExtra(SearchActivity.EXTRA_DATA_KEY_SEARCH_TYPE, 2);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    /**
     * 显示回退对话框
     */
    private void showFinishDialog() {
        // A count of 0 means nothing is loaded, so the screen closes without asking.
        if (mReConsultListAdapter.getCount() == 0) {
            // 如果没有任何数据,直接回退
            finish();
        } else {
            // 如果有数据,弹窗提示
            new CommonDialog.Builder(this)
                    .setTitle(R.string.fill_consult_dialog_finish_title)
                    .setMessage(R.string.fill_consult_dialog_finish_message)
                    .setPositiveButton(R.string.fill_consult_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {
                        @Override
                        public void onPositiveBtnClicked() {
                        }
                    })
                    .setNegativeButton(R.string.fill_consult_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {
                        @Override
                        public void onNegativeBtnClicked() {
                            // Calls the superclass back handling directly; calling this class's
                            // onBackPressed would open this dialog again.
                            ReConsultActivity.super.onBackPressed();
                        }
                    })
                    .show();
        }
    }
}
