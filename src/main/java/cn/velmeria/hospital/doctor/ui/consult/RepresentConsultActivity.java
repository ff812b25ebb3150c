/*
 * Shows a paged, searchable list of the signed-in doctor's adviser appointment IDs in a
 * pull-to-refresh list. onCreate injects the views, resets the query, wires the adapter and
 * listeners, then requests the first page. Pull-down, load-more and a returned search all go
 * through getAdviserAppointment. The shared fields mKeyWords and mSymbol form the query: mSymbol
 * is a paging cursor that is zero for a first page and is replaced by the server's cursor after
 * each non-empty page. Tapping a row opens patient details in adviser mode.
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
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.ui.main.AppointmentAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.List;

public class RepresentConsultActivity extends BaseActivity {

    @FindViewById(R.id.activity_represent_consult_bar)
    private AppActionBar mActionBar;
    @FindViewById(R.id.activity_represent_consult_prv)
    private PullRefreshView mConsultPrv;
    @FindViewById(R.id.activity_represent_consult_search_empty_layout)
    private LinearLayout mEmptyLl;

    private AppointmentAdapter mAppointmentAdapter;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * Serves both as the first-page cursor value and as the getIsFinish() value meaning no further
     * pages exist.
     */
    private final int NO_NEXT_PAGE = 0;
    private final int REQUEST_CODE_SEARCH = 100;
    private int mDoctorId;
    private String mKeyWords;
    /**
     * Paging cursor sent with each request; when it is zero the response replaces the list,
     * otherwise it is appended.
     */
    private int mSymbol;
    private int mPageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_represent_consult);
        ViewInjecter.inject(this);
        initData();
        initAdapter();
        initListener();
        getAdviserAppointment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search fails this check, so the current keywords and list stay unchanged.
        if (requestCode == REQUEST_CODE_SEARCH
                && resultCode == RESULT_OK) {
            // initData also clears the keywords, so the search text must be assigned after this
            // call or it would be lost.
            initData();
            mKeyWords = data.getStringExtra("extra_data_key_search_content");
            mActionBar.setTitle(mKeyWords);
            mSymbol = 0;
            // Puts the list into its refreshing state so the result callback takes the
            // stopPullRefresh branch.
            mConsultPrv.startPullRefresh();
            getAdviserAppointment();
        }
    }

    private void initData() {
        // The doctor ID comes from the current user session, which must already hold user info
        // when this runs.
        mDoctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        mKeyWords = "";
        mSymbol = 0;
    }

    private void initAdapter() {
        mAppointmentAdapter = new AppointmentAdapter(getActivity(), 1);
        mConsultPrv.setAdapter(mAppointmentAdapter);
        // Each row reports its appointment ID, which is forwarded together with an adviser flag.
        mAppointmentAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
                intent.putExtra("extra_data_key_appointment_id", appointmentId);
                intent.putExtra("extra_data_key_is_adviser", true);
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        mConsultPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Resetting the cursor makes the response replace the list instead of appending to
                // it.
                mSymbol = NO_NEXT_PAGE;
                getAdviserAppointment();
            }
        });

        mConsultPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Keeps the current cursor, so the server continues after the last page received.
                getAdviserAppointment();
            }
        });
        // Shows the refresh indicator for the first request that onCreate sends right after this.
        mConsultPrv.startPullRefresh();
    }

    private void getAdviserAppointment() {
        mAppointmentManager.getAdviserAppointmentIDs(mDoctorId,
                mKeyWords,
                mSymbol,
                mPageSize,
                new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> integers) {
                        Logger.log(4, "baseResult:" + baseResult + "----integers:" + integers);
                        // Whichever indicator is active is stopped before the result is examined,
                        // so a failed request does not leave a spinner running.
                        if (mConsultPrv.isRefreshing()) {
                            mConsultPrv.stopPullRefresh();
                        } else if (mConsultPrv.isLoadingMore()) {
                            mConsultPrv.stopLoadMore();
                        }

                        // Any non-zero code is reported as a network failure; the list and cursor
                        // stay as they were, so a retry repeats the same request.
                        if (baseResult.getCode() != 0) {
                            showToast(R.string.no_network_connection);
                        } else {
                            // An empty first page clears the list and shows the empty layout; an
                            // empty later page changes nothing.
                            if (integers.size() == 0) {//数据为空时
                                if (mSymbol == NO_NEXT_PAGE) {
                                    mAppointmentAdapter.setData(integers);
                                    mEmptyLl.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For example, getIsFinish() returning 0 disables load-more on
                                // both the view and the adapter.
                                mConsultPrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                                mAppointmentAdapter.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);

                                // This must be checked before mSymbol is overwritten below,
                                // because it decides whether the page replaces or extends the
                                // list.
                                if (mSymbol == NO_NEXT_PAGE) {
                                    mAppointmentAdapter.setData(integers);
                                } else {
                                    mAppointmentAdapter.addData(integers);
                                }

                                // The cursor advances only after a non-empty page.
                                mSymbol = baseResult.getSymbol();
                                mEmptyLl.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    public void rightClick(View view) {
        // The search screen returns its text under REQUEST_CODE_SEARCH, which onActivityResult
        // handles.
        SearchActivity.startSearchActivityForResult(getActivity(),
                2,
                getString(R.string.search_patient_hint),
                REQUEST_CODE_SEARCH);
    }
}
