/*
 * Shows the doctor's imaging consultations in one pull-to-refresh list with two tabs: received
 * (promoter 1) and launched (promoter 2). Each tab keeps its own id list, page cursor, loaded flag
 * and has-more flag, and both share one adapter. onCreate wires the views, adapter and listeners,
 * then requests the first received page. Every fetch goes through getScreenAppointmentIds, whose
 * callback fills the matching tab's state and updates the shared adapter and visibility only if
 * that tab is still selected. A RESULT_OK return under request code 204 drops the handled id and
 * reloads page 0 of the current tab.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import cn.velmeria.hospital.doctor.ui.consult.ConsultListAdapter;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 影像会诊列表
 */
public class ImagingActivity extends BaseActivity {


    @FindViewById(R.id.activity_imaging_title_bar)
    private AppActionBar mImagingBar;
    @FindViewById(R.id.activity_imaging_consult_group_rg)
    private RadioGroup mGroupRg;// 会诊状态分组
    @FindViewById(R.id.activity_imaging_consult_received_rb)
    private RadioButton mReceivedRb;// 我接收的会诊
    @FindViewById(R.id.activity_imaging_consult_launched_rb)
    private RadioButton mLaunchedRb;// 我发起的会诊

    @FindViewById(R.id.activity_imaging_prv)
    private PullRefreshView mImagingPrv;
    @FindViewById(R.id.activity_imaging_no_data_ll)
    private LinearLayout mNoDataLl;

    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    /**
     * A single adapter serves both tabs; switching tabs swaps its data list and its
     * launched/received mode rather than creating a new adapter.
     */
    private ConsultListAdapter mConsultListAdapter;

    private static final String TAG = ImagingActivity.class.getSimpleName();
    private List<Integer> mReceivedIds = new ArrayList<>();//我接收的会诊id list
    private List<Integer> mLaunchedIds = new ArrayList<>();//我发起的会诊id list
    /**
     * Each flag becomes true after the first successful response for its tab, and the tab switch
     * then shows the cached list instead of fetching. A failed request sets it back to false only
     * when that tab's list is empty, so a tab with ids already shown stays cached.
     */
    private boolean getReceived = false, getLaunched = false;

    /**
     * Holds 1 or 2 for the selected tab; callbacks compare their own promoter with it to decide
     * whether they may touch the shared adapter and views.
     */
    private int mPromoter;//我接收的还是我发起的
    /**
     * Passed to the server as the page symbol: 0 requests the first page, and each successful
     * response replaces it with baseResult.getSymbol() for the next load-more.
     */
    private int mReceivedSymbol;//我接收的当前页page
    private int mLaunchedSymbol;//我发起的当前页page
    private int mPageSize = 10;
    /**
     * Compared with BaseResult.getIsFinish(); equal means the server reports no further page, so
     * load-more is disabled for that tab.
     */
    public static final int NO_NEXT_PAGE = 0;
    private boolean loadMoreEnableReceived;//我接收的是否有下一页
    private boolean loadMoreEnableLaunched;//我发起的是否有下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imaging);
        ViewInjecter.inject(this);

