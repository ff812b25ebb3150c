/*
 * Shows the current doctor's appointments as a paged list of appointment IDs in a pull-to-refresh
 * view, loaded through the appointment manager using filter values kept as fields. onCreateView
 * injects the views, sets default filters, wires the adapter and listeners, then loads the first
 * page. After each non-empty page, the server's symbol is stored and sent with the next load-more
 * request; every restart from the first page resets it to 0. New messages tied to an appointment,
 * search results, the same-department switch and handler message 0 all restart the list, and the
 * message listener registered while the view is built is removed in onDestroy.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.handler.MessageHandler;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.ui.main.AppointmentAdapter;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.util.List;

public class MyPatientConsultationFragment extends BaseFragment {

    @AppApplication.Manager
    private AppointmentManager   mPatientManager;
    @AppApplication.Manager
    private UserSession      mUserInfoManager;
    @FindViewById(R.id.layout_my_patient_search_ll)
    private LinearLayout         mSearchLl;
    @FindViewById(R.id.layout_my_patient_prv)
    private PullRefreshView      mPatientPrv;
    @FindViewById(R.id.layout_my_patient_empty_layout)
    private LinearLayout         mEmptyLl;

    private AppointmentAdapter   mAppointmentAdapter;

    /**
     * Default value sent as the receive status filter, built once per instance by ConsultUtil from
     * a fixed set of codes and restored by initData.
     */
    private final String         RECEIVE_STAT_NUM_NOT_SELECT = ConsultUtil
                                                                     .getStaNumReqParams(2, 6, 7, 8, 9, 10, 11);
    /**
     * Identifies the search screen's result when the host passes it to refresh.
     */
    private final int            REQUEST_CODE_SEARCH         = 100;

    private int                  mDoctorId;
    private int                  mPromoter;
    private int                  mSchedulingType;
    private int                  mServiceType;
    private String               mStatNum;
    private String               mReceiveStatNum;
    private int                  mRecure;
    private String               mKeyWords;                     // 搜索关键字
    /**
     * Both result callbacks compare getIsFinish against this, and any other value keeps load-more
     * enabled.
     */
    private final int            NO_NEXT_PAGE                = 0;               // 没有下一页
    /**
     * Sent with every request and changed only by sameDepRefresh; initData leaves it alone, so the
     * setting survives a search reset.
     */
    private int                  mSameDep                    = 1;
    /**
     * Paging cursor: 0 asks for the first page, and each non-empty result replaces it with
     * baseResult.getSymbol() so getMoreAppointment continues from there.
     */
    private int                  mSymbol;
    private int                  mPageSize                   = 10;
    private MessageStateChangeListener mStateChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_my_patient_fragment, null);
        // Injection must come first because initAdapter, addListener and the first load all use
        // the annotated view fields.
        ViewInjecter.inject(this, view);
        initData();
        initAdapter();
        addListener();
        // The refresh indicator was already started at the end of addListener and is stopped by
        // this call's callback.
        getFirstPageAppointment();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets every filter to its default and the cursor to the first page; refresh also calls it
     * before applying a search keyword, so earlier filters never combine with a search.
     */
    private void initData() {
        mDoctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        mPromoter = 0;
        mSchedulingType = 0;
        mServiceType = 0;
        mStatNum = ConsultUtil.getStaNumReqParams(0);
        mReceiveStatNum = RECEIVE_STAT_NUM_NOT_SELECT;
        mRecure = 0;
        mKeyWords = "";
        mSymbol = 0;
    }

    private void initAdapter() {
        mAppointmentAdapter = new AppointmentAdapter(getActivity(), 0);
        mPatientPrv.setAdapter(mAppointmentAdapter);
        // A row click opens the patient details for that row's appointment ID.
        mAppointmentAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
                intent.putExtra("extra_data_key_appointment_id", appointmentId);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        mStateChangeListener = new MessageStateChangeListener() {
            @Override
            public void onNewMessage(BaseMessageInfo messageInfo) {
                // Messages with appointment ID 0 are ignored; otherwise the appointment is removed
                // locally and the list reloads from page one with the keyword cleared.
                if (messageInfo.getAppointmentId() == 0) {
                } else {
                    mAppointmentAdapter.removeLocalAppointment(messageInfo.getAppointmentId());
                    mSymbol = 0;
                    mKeyWords = "";
                    mPatientPrv.startPullRefresh();
                    getFirstPageAppointment();
                }
            }
        };

        // Registered once per view creation and removed in onDestroy, so messages can trigger
        // reloads until the fragment is destroyed.
        AppApplication.getInstance().getManager(MessageManager.class).regMsgStateChangeListener(mStateChangeListener);

        mPatientPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // A manual pull clears any search keyword, which drops a search filter and shows
                // the unfiltered list again.
                mSymbol = 0;
                mKeyWords = "";
                getFirstPageAppointment();
            }
        });
        mPatientPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                getMoreAppointment();
            }
        });
        mPatientPrv.startPullRefresh();
    }

    /**
     * Applies a new same-department value, keeps the current keyword and filters, and reloads from
     * the first page.
     */
    public void sameDepRefresh(int sameDep) {
        mSameDep = sameDep;
        mPatientPrv.startPullRefresh();
        mSymbol = 0;
        getFirstPageAppointment();
    }

    private void getFirstPageAppointment() {
        // Hides the empty layout while loading; the callback decides which of the two views ends
        // up visible.
        mPatientPrv.setVisibility(View.VISIBLE);
        mEmptyLl.setVisibility(View.GONE);

        mPatientManager.getScreenAppointmentIDs(mDoctorId, mPromoter, mSchedulingType, mServiceType, mStatNum, mReceiveStatNum, mRecure, mKeyWords, mSymbol, mPageSize, mSameDep, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> appointmentIds) {
                mPatientPrv.stopPullRefresh();
                // On a non-zero code only a toast is shown, and the list, cursor and load-more
                // state stay as they were.
                if (baseResult.getCode() != 0) {
                    showToast(R.string.no_network_connection);
                } else if (appointmentIds.size() == 0) {
                    mAppointmentAdapter.setData(appointmentIds);
                    mPatientPrv.setVisibility(View.GONE);
                    mEmptyLl.setVisibility(View.VISIBLE);
                } else {
                    // Example: getIsFinish of 0 equals NO_NEXT_PAGE, so load-more is switched off
                    // on both the view and the adapter footer.
                    mPatientPrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    mAppointmentAdapter.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    // The first page replaces the adapter's data rather than appending, unlike
                    // getMoreAppointment.
                    mAppointmentAdapter.setData(appointmentIds);
                    mAppointmentAdapter.notifyDataSetInvalidated();
                    mSymbol = baseResult.getSymbol();
                    mPatientPrv.setVisibility(View.VISIBLE);
                    mEmptyLl.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getMoreAppointment() {
        mPatientPrv.setVisibility(View.VISIBLE);
        mEmptyLl.setVisibility(View.GONE);
        mPatientManager.getScreenAppointmentIDs(mDoctorId, mPromoter, mSchedulingType, mServiceType, mStatNum, mReceiveStatNum, mRecure, mKeyWords, mSymbol, mPageSize, mSameDep, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult baseResult, List<Integer> appointmentIds) {
                // Stops the load-more spinner before any branch, so it ends even when the request
                // fails.
                mPatientPrv.stopLoadMore();
                if (baseResult.getCode() != 0) {
                    showToast(R.string.no_network_connection);
                } else if (appointmentIds.size() == 0) {

                } else {
                    mPatientPrv.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    mAppointmentAdapter.setLoadMoreEnable(baseResult.getIsFinish() != NO_NEXT_PAGE);
                    // Appends this page to the rows already loaded, then advances the cursor so
                    // the next load-more continues after it.
                    mAppointmentAdapter.addData(appointmentIds);
                    mSymbol = baseResult.getSymbol();
                    mPatientPrv.setVisibility(View.VISIBLE);
                    mEmptyLl.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({ R.id.layout_my_patient_search_ll })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_my_patient_search_ll:
                // Opens search for a result under REQUEST_CODE_SEARCH; the outcome is handled only
                // if the host passes it on to refresh.
                SearchActivity.startSearchActivityForResult(getActivity(), 2, getString(R.string.search_patient_hint), REQUEST_CODE_SEARCH);
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on a successful search result: resets filters and cursor, applies the returned
     * keyword as the only filter, then reloads page one.
     */
    public void refresh(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            initData();
            mKeyWords = data.getStringExtra("extra_data_key_search_content");
            mPatientPrv.startPullRefresh();
            getFirstPageAppointment();
        }
    }

    /**
     * Message 0 reloads from the first page; a non-zero arg1 is treated as an appointment ID and
     * removed from the adapter first. Other message codes are ignored.
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.arg1 != 0) {
                    mAppointmentAdapter.removeLocalAppointment(msg.arg1);
                    mAppointmentAdapter.notifyDataSetChanged();
                }
                mPatientPrv.startPullRefresh();
                getFirstPageAppointment();
            }
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().getManager(MessageManager.class).unRegMsgStateChangeListener(mStateChangeListener);
        // Discards pending reload messages so none reaches the adapter after the fragment is
        // destroyed.
        mHandler.removeMessages(0);
    }
}
