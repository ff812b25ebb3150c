/*
 * Shows a paged list of appointment IDs for the signed-in doctor, fetched with fixed filter
 * values, and lets the doctor open patient details or give advice for an entry. onCreate injects
 * the fields, then initData fixes the query parameters, initAdapter wires the two click paths, and
 * initPullRefreshView starts the first load. Pages are chained through mSymbol: each successful
 * response stores the value that the next-page request sends back. getIsFinish decides whether
 * load-more stays enabled. Returning from the advice screen with RESULT_OK drops that appointment
 * locally and reloads from the first page.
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
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.List;

/**
 * 功能：定制给予建议列表
 */

public class GiveAdviceListActivity extends BaseActivity {

    /**
     * Compared with getIsFinish after every successful page; when they are equal, load-more is
     * turned off on both the view and the adapter.
     */
    public static final int NO_NEXT_PAGE = 0;
    /**
     * Sent as the page size on both the first-page and next-page requests.
     */
    public static final int PAGER_SIZE = 10;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    @FindViewById(R.id.activity_give_advice_title_bar)
    private AppActionBar mGiveAdviceTitleBar;
    @FindViewById(R.id.activity_give_advice_list_prv)
    private PullRefreshView mGiveAdvicePrv;
    @FindViewById(R.id.activity_give_advice_list_no_data_ll)
    private LinearLayout mNoDataLl;

    private GiveAdviceListAdapter mGiveAdviceListAdapter;
    private int mDoctorId;
    /**
     * Built by ConsultUtil from codes 0 and 7 in initData and sent unchanged with every request.
     */
    private String mStatNum;
    private String mReceiveStatNum;
    /**
     * Paging value returned by the server; the first page sends 0 instead, and each successful
     * response overwrites it.
     */
    private int mSymbol;
    private int mPromoter;
    private int mScheduingType;
    private int mRecure;
    private int mServiceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_advice_list);
        // Must run before the init calls, because they read the annotated fields and nothing else
        // in this class assigns them.
        ViewInjecter.inject(this);

        // initData runs first because the first request, started from initPullRefreshView, needs
        // mDoctorId, and its callback writes into the adapter that initAdapter creates.
        initData();
        initAdapter();
        initPullRefreshView();
    }

    private void initData() {
        mDoctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        mPromoter = 1;
        mScheduingType = 0;
        mServiceType = 0;
        mStatNum = ConsultUtil.getStaNumReqParams(0);
        mReceiveStatNum = ConsultUtil.getStaNumReqParams(7);
        mRecure = 0;
    }

    private void initAdapter() {
        mGiveAdviceListAdapter = new GiveAdviceListAdapter(getActivity());
        mGiveAdviceListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(GiveAdviceListActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                startActivity(intent);
            }
        });
        mGiveAdviceListAdapter.setOnConsultActionClickListener(new GiveAdviceListAdapter.OnConsultActionClickListener() {
            @Override
            public void onConsultActionClicked(int appointmentId) {
                Intent intent = new Intent(GiveAdviceListActivity.this, GiveAdviceActivity.class);
                // Both lookups return null when the adapter has not yet cached that appointment's
                // details.
                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, mGiveAdviceListAdapter.getAppointmentInfo(appointmentId));
                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, mGiveAdviceListAdapter.getPatientInfo(appointmentId));
                // Request code 204 is the only one onActivityResult handles itself.
                startActivityForResult(intent, 204);
            }
        });
        mGiveAdvicePrv.setAdapter(mGiveAdviceListAdapter);
    }

    private void initPullRefreshView() {
        mGiveAdvicePrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                getFirstPagerData();
            }
        });
        mGiveAdvicePrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                getNextPagerData();
            }
        });
        // Shows the refresh indicator, then requests the first page directly; stopPullRefresh in
        // the callback hides the indicator again.
        mGiveAdvicePrv.startPullRefresh();
        getFirstPagerData();
    }


    /**
     * 获取第一页数据
     */
    private void getFirstPagerData() {
        // Starts from paging value 0 and resets the list, so pull-down always reloads from the
        // beginning.
        mAppointmentManager.getScreenAppointmentIDs(mDoctorId, mPromoter, mScheduingType, mServiceType, mStatNum, mReceiveStatNum, mRecure, "", 0, PAGER_SIZE, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> integers) {
                // Stopped before the result code is checked, so the indicator also ends on
                // failure.
                mGiveAdvicePrv.stopPullRefresh();
                if (baseResult.getCode() == 0) {
                    // An empty first page swaps the list for the no-data layout and leaves the
                    // adapter data and mSymbol as they were.
                    if (integers.size() == 0) {
                        mGiveAdvicePrv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mGiveAdvicePrv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);
                        mSymbol = baseResult.getSymbol();
                        mGiveAdviceListAdapter.setData(integers);
                        // For example, getIsFinish 0 equals NO_NEXT_PAGE, so load-more is disabled
                        // and the adapter's last row shows its spacer.
                        mGiveAdvicePrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                        mGiveAdviceListAdapter.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    }
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
    }

    /**
     * 获取下一页数据
     */
    private void getNextPagerData() {
        // Restores the list view in case an earlier empty first page hid it.
        mGiveAdvicePrv.setVisibility(View.VISIBLE);
        mNoDataLl.setVisibility(View.GONE);
        // Passes the mSymbol value stored by the previous successful page.
        mAppointmentManager.getScreenAppointmentIDs(mDoctorId, mPromoter, mScheduingType, mServiceType, mStatNum, mReceiveStatNum, mRecure, "", mSymbol, PAGER_SIZE, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> integers) {
                mGiveAdvicePrv.stopLoadMore();
                if (baseResult.getCode() == 0) {
                    mSymbol = baseResult.getSymbol();
                    // Appends to the current items; on failure the items and mSymbol stay
                    // unchanged.
                    mGiveAdviceListAdapter.addData(integers);
                    mGiveAdvicePrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    mGiveAdviceListAdapter.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 204) {
            if (resultCode == RESULT_OK) {
                // Falls back to 0 when the result carries no appointment ID.
                int appointment = data.getIntExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENTID, 0);
                List<Integer> liAppointments = mGiveAdviceListAdapter.getData();
                for (int i = 0; i < liAppointments.size(); i++) {
                    // The Integer element is unboxed, so this compares values rather than
                    // references.
                    if (liAppointments.get(i) == appointment) {
                        // remove(int) drops the element at index i, not an element equal to i.
                        liAppointments.remove(i);
                        mGiveAdviceListAdapter.setData(liAppointments);
                        break;
                    }
                }
                // Reloads from the first page after the local removal, so the server result
                // replaces the trimmed list.
                mGiveAdvicePrv.startPullRefresh();
                getFirstPagerData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
