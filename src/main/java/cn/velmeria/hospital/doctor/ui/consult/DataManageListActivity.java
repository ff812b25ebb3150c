/*
 * Lists appointment ids filtered for the current user, page by page, in a PullRefreshView backed
 * by DataManageAdapter. Every load goes through getScreenAppointmentIds, which is called from
 * onCreate, pull-down, load-more and a search result. mSymbol is the paging cursor shared by these
 * paths: it is reset to 0 for a fresh list and replaced by the server's symbol after each
 * successful page. A first page with no ids swaps the list for the no-data layout. Tapping a row
 * opens PatientInformationActivity for that id, and a keyword returned from SearchActivity
 * restarts the list.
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

import java.util.List;

/**
 * 类描述：数据管理列表显示的界面
 */
public class DataManageListActivity extends BaseActivity {
    /**
     * Value of BaseResult.getIsFinish() that means no further page exists.
     */
    public static final int NO_NEXT_PAGE = 0;
    /**
     * Matched in onActivityResult to pick up the search keyword.
     */
    public static final int REQUEST_CODE_SEARCH = 100;

    @FindViewById(R.id.activity_data_manage_list_no_data_ll)
    private LinearLayout mNoDataLl;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;

    @AppApplication.Manager
    private UserSession mUserInfoManager;

    @FindViewById(R.id.activity_data_manage_list_title_bar)
    private AppActionBar mDataManageTitleBar;

    @FindViewById(R.id.activity_data_manage_list_prv)
    private PullRefreshView mDataManagePrv;

    private DataManageAdapter mDataManageAdapter;

    // 载入的数据编号
    private int mSymbol = 0;
    // 每页展示的数量
    private int mPageSize = 10;
    // 搜索的关键词
    private String mKeyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_manage_list);
        // 需要在setContentView之后使用
        ViewInjecter.inject(this);
        // 初始化adapter
        initAdapter();
        // 添加刷新监听
        addListener();
        // 进行初始化刷新
        getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                if (resultCode == RESULT_OK) {
                    // Expects SearchActivity to return a data intent with RESULT_OK; the extra
                    // becomes the keyword for all later refreshes and pages.
                    mKeyWord = data.getStringExtra(SearchActivity.EXTRA_DATA_SEARCH_CONTENT);
                    // Cursor reset so the reply replaces the list instead of appending to it.
                    mSymbol = 0;
                    mDataManagePrv.startPullRefresh();
                    // 按搜索关键词重新刷新
                    getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        mDataManageAdapter = new DataManageAdapter(getActivity());
        // Row taps receive the row's appointment id, which is the adapter's item.
        mDataManageAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(DataManageListActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                startActivity(intent);
            }
        });
        mDataManagePrv.setAdapter(mDataManageAdapter);
    }

    /**
     * 对控件进行监听
     */
    private void addListener() {
        // 添加刷新监听
        mDataManagePrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Pull-down restarts from the first page with the current keyword, so an active
                // search stays applied.
                mSymbol = 0;
                getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
            }
        });
        mDataManagePrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Load-more reuses the cursor from the last successful reply to ask for the next
                // page.
                getScreenAppointmentIds(mSymbol, mPageSize, mKeyWord);
            }
        });
        mDataManagePrv.startPullRefresh();
    }

    /**
     * 右侧按钮的点击事件
     *
     * @param view View
     */
    public void rightClick(View view) {
        Intent intent = new Intent(this, SearchActivity.class);
        // Search type 2 is passed to SearchActivity as is; its result comes back under
        // REQUEST_CODE_SEARCH.
        intent.putExtra(SearchActivity.EXTRA_DATA_KEY_SEARCH_TYPE, 2);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    /**
     * 获取筛选后的会诊id列表，同时设置listview的adapter
     *
     * @param symbol   设置刷新的位置标识
     * @param pageSize 设置分页条数
     * @param keyWord  搜索时的搜索关键字
     */
    private void getScreenAppointmentIds(final int symbol, int pageSize, String keyWord) {
        // List shown and empty view hidden before the request, so an earlier empty state is
        // cleared while loading.
        mDataManagePrv.setVisibility(View.VISIBLE);
        mNoDataLl.setVisibility(View.GONE);
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        // Fixed filter values passed to the manager unchanged. statNum is built by ConsultUtil
        // from states 1, 2, 3, 6 and 7, and receiveStatNum from 0.
        int promoter = 2;
        int scheduingType = 0;
        int serviceType =0;
        String statNum = ConsultUtil.getStaNumReqParams(1, 2, 3, 6, 7);
        String receiveStatNum = ConsultUtil.getStaNumReqParams(0);
        int recure = 0;
        mAppointmentManager.getScreenAppointmentIDs(doctorId, promoter, scheduingType,serviceType, statNum,receiveStatNum, recure, keyWord, symbol, pageSize, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> integers) {
                // Refresh and load-more share this callback, so whichever indicator is running is
                // stopped whatever the outcome.
                if (mDataManagePrv.isRefreshing()) {
                    mDataManagePrv.stopPullRefresh();
                }
                if (mDataManagePrv.isLoadingMore()) {
                    mDataManagePrv.stopLoadMore();
                }
                if (baseResult.getCode() == 0) {
                    // Empty counts as no data only on the first page; an empty later page keeps
                    // the existing rows.
                    if (symbol == 0 && integers.size() == 0) {
                        mDataManagePrv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mDataManagePrv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);
                        // A symbol of 0 replaces the adapter data and triggers an invalidate. Any
                        // other symbol appends, e.g. the cursor returned with page one makes the
                        // next call append page two.
                        if (symbol == 0) {
                            mDataManageAdapter.setData(integers);
                            mDataManageAdapter.notifyDataSetInvalidated();
                        } else {
                            mDataManageAdapter.addData(integers);
                        }
                        // The next cursor comes from the server, not from counting rows or page
                        // size.
                        mSymbol = baseResult.getSymbol();
                        // Both the view and the adapter get the flag; the adapter uses it to
                        // decide the last-row spacer.
                        if (baseResult.getIsFinish() == NO_NEXT_PAGE) {
                            mDataManagePrv.setLoadMoreEnable(false);
                            mDataManageAdapter.setLoadMoreEnable(false);
                        } else {
                            mDataManagePrv.setLoadMoreEnable(true);
                            mDataManageAdapter.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    // On failure the keyword and cursor keep their values, and load-more is turned
                    // off on the view only; the adapter flag keeps its last value.
                    showToast(R.string.no_network_connection);
                    mDataManagePrv.setLoadMoreEnable(false);
                }
            }
        });
    }
}
