/*
 * Shows the current doctor's appointments as a paged, pull-to-refresh list of appointment ids, and
 * lets the user narrow the list with filters from a drop-down popup or with a keyword returned by
 * a search screen. Popup choices first go into pending fields (promoter, serviceType, recure,
 * statNum, receiveStatNum). They are copied into the m-prefixed applied fields only when confirm
 * is pressed, and getAppointmentIds sends only the applied fields. Each load is numbered so that
 * only the newest response updates the adapter. mSymbol carries the server's paging cursor between
 * a first-page load (0) and later load-more calls. Incoming messages, through the registered
 * listener or the handler's what 0 message, remove the named appointment locally and reload from
 * the first page.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.handler.MessageHandler;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentStatus;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyPatientFragment extends BaseFragment {
    public static final String TAG = MyPatientFragment.class.getSimpleName();

    /**
     * Receive-side status parameter meaning no status is chosen, built by ConsultUtil from
     * statuses 6 through 11. It is the default value, it is restored when the status grid is
     * deselected, and checkData compares against it to tell whether a status filter is applied.
     */
    private final String RECEIVE_STAT_NUM_NOT_SELECT = ConsultUtil.getStaNumReqParams(6, 7, 8, 9, 10, 11);

    /**
     * Value of mSymbol that marks a first-page request. A response to such a request replaces the
     * adapter data, and an empty one shows the empty layout; any other value appends.
     */
    public static final int NO_NEXT_PAGE = 0;

    public static final int REQUEST_CODE_SEARCH = 100;// 搜索请求码
    /**
     * 预约ids列表
     */
    @FindViewById(R.id.fragment_my_patient_prv)
    private PullRefreshView mPatientPrv;
    /**
     * 筛选
     */
    private TextView promoterTv;
    /**
     * Like promoterTv, these hold the option currently highlighted in each popup group, with null
     * meaning none. The Select methods use them to unhighlight the previous choice or to toggle
     * off a second click on the same option.
     */
    private TextView serviceTypeTv;
    private TextView recureTv;
    /**
     * Built together with the popup and fed appointmentStatusList, whose order decides which
     * status each grid position selects.
     */
    private ConsultStatusAdapter consultStatusAdapter;
    private List<AppointmentStatus> appointmentStatusList;

    /**
     * Pending filter values edited by the popup. They take effect only when confirm copies them
     * into the matching m-prefixed fields; 0, or the default status strings, means no filter.
     */
    private int promoter;
    private int schedulingType;
    private int serviceType;
    private String statNum;
    private String receiveStatNum;
    private int recure;

    @FindViewById(R.id.fragment_my_patient_title_bar)
    private AppActionBar mActionBar;
    @FindViewById(R.id.fragment_my_patient_empty_layout)
    private LinearLayout mEmptyLl;
    /**
     * Paging cursor sent with each request. 0 asks for the first page. After any successful
     * response other than an empty first page, it holds the symbol the server returned, for use by
     * the next load-more call.
     */
    private int mSymbol;
    /**
     * Incremented for every request; a callback whose captured number no longer matches this value
     * is ignored.
     */
    private int mRequestSeq;
    private AppointmentAdapter mAppointmentAdapter;

    /**
     * Registered in addListener and unregistered in both onDestroyView and onDestroy.
     */
    private MessageStateChangeListener mStateChangeListener;

    @AppApplication.Manager
    private AppointmentManager mPatientManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * Built lazily by showPopupWindow and then reused; initData sets it to null so the next open
     * inflates a new popup.
     */
    private PopupWindow mPopupWindow;
    /**
     * Applied filters, keyword and page size; these are exactly what getAppointmentIds sends, and
     * initData resets them all to defaults.
     */
    private int mPageSize;
    private int mPromoter;
    private int mSchedulingType;
    private int mServiceType;//预约类型
    private int mRecure;//1、复诊 2、非复诊 0、全部
    private String mKeyWords;//搜索字段
    private String mStatNum;
    private String mReceiveStatNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers message code 0 with the handler; mHandlerListener acts only on that code, and
        // onDestroy removes pending messages with it.
        mHandler.registMessage(0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: inject must fill the annotated views before initAdapter and
        // addListener use them, and initData must reset the filters before the first
        // getAppointmentIds request.
        View contentView = inflater.inflate(R.layout.fragment_my_patient, container, false);
        ViewInjecter.inject(this, contentView);
        initData();
        initAdapter();
        addListener();
        getAppointmentIds();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Removes pending what 0 messages so the handler does not reload into a destroyed
        // fragment; the message listener is unregistered again here as well.
        super.onDestroy();
        AppApplication.getInstance().getManager(MessageManager.class).unRegMsgStateChangeListener(mStateChangeListener);
        mHandler.removeMessages(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // addListener registers a new listener each time the view is created.
        AppApplication.getInstance().getManager(MessageManager.class).unRegMsgStateChangeListener(mStateChangeListener);
    }

    /**
     * Resets both the applied and the pending filters to no filter: page size 10, every int 0, the
     * default status strings and an empty keyword, with paging restarted at the first page. It
     * also drops the popup so the next showPopupWindow builds a new one.
     */
    private void initData() {
        mPageSize = 10;
        mPromoter = 0;
        mSchedulingType = 0;
        mServiceType = 0;
        mStatNum = ConsultUtil.getStaNumReqParams(0);
        mReceiveStatNum = RECEIVE_STAT_NUM_NOT_SELECT;
        mRecure = 0;
        mKeyWords = "";
        mSymbol = 0;

        mPopupWindow = null;
        promoter = 0;
        schedulingType = 0;
        serviceType = 0;
        statNum = ConsultUtil.getStaNumReqParams(0);
        receiveStatNum = RECEIVE_STAT_NUM_NOT_SELECT;
        recure = 0;
    }

    /**
     * Public reset hook. It restores defaults and reloads from the first page only when checkData
     * reports a non-default applied filter or keyword; if the defaults are already in place, it
     * sends no request.
     */
    public void reInitData() {
        if (!checkData()) {
            initData();
            mPatientPrv.startPullRefresh();
            getAppointmentIds();
        }
    }

    /**
     * Returns true only when each compared applied value equals its initData default;
     * mSchedulingType and mPageSize are not compared. Example: after a keyword search, mKeyWords
     * is non-empty, so this returns false and reInitData reloads.
     */
    private boolean checkData() {
        return mPromoter == 0 && mServiceType == 0
                && mStatNum.equals(ConsultUtil.getStaNumReqParams(0))
                && mReceiveStatNum.equals(RECEIVE_STAT_NUM_NOT_SELECT)
                && mRecure == 0
                && TextUtils.isEmpty(mKeyWords);
    }

    private void initAdapter() {
        mAppointmentAdapter = new AppointmentAdapter(getActivity(), 0);
        mPatientPrv.setAdapter(mAppointmentAdapter);
        // Each row click delivers that row's appointment id, which is passed on to
        // PatientInformationActivity as an intent extra.
        mAppointmentAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(getActivity(), PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                startActivity(intent);
            }
        });
    }

    private void addListener() {
        // The left title text opens the filter popup. The right button opens search with type 2,
        // and its result returns through onActivityResult under REQUEST_CODE_SEARCH.
        mActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        mActionBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.EXTRA_DATA_KEY_SEARCH_TYPE, 2);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });

        // A message tied to an appointment (non-zero id) removes that row locally at once, then
        // reloads the first page so the list matches the server; messages with id 0 are ignored.
        mStateChangeListener = new MessageStateChangeListener() {
            @Override
            public void onNewMessage(BaseMessageInfo info) {
                if (info.getAppintmentId() != 0) {
                    mAppointmentAdapter.removeLocalAppointment(info.getAppintmentId());
                    mSymbol = 0;
                    mPatientPrv.startPullRefresh();
                    getAppointmentIds();
                }
            }
        };
        AppApplication.getInstance().getManager(MessageManager.class).regMsgStateChangeListener(mStateChangeListener);

        mPatientPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Pull-down always restarts from the first page. Load-more below leaves mSymbol
                // alone, so the cursor from the last response fetches the next page.
                mSymbol = 0;
                getAppointmentIds();
            }
        });

        mPatientPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                getAppointmentIds();
            }
        });

        // Shows the refresh indicator for the initial load; the request itself is issued by
        // onCreateView right after this method returns.
        mPatientPrv.startPullRefresh();
    }

    /**
     * 获取预约ids
     */
    private void getAppointmentIds() {
        // Shows the list and hides the empty layout before every request, so a reload after an
        // empty result starts from the list view again.
        mPatientPrv.setVisibility(View.VISIBLE);
        mEmptyLl.setVisibility(View.GONE);
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        // Captures this request's number so stale callbacks can be detected below. Example: a pull
        // refresh sends request 3, then confirming filters sends request 4. When request 3's
        // response arrives, mRequestSeq is 4, so it is dropped and cannot overwrite the filtered
        // list.
        final int requestSeq = ++mRequestSeq;
        mPatientManager.getScreenAppointmentIDs(doctorId, mPromoter, mSchedulingType, mServiceType, mStatNum, mReceiveStatNum, mRecure, mKeyWords, mSymbol, mPageSize, new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult result, List<Integer> datas) {
                if (requestSeq != mRequestSeq) {
                    return;
                }
                // Both indicators are stopped, whichever action started the request.
                if (mPatientPrv.isRefreshing()) {
                    mPatientPrv.stopPullRefresh();
                }
                if (mPatientPrv.isLoadingMore()) {
                    mPatientPrv.stopLoadMore();
                }
                if (result.getCode() == 0) {
                    // An empty first page clears the adapter and swaps the list for the empty
                    // layout. In that case mSymbol stays 0 and the load-more settings are left as
                    // they were.
                    if (mSymbol == NO_NEXT_PAGE && datas.size() == 0) {
                        mAppointmentAdapter.setData(datas);
                        mPatientPrv.setVisibility(View.GONE);
                        mEmptyLl.setVisibility(View.VISIBLE);
                    } else {
                        mPatientPrv.setVisibility(View.VISIBLE);
                        mEmptyLl.setVisibility(View.GONE);
                        // A first page replaces the data and invalidates the list; later pages
                        // append. Example: with mSymbol 0 the server returns ids [5, 9] and symbol
                        // 42, so the next load-more sends 42 and adds the returned ids after 5 and
                        // 9.
                        if (mSymbol == NO_NEXT_PAGE) {
                            mAppointmentAdapter.setData(datas);
                            mAppointmentAdapter.notifyDataSetInvalidated();
                        } else {
                            mAppointmentAdapter.addData(datas);
                        }
                        mSymbol = result.getSymbol();
                        // An isFinish of 0 turns load-more off in both the view and the adapter;
                        // any other value turns it on.
                        if (result.getIsFinish() == 0) {
                            mPatientPrv.setLoadMoreEnable(false);
                            mAppointmentAdapter.setLoadMoreEnable(false);
                        } else {
                            mPatientPrv.setLoadMoreEnable(true);
                            mAppointmentAdapter.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    // On failure the list keeps its data and mSymbol, and load-more stays disabled
                    // until a later successful load turns it back on.
                    showToast(R.string.no_network_connection);
                    mPatientPrv.setLoadMoreEnable(false);
                }
            }
        });
    }

    private void showPopupWindow(View parent) {
        // The popup is built on first use and then reused, so pending selections and highlights
        // survive closing without confirming and reopening, until initData drops the popup.
        if (mPopupWindow == null) {
            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_patient_screen_dialog, null);
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            View mBlank = popupView.findViewById(R.id.layout_patient_screen_view);
            // 邀请方
            final TextView mLaunchedTv = popupView.findViewById(R.id.layout_patient_screen_launched_tv);
            final TextView mReceivedTv = popupView.findViewById(R.id.layout_patient_screen_received_tv);
            // 预约方式
            final TextView mRemoteConsultTv = popupView.findViewById(R.id.layout_patient_screen_remote_consult_tv);
            final TextView mRemoteImagingConsultTv = popupView.findViewById(R.id.layout_patient_screen_remote_imaging_consult_tv);
            final TextView mMedicalConsultationTv = popupView.findViewById(R.id.layout_patient_screen_medical_consultation_tv);
            // 复诊
            final TextView mYesTv = popupView.findViewById(R.id.layout_patient_screen_yes_tv);
            final TextView mNoTv = popupView.findViewById(R.id.layout_patient_screen_no_tv);
            ScrollGridView mConsultStatusGv = popupView.findViewById(R.id.layout_patient_screen_consult_status_gv);
            // 确定
            Button mConfirmBtn = popupView.findViewById(R.id.layout_patient_screen_consult_confirm_btn);

            // Tags hold the value each option writes into its pending field. SelectPromoter,
            // SelectServiceType and SelectRecure read them back with an Integer cast, so every tag
            // must stay an Integer.
            mLaunchedTv.setTag(2);
            mReceivedTv.setTag(1);

            // setSchedulingType maps these service tags to a scheduling type when one of them is
            // selected.
            mRemoteConsultTv.setTag(101001);
            mRemoteImagingConsultTv.setTag(102001);
            mMedicalConsultationTv.setTag(101002);

            mYesTv.setTag(1);
            mNoTv.setTag(2);

            // Tapping the blank area closes the popup without applying the pending choices.
            mBlank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });

            consultStatusAdapter = new ConsultStatusAdapter(getActivity());
            initAppointmentStatusList();
            consultStatusAdapter.setData(appointmentStatusList);
            consultStatusAdapter.setmOnConsultStatusClickListener(new ConsultStatusAdapter.OnConsultStatusClickListener() {
                @Override
                public void onConsultStatus(int position) {
                    // -1 means no status selected
                    if (position == -1) {
                        statNum = ConsultUtil.getStaNumReqParams(0);
                        receiveStatNum = RECEIVE_STAT_NUM_NOT_SELECT;
                    } else {
                        // Otherwise the list order decides the status. For example, position 3
                        // selects status 11, and both the sent and the received status params are
                        // set to that single status.
                        statNum = ConsultUtil.getStaNumReqParams(appointmentStatusList.get(position).getStatusType());
                        receiveStatNum = ConsultUtil.getStaNumReqParams(appointmentStatusList.get(position).getStatusType());
                    }
                    Logger.logI(TAG, "mStatNum:" + mStatNum);
                }
            });
            mConsultStatusGv.setAdapter(consultStatusAdapter);

            mLaunchedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectPromoter(mLaunchedTv);
                }
            });
            mReceivedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectPromoter(mReceivedTv);
                }
            });
            mRemoteConsultTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectServiceType(mRemoteConsultTv);
                }
            });
            mRemoteImagingConsultTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectServiceType(mRemoteImagingConsultTv);

                }
            });
            mMedicalConsultationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectServiceType(mMedicalConsultationTv);
                }
            });
            mYesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectRecure(mYesTv);
                }
            });
            mNoTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectRecure(mNoTv);
                }
            });

            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the pending filters, clears any search keyword and restarts at the
                    // first page; the popup is dismissed after the request is sent.
                    mPromoter = promoter;
                    mSchedulingType = schedulingType;
                    mServiceType = serviceType;
                    mStatNum = statNum;
                    mReceiveStatNum = receiveStatNum;
                    mRecure = recure;
                    mSymbol = 0;
                    mKeyWords = "";
                    mPatientPrv.startPullRefresh();
                    getAppointmentIds();
                    mPopupWindow.dismiss();
                }
            });

            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            // A non-null background lets the popup respond to outside touches and the back key on
            // older platform versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Drops the popup below the title-bar view that was clicked.
        mPopupWindow.showAsDropDown(parent);
    }

    /**
     * 咨询状态
     */
    private void initAppointmentStatusList() {
        // List order is the grid order: each index maps to the status code given on its line.
        // Inserting or reordering entries changes which status each grid position filters by.
        appointmentStatusList = new ArrayList<AppointmentStatus>();
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.waiting_for_video), 6));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.waiting_for_advice), 7));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.report_trim), 8));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.consult_complete), 11));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.pay_timeout), 3));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.consult_close), 10));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.not_checked), 4));
        appointmentStatusList.add(new AppointmentStatus(getString(R.string.has_checked), 5));
    }

    /**
     * 选择邀请方
     *
     * @param tv 邀请方
     */
    private void SelectPromoter(TextView tv) {
        // Padding is read first and reapplied after each background change, because setting a
        // background drawable can replace the view's padding with the drawable's. There are three
        // cases: a first choice highlights tv; clicking the highlighted option clears it and
        // resets promoter to 0; clicking the other option unhighlights the old one and takes tv's
        // tag. Example: with the launched option selected (2), clicking received makes promoter 1.
        int paddingBottom = tv.getPaddingBottom();
        int paddingTop = tv.getPaddingTop();
        int paddingRight = tv.getPaddingRight();
        int paddingLeft = tv.getPaddingLeft();
        if (promoterTv != null) {
            if (promoterTv == tv) {
                tv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                promoterTv = null;
                promoter = 0;
            } else {
                promoterTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                promoterTv.setTextColor(getResources().getColor(R.color.color_666666));
                promoterTv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
                tv.setTextColor(getResources().getColor(R.color.color_white));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                promoterTv = tv;
                promoter = (Integer) tv.getTag();
            }
        } else {
            tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            promoterTv = tv;
            promoter = (Integer) tv.getTag();
        }
        Logger.logI(TAG, "promoter:" + promoter);
    }

    /**
     * 选择预约方式
     *
     * @param tv 预约方式
     */
    private void SelectServiceType(TextView tv) {
        // Uses the same toggle rules as SelectPromoter, then setSchedulingType derives the pending
        // scheduling type from the result. Example: selecting the imaging option sets serviceType
        // to 102001 and schedulingType to 2; clicking it again sets both to 0.
        int paddingBottom = tv.getPaddingBottom();
        int paddingTop = tv.getPaddingTop();
        int paddingRight = tv.getPaddingRight();
        int paddingLeft = tv.getPaddingLeft();
        if (serviceTypeTv != null) {
            if (serviceTypeTv == tv) {
                tv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                serviceTypeTv = null;
                serviceType = 0;
            } else {
                serviceTypeTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                serviceTypeTv.setTextColor(getResources().getColor(R.color.color_666666));
                serviceTypeTv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
                tv.setTextColor(getResources().getColor(R.color.color_white));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                serviceTypeTv = tv;
                serviceType = (Integer) tv.getTag();
            }
        } else {
            tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            serviceTypeTv = tv;
            serviceType = (Integer) tv.getTag();
        }
        setSchedulingType();
        Logger.logI(TAG, "serviceType:" + serviceType);
        Logger.logI(TAG, "schedulingType:" + schedulingType);
    }

    private void setSchedulingType() {
        // A serviceType outside the listed cases leaves schedulingType unchanged, so the pair
        // copied by confirm stays as it last was.
        switch (serviceType) {
            case 0:
                schedulingType = 0;
                break;
            case 101001:
            case 101002:
            case 101003:
            case 101004:
                schedulingType = 1;
                break;
            case 102001:
                schedulingType = 2;
                break;
            default:
                break;
        }
    }

    /**
     * 是否复诊
     *
     * @param tv 是否复诊
     */
    private void SelectRecure(TextView tv) {
        // Uses the same toggle rules for the return-visit filter; clearing the selection sets
        // recure back to 0, which mRecure's note calls all.
        int paddingBottom = tv.getPaddingBottom();
        int paddingTop = tv.getPaddingTop();
        int paddingRight = tv.getPaddingRight();
        int paddingLeft = tv.getPaddingLeft();
        if (recureTv != null) {
            if (recureTv == tv) {
                tv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                recureTv = null;
                recure = 0;
            } else {
                recureTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                recureTv.setTextColor(getResources().getColor(R.color.color_666666));
                recureTv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
                tv.setTextColor(getResources().getColor(R.color.color_white));
                tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                recureTv = tv;
                recure = (Integer) tv.getTag();
            }
        } else {
            tv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
            tv.setTextColor(getResources().getColor(R.color.color_white));
            tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            recureTv = tv;
            recure = (Integer) tv.getTag();
        }
        Logger.logI(TAG, "recure:" + recure);
    }

    /**
     * Message what 0 carries an appointment id in arg1. A non-zero id is removed from the adapter
     * at once, and the list then reloads from the first page whatever arg1 is; other codes are
     * ignored.
     */
    MessageHandler.HandlerMessageListener mHandlerListener = new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (message.arg1 != 0) {
                        mAppointmentAdapter.removeLocalAppointment(message.arg1);
                        mAppointmentAdapter.notifyDataSetChanged();
                    }
                    mSymbol = 0;
                    mPatientPrv.startPullRefresh();
                    getAppointmentIds();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Declared after mHandlerListener so that field is already set when this initializer runs.
     * Java runs field initializers in textual order, so swapping the two would pass null.
     */
    MessageHandler mHandler = new MessageHandler(mHandlerListener);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK search result has an effect. initData clears every filter first, so a
        // keyword search replaces any popup filters. The returned text then becomes mKeyWords and
        // the first page is reloaded; other request codes do nothing.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                if (resultCode == getActivity().RESULT_OK) {
                    initData();
                    mKeyWords = data.getStringExtra(SearchActivity.EXTRA_DATA_SEARCH_CONTENT);
                    mPatientPrv.startPullRefresh();
                    getAppointmentIds();
                }
        }
    }
}