        // initData runs first so mPromoter is 1 and the cursors are 0 when the initial request
        // asks for page 0 of the received tab.
        initData();
        initAdapter();
        addListener();
        getScreenAppointmentIds(mPromoter, mReceivedSymbol, mPageSize, "");
    }

    private void initData() {
        mPromoter = 1;
        mReceivedSymbol = 0;
        mLaunchedSymbol = 0;
    }

    private void initAdapter() {
        mConsultListAdapter = new ConsultListAdapter(getActivity());
        mImagingPrv.setAdapter(mConsultListAdapter);

        // Opened with request code 204 so that a RESULT_OK return removes the item and reloads the
        // current tab in onActivityResult.
        mConsultListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(int position, Integer appointmentId) {
                Intent intent = new Intent(ImagingActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                startActivityForResult(intent, 204);
            }
        });

        // Give-advice passes the appointment and patient info the adapter holds for this id and
        // also uses code 204. View-record opens the patient screen with its bottom button hidden
        // and without a result, so returning from it leaves the list untouched.
        mConsultListAdapter.setOnConsultActionClickListener(new ConsultListAdapter.OnConsultActionClickListener() {
            @Override
            public void onGiveAdviceClicked(int appointmentId) {
                Intent intent = new Intent(ImagingActivity.this, GiveAdviceActivity.class);
                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, mConsultListAdapter.getAppointmentInfo(appointmentId));
                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, mConsultListAdapter.getPatientInfo(appointmentId));
                startActivityForResult(intent, 204);
            }

            @Override
            public void onViewRecordClicked(int appointmentId) {
                Intent intent = new Intent(ImagingActivity.this, PatientInformationActivity.class);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN, true);
                startActivity(intent);
            }
        });

        // Selecting a tab records it in mPromoter, then either restores that tab's cached state or
        // fetches it.
        mGroupRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.activity_imaging_consult_received_rb:
                        mPromoter = 1;
                        // Cached path: reapplies the tab's has-more flag, the adapter mode and the
                        // tab's id list, and invalidates so every row rebinds in the new mode. An
                        // empty list swaps the list for the no-data layout.
                        if (getReceived) {
                            setListLoadMoreEnable(loadMoreEnableReceived);
                            mConsultListAdapter.setIsLauchImagingConsult(false);
                            mConsultListAdapter.setData(mReceivedIds);
                            mConsultListAdapter.notifyDataSetInvalidated();
                            if (mReceivedIds.size() == 0) {
                                mImagingPrv.setVisibility(View.GONE);
                                mNoDataLl.setVisibility(View.VISIBLE);
                            } else {
                                mImagingPrv.setVisibility(View.VISIBLE);
                                mNoDataLl.setVisibility(View.GONE);
                            }
                        } else {
                            // Not loaded yet, so the refresh indicator is shown and a fetch starts
                            // from the tab's stored cursor, which is 0 until a success has stored
                            // a page symbol.
                            mImagingPrv.startPullRefresh();
                            getScreenAppointmentIds(mPromoter, mReceivedSymbol, mPageSize, "");
                        }
                        break;

                    case R.id.activity_imaging_consult_launched_rb:
                        mPromoter = 2;
                        if (getLaunched) {
                            setListLoadMoreEnable(loadMoreEnableLaunched);
                            mConsultListAdapter.setIsLauchImagingConsult(true);
                            mConsultListAdapter.setData(mLaunchedIds);
                            mConsultListAdapter.notifyDataSetInvalidated();
                            if (mLaunchedIds.size() == 0) {
                                mImagingPrv.setVisibility(View.GONE);
                                mNoDataLl.setVisibility(View.VISIBLE);
                            } else {
                                mImagingPrv.setVisibility(View.VISIBLE);
                                mNoDataLl.setVisibility(View.GONE);
                            }
                        } else {
                            mImagingPrv.startPullRefresh();
                            getScreenAppointmentIds(mPromoter, mLaunchedSymbol, mPageSize, "");
                        }
                        break;
                }
            }

        });
    }

    private void addListener() {
        // Pull-down resets only the selected tab's cursor to 0, so its callback clears that tab's
        // list before adding the new first page.
        mImagingPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                switch (mPromoter) {
                    case 1:
                        mReceivedSymbol = 0;
                        getScreenAppointmentIds(mPromoter, mReceivedSymbol, mPageSize, "");
                        break;
                    case 2:
                        mLaunchedSymbol = 0;
                        getScreenAppointmentIds(mPromoter, mLaunchedSymbol, mPageSize, "");
                        break;
                }
            }
        });

        // Load-more sends the cursor stored by the last successful response, so the callback
        // appends instead of replacing.
        mImagingPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                switch (mPromoter) {
                    case 1:
                        getScreenAppointmentIds(mPromoter, mReceivedSymbol, mPageSize, "");
                        break;
                    case 2:
                        getScreenAppointmentIds(mPromoter, mLaunchedSymbol, mPageSize, "");
                        break;
                }
            }
        });

        mImagingPrv.startPullRefresh();
    }

    /**
     * 统计各会诊类型数量及获得符合条件会诊id
     *
     * @param promoter 1我接收的 2 我发起的
     * @param symbol   分页标志
     * @param pageSize 每页条目量
     * @param keyWord  搜索关键字
     */
    private void getScreenAppointmentIds(final int promoter, final int symbol, int pageSize, String keyWord) {
        // The list is shown and the empty layout hidden before each request; the callback hides
        // the list again if the first page comes back empty.
        mImagingPrv.setVisibility(View.VISIBLE);
        mNoDataLl.setVisibility(View.GONE);
        int doctorId = mUserInfoManager.getCurrentUserInfo().getUserId();
        int scheduingType = 2;
        int serviceType = 102001;
        // The status parameter comes from ConsultUtil with argument 7 for the received tab and 0
        // otherwise, while receiveStatNum always uses 7.
        String statNum = ConsultUtil.getStaNumReqParams(0);
        if (promoter == 1) {
            statNum = ConsultUtil.getStaNumReqParams(7);
        }

        String receiveStatNum = ConsultUtil.getStaNumReqParams(7);
        int recure = 0;
        mAppointmentManager.getScreenAppointmentIDs(doctorId, promoter, scheduingType,
                serviceType, statNum, receiveStatNum, recure, keyWord, symbol, pageSize, new OnResultListener<List<Integer>>() {
                    @Override
                    public void onResult(BaseResult baseResult, List<Integer> integers) {
                        // Whichever indicator started this request is stopped first, on success
                        // and failure alike.
                        if (mImagingPrv.isRefreshing()) {
                            mImagingPrv.stopPullRefresh();
                        }

                        if (mImagingPrv.isLoadingMore()) {
                            mImagingPrv.stopLoadMore();
                        }

                        // A code of 0 is treated as success; any other code takes the
                        // network-error branch below.
                        if (baseResult.getCode() == 0) {
                            switch (promoter) {
                                case 1:
                                    getReceived = true;
                                    break;
                                case 2:
                                    getLaunched = true;
                                    break;
                            }

                            // A first page (symbol 0) with no ids clears the stored list for that
                            // tab. The empty layout is shown only if that tab is still the one
                            // selected.
                            if (symbol == 0 && integers.size() == 0) {
                                if (promoter == 1) {
                                    mReceivedIds.clear();
                                } else {
                                    mLaunchedIds.clear();
                                }
                                if (promoter == mPromoter) {
                                    mImagingPrv.setVisibility(View.GONE);
                                    mNoDataLl.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (promoter == mPromoter) {
                                    mImagingPrv.setVisibility(View.VISIBLE);
                                    mNoDataLl.setVisibility(View.GONE);
                                }

                                // Example: a received request with symbol 0 returns [5, 8], server
                                // symbol 10 and a non-zero isFinish. The list is cleared and
                                // becomes [5, 8], load-more is enabled and mReceivedSymbol becomes
                                // 10. The next load-more sends 10 and appends the ids it gets to
                                // [5, 8].
                                switch (promoter) {
                                    case 1:
                                        if (promoter == mPromoter) {
                                            mConsultListAdapter.setIsLauchImagingConsult(false);
                                        }
                                        if (symbol == 0) {
                                            mReceivedIds.clear();
                                        }
                                        mReceivedIds.addAll(integers);
                                        if (promoter == mPromoter) {
                                            mConsultListAdapter.setData(mReceivedIds);
                                        }

                                        if (baseResult.getIsFinish() == NO_NEXT_PAGE) {
                                            loadMoreEnableReceived = false;
                                        } else {
                                            loadMoreEnableReceived = true;
                                        }
                                        if (promoter == mPromoter) {
                                            setListLoadMoreEnable(loadMoreEnableReceived);
                                        }
                                        // The field is read here before it is overwritten below,
                                        // so it is still 0 after a first-page request and the rows
                                        // are fully rebound. Later pages skip this invalidation.
                                        if (promoter == mPromoter && mReceivedSymbol == 0) {
                                            mConsultListAdapter.notifyDataSetInvalidated();
                                        }

                                        mReceivedSymbol = baseResult.getSymbol();
                                        break;

                                    case 2:
                                        if (promoter == mPromoter) {
                                            mConsultListAdapter.setIsLauchImagingConsult(true);
                                        }
                                        if (symbol == 0) {
                                            mLaunchedIds.clear();
                                        }
                                        mLaunchedIds.addAll(integers);
                                        if (promoter == mPromoter) {
                                            mConsultListAdapter.setData(mLaunchedIds);
                                        }

                                        if (baseResult.getIsFinish() == NO_NEXT_PAGE) {
                                            loadMoreEnableLaunched = false;
                                        } else {
                                            loadMoreEnableLaunched = true;
                                        }
                                        if (promoter == mPromoter) {
                                            setListLoadMoreEnable(loadMoreEnableLaunched);
                                        }
                                        if (promoter == mPromoter && mLaunchedSymbol == 0) {
                                            mConsultListAdapter.notifyDataSetInvalidated();
                                        }

                                        mLaunchedSymbol = baseResult.getSymbol();
                                        break;
                                }
                            }

                        } else {
                            // On failure the loaded flag is cleared only when the tab has no ids,
                            // so a later tab switch retries the fetch. Load-more is turned off on
                            // the view whichever tab failed.
                            switch (promoter) {
                                case 1:
                                    if (mReceivedIds.size() == 0) {
                                        getReceived = false;
                                    }
                                    break;
                                case 2:
                                    if (mLaunchedIds.size() == 0) {
                                        getLaunched = false;
                                    }
                                    break;
                            }

                            showToast(R.string.no_network_connection);
                            mImagingPrv.setLoadMoreEnable(false);
                        }
                    }
                });
    }


    /**
     * Keeps the list view's load-more trigger and the adapter's own load-more state in step.
     */
    private void setListLoadMoreEnable(boolean loadMoreEnable) {
        if (!loadMoreEnable) {
            mImagingPrv.setLoadMoreEnable(false);
            mConsultListAdapter.setLoadMoreEnable(false);
        } else {
            mImagingPrv.setLoadMoreEnable(true);
            mConsultListAdapter.setLoadMoreEnable(true);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only opens the help dialog.
     */
    public void rightClick(View v) {
        showHelpDialog();
    }

    /**
     * 弹出帮助对话框
     */
    private void showHelpDialog() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_consult_help_dialog, null);
        // The layout and window size are applied after show(), so they act on the window the
        // dialog has already set up, with full width and content height.
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        // Outside touches do not cancel the dialog, so this close button dismisses it.
        Button mCloseBtn = layout.findViewById(R.id.layout_consult_help_dialog_close);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 204 is used by both the item click and the give-advice action, so both
        // returns are handled the same way.
        if (requestCode == 204) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields 0. The Integer from the list is unboxed for the == test,
                // so ids compare by value, and only the first match is removed before the tab
                // reloads from page 0.
                int appointmentId = data.getIntExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENTID, 0);
                List<Integer> appointmentIds = mConsultListAdapter.getData();
                for (int i = 0; i < appointmentIds.size(); i++) {
                    if (appointmentIds.get(i) == appointmentId) {
                        appointmentIds.remove(i);
                        mConsultListAdapter.setData(appointmentIds);
                        break;
                    }
                }
                mImagingPrv.startPullRefresh();
                switch (mPromoter) {
                    case 1:
                        mReceivedSymbol = 0;
                        getScreenAppointmentIds(mPromoter, mReceivedSymbol, mPageSize, "");
                        break;
                    case 2:
                        mLaunchedSymbol = 0;
                        getScreenAppointmentIds(mPromoter, mLaunchedSymbol, mPageSize, "");
                        break;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
