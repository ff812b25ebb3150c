/*
 * Lists the current doctor's consult appointments, by id, in a pull-to-refresh list with cursor
 * paging, and opens a patient's record when a row is tapped. initViews wires pull-down to
 * loadPage(0) and load-more to loadPage with the saved cursor, then starts the first load. In its
 * callback loadPage replaces or appends the adapter's ids, swaps between the list and the empty
 * view, switches load-more and saves the next cursor. setShowSameDepartment changes a flag sent
 * with every request and, once views exist, reloads from the start.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.main.AppointmentAdapter;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import user.UserSession;

/**
 * 我的患者：会诊
 * <p>
 * The doctor's consult patients, ten per page from the cursor the last page returned, in every
 * state (the receiving side limited to states 6 to 11, as on the patient list of the main
 * screen). With "same department" on, patients of the doctor's department are included. A row
 * opens the patient's record.
 */
public class MyPatientConsultFragment extends NewBaseFragment {
    /**
     * getIsFinish() value meaning no further page
     */
    private static final int NO_NEXT_PAGE = 0;
    private static final int PAGE_SIZE = 10;

    @FindViewById(R.id.fragment_my_patient_consult_prv)
    private PullRefreshView mPatientPrv;
    @FindViewById(R.id.fragment_my_patient_consult_empty_ll)
    private LinearLayout mEmptyLl;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    private AppointmentAdapter mAppointmentAdapter;
    /**
     * Cursor for the next page, taken from the last successful result; 0 asks for the first page.
     */
    private int mSymbol = 0;
    /**
     * 1 or 0, sent with every request; set by setShowSameDepartment.
     */
    private int mSameDep = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_patient_consult;
    }

    @Override
    protected void initAdapter() {
        mAppointmentAdapter = new AppointmentAdapter(getActivity(), 0);
        mAppointmentAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
                // The adapter hands back the tapped row's appointment id, which goes to the record
                // screen under this key.
                intent.putExtra("extra_data_key_appointment_id", appointmentId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        mPatientPrv.setAdapter(mAppointmentAdapter);
        mPatientPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Cursor 0 also makes the callback replace the rows instead of appending.
                loadPage(0);
            }
        });
        mPatientPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Sends the cursor saved from the previous page.
                loadPage(mSymbol);
            }
        });
        mPatientPrv.startPullRefresh();
        loadPage(0);
    }

    /**
     * 是否包含同科室的患者
     */
    public void setShowSameDepartment(boolean show) {
        mSameDep = show ? 1 : 0;
        // Before views are bound only the flag changes; the first load in initViews then sends it.
        if (mPatientPrv != null) {
            mPatientPrv.startPullRefresh();
            loadPage(0);
        }
    }

    private void loadPage(final int symbol) {
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        mAppointmentManager.getScreenAppointmentIDs(doctorId, 0, 0, 0, ConsultUtil.getStaNumReqParams(0),
                ConsultUtil.getStaNumReqParams(6, 7, 8, 9, 10, 11), 0, "", symbol, PAGE_SIZE, mSameDep,
                new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> appointmentIds) {
                        // The reply can arrive after the fragment is detached; views and resources
                        // are then left untouched.
                        if (!isAdded()) {
                            return;
                        }
                        // Both indicators stop before the result is checked, so an error also ends
                        // the spinner.
                        mPatientPrv.stopPullRefresh();
                        mPatientPrv.stopLoadMore();
                        // On error the rows and mSymbol stay as they were, so the next load-more
                        // retries the same cursor.
                        if (baseResult.getCode() != 0 || appointmentIds == null) {
                            ToastUtils.showShort(R.string.no_network_connection);
                            return;
                        }
                        // symbol is the argument of this request, so a pull-down reply replaces
                        // the rows even though mSymbol has moved on.
                        if (symbol == 0) {
                            mAppointmentAdapter.setData(appointmentIds);
                        } else {
                            mAppointmentAdapter.addData(appointmentIds);
                        }
                        // Emptiness is judged on the adapter after the merge, so an empty later
                        // page does not hide rows already shown.
                        boolean empty = mAppointmentAdapter.getCount() == 0;
                        mPatientPrv.setVisibility(empty ? View.GONE : View.VISIBLE);
                        mEmptyLl.setVisibility(empty ? View.VISIBLE : View.GONE);
                        // isFinish other than 0 keeps load-more on; it is switched on both the
                        // view and the adapter.
                        boolean hasMore = baseResult.getIsFinish() != NO_NEXT_PAGE;
                        mPatientPrv.setLoadMoreEnable(hasMore);
                        mAppointmentAdapter.setLoadMoreEnable(hasMore);
                        // Saved last and only on success; the next load-more sends it back.
                        mSymbol = baseResult.getSymbol();
                    }
                });
    }
}
