/*
 * Shows a paged list of appointment IDs for one scheduling entry and opens the patient detail
 * screen when a row is tapped. onCreate reads the intent extras, sets the title, wires the adapter
 * and the pull-refresh and load-more listeners, then asks for the first page. Every page request
 * goes through getScreenAppointmentIds, whose callback stops any running indicator, switches
 * between the list and the empty view, and stores the server's returned symbol in mSymbol as the
 * cursor for the next page. A pull-down resets mSymbol to 0, so the result replaces the adapter
 * data instead of being appended.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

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
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.List;

/**
 * 排班详细界面
 *
 */
public class ScheduleAppointActivity extends BaseActivity {

    /**
     * 标签
     */
    public static final String TAG = ScheduleAppointActivity.class.getSimpleName();

    /**
     * 排班类型的 key
     */
    public static final String EXTRA_DATA_KEY_SCHEDULING_TYPE = TAG + ".extra_data_key_scheduling_type";

    /**
     * 排班ID 的key
     */
    public static final String EXTRA_DATA_KEY_SCHEDULING_ID = TAG + "extra_data_key_scheduling_id";

    /**
     * 是否显示序号的KEY
     */
    public static final String EXTRA_DATA_KEY_SHOW_SERIAL_NUMBER = TAG + "extra_data_key_show_serial_number";

    /**
     * 没有下一页
     */
    public static final int NO_NEXT_PAGE = 0;

    /**
     * 排班列表控件
     */
    @FindViewById(R.id.activity_schedule_appoint_prv)
    private PullRefreshView mSchedulingListPrv;

    /**
     * 排班列表 no data 控件
     */
    @FindViewById(R.id.activity_schedule_appoint_no_data_ll)
    private LinearLayout mNoDataLl;

    /**
     * 排班列表 标题栏控件
     */
    @FindViewById(R.id.activity_schedule_appoint_title_bar)
    private AppActionBar mSchedulingListTitleBar;

    /**
     * 排班 类型
     */
    private int mSchedulingType;

    /**
     * 是否显示序号
     */
    private boolean mShowSerialNumber;

    /**
     * ListView 的Adapter
     */
    private ScheduleAppointAdapter mScheduleAppointAdapter;

    /**
     * 分页请求参数
     */
    private int mSymbol = 0;

    /**
     * 每页请求的数量
     */
    private int mPageSize = 10;

    /**
     * 预约单管理类
     */
    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;

    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * 排班ID
     */
    private int schedulingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_appoint);

        // Fills the @FindViewById fields; it must run before initView and initAdapter, which use
        // the title bar and list view it injects.
        ViewInjecter.inject(this);

        // initData runs before initView because the title choice reads mSchedulingType.
        initData();
        initView();
        initAdapter();

        addListener();

        // The first request uses mSymbol 0, so the callback treats it as a fresh load and calls
        // setData rather than addData.
        getScreenAppointmentIds(mSymbol, mPageSize);
    }

    private void initData() {
        // Defaults when an extra is absent: type 1 (schedule detail title), scheduling ID 0,
        // serial numbers hidden.
        mSchedulingType = getIntent().getIntExtra(EXTRA_DATA_KEY_SCHEDULING_TYPE, 1);
        schedulingId = getIntent().getIntExtra(EXTRA_DATA_KEY_SCHEDULING_ID, 0);
        mShowSerialNumber = getIntent().getBooleanExtra(EXTRA_DATA_KEY_SHOW_SERIAL_NUMBER, false);
    }

    private void initView() {
        // Only type 1 gets the schedule detail title; any other value, including 0 or 2, shows the
        // service list title.
        if (mSchedulingType == 1) {
            mSchedulingListTitleBar.setTitle(getString(R.string.schedule_detail));
        } else {
            mSchedulingListTitleBar.setTitle(getString(R.string.service_list));
        }
    }

    private void initAdapter() {
        mScheduleAppointAdapter = new ScheduleAppointAdapter(getActivity());
        mScheduleAppointAdapter.setShowSerialNumber(mShowSerialNumber);
        // Each row's data item is the appointment ID itself, so the click passes it straight to
        // the patient information screen.
        mScheduleAppointAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(ScheduleAppointActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                startActivity(intent);
            }
        });

        mSchedulingListPrv.setAdapter(mScheduleAppointAdapter);
    }

    private void addListener() {
        mSchedulingListPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Resetting the cursor makes the callback take its symbol == 0 path and replace
                // the list instead of appending.
                mSymbol = 0;
                getScreenAppointmentIds(mSymbol, mPageSize);
            }
        });

        mSchedulingListPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Load-more sends the cursor stored from the last successful response, unchanged
                // since then.
                getScreenAppointmentIds(mSymbol, mPageSize);
            }
        });

        mSchedulingListPrv.startPullRefresh();
    }

    /**
     * 获取预约ID
     *
     * @param symbol   分页请求参数
     * @param pageSize 请求的预约单数量
     */
    private void getScreenAppointmentIds(final int symbol, final int pageSize) {
        // symbol is captured as a parameter, so the callback knows whether it answers a first-page
        // request even if mSymbol has changed meanwhile.
        mAppointmentManager.getScheduleAppointIDs(schedulingId, symbol, pageSize, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> integers) {
                // Both indicators are stopped before the result code is checked, so they end on
                // success and on failure alike.
                if (mSchedulingListPrv.isRefreshing()) {
                    mSchedulingListPrv.stopPullRefresh();
                }

                if (mSchedulingListPrv.isLoadingMore()) {
                    mSchedulingListPrv.stopLoadMore();
                }

                if (baseResult.getCode() == 0) {
                    // Only an empty first page shows the empty view; an empty later page, e.g.
                    // symbol 20 returning [], keeps the list visible, updates the cursor and
                    // appends nothing.
                    if (symbol == 0 && integers.size() == 0) {
                        mSchedulingListPrv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mSchedulingListPrv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);
                        // The next load-more request sends this server value rather than a locally
                        // computed offset.
                        mSymbol = baseResult.getSymbol();
                        if (symbol == 0) {
                            mScheduleAppointAdapter.setData(integers);
                        } else {
                            mScheduleAppointAdapter.addData(integers);
                        }

                        // The flag is pushed to both the view and the adapter; the adapter uses it
                        // to draw a bottom spacer under the last row when no further page exists.
                        if (baseResult.getIsFinish() == NO_NEXT_PAGE) {
                            mSchedulingListPrv.setLoadMoreEnable(false);
                            mScheduleAppointAdapter.setLoadMoreEnable(false);
                        } else {
                            mScheduleAppointAdapter.setLoadMoreEnable(true);
                            mSchedulingListPrv.setLoadMoreEnable(true);
                        }
                    }

                } else {
                    // On a non-zero code the loaded rows stay in place, but load-more is disabled
                    // until a later successful request re-enables it.
                    showToast(R.string.no_network_connection);
                    mSchedulingListPrv.setLoadMoreEnable(false);
                }

            }
        });
    }
}
