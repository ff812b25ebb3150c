/*
 * Shows a paged list of recommended expert doctors for a department and hands the chosen doctor
 * either back to the calling screen or on to time selection. onCreateView injects the views and
 * reads the modify flag from the host activity. It then wires pull-to-refresh, asks DoctorManager
 * for the current doctor's department, and loads the first page. Each load goes through
 * getDoctorList to one GetRecommendExpertRequester post. Its callback replaces or appends adapter
 * rows depending on the shared cursor mPageIndex, then stores the server's symbol as the next
 * cursor.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RecommendInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.GetRecommendExpertRequester;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.RecommendDoctorListAdapter;

/***
 * 智能筛选专家
 */
public class RecommendExpertFragment extends BaseFragment {
    @AppApplication.Manager
    private DoctorManager mDoctorManager;

    @AppApplication.Manager
    private UserSession mUserInfoManager;

    private RecommendDoctorListAdapter mDoctorListAdapter;


    @FindViewById(R.id.fragment_rounds_prv)
    private PullRefreshView mPullRefreshView;
    @FindViewById(R.id.fragment_rounds_empty_layout)
    private LinearLayout mEmptyLayout;

    /**
     * Read from the host activity. When true, a chosen doctor is returned to the caller and this
     * screen finishes; when false, the flow goes forward to time selection or doctor detail.
     */
    private boolean mIsOdifyExpert;
    private ProgressDialog mProgressDialog;

    /**
     * Used only for the doctor detail screen opened in modify mode, and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CODE_SEARCH_DOCTOR = 100;

    /**
     * Stays 0 until the current doctor's info arrives or refreshView supplies a department, and is
     * sent as request.departmentId.
     */
    private int mDepartmentId = 0;
    /**
     * Paging cursor sent as request.symbol. At 0 the callback replaces the list, otherwise it
     * appends; after every successful response it takes the server's symbol.
     */
    private int mPageIndex = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rounds_expert_fragment, null);
        ViewInjecter.inject(this, view);

        // The host must be RoundsChoiceDoctorActivity, or this cast throws ClassCastException.
        mIsOdifyExpert = ((RoundsChoiceDoctorActivity) getActivity()).getmIsOdifyExpert();

        initPullRefreshView();
        initView();
        initAdapter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        Logger.logI(4, "RecommendExpertFragment-->userId:" + mUserInfoManager.getCurrentUserInfo().getUserId());
        mDoctorManager.getDoctorInfo(mUserInfoManager.getCurrentUserInfo().getUserId(), false, new DoctorManager.GetDoctorInfoStateChangeListener() {
            @Override
            public void onGetDoctorInfoStateChanged(int state, DoctorBaseInfo info) {
                // Only state 0 stores the department and starts loading; any other state leaves
                // the list unloaded.
                if (state == 0) {
                    mDepartmentId = info.getDepartmentId();
                    getDoctorList();
                }
            }
        });
    }

    /**
     * Resets the cursor so the next response replaces the rows. Without isAdded the department is
     * still stored but nothing loads until another refresh.
     */
    public void refreshView(int departmentId) {
        mDepartmentId = departmentId;
        mPageIndex = 0;
        if (isAdded()) {
            getDoctorList();
        }
    }

    /**
     * Shared by first load, pull-down, load-more and refreshView. Whether rows are replaced or
     * appended depends only on mPageIndex when the response arrives.
     */
    private void getDoctorList() {
        mEmptyLayout.setVisibility(View.GONE);
        mPullRefreshView.startPullRefresh();
        getDepartmentDoctorList();
    }

    private void initAdapter() {
        mDoctorListAdapter = new RecommendDoctorListAdapter(getActivity());
        mDoctorListAdapter.setIsRounds(true);
        mPullRefreshView.setAdapter(mDoctorListAdapter);
        mDoctorListAdapter.setIsOdifyExpert(true);
        mDoctorListAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<RecommendDoctorInfo>() {
            @Override
            public void onAdapterItemClick(int position, RecommendDoctorInfo recommendDoctorInfo) {
                // A doctor cannot pick themself; matching ids only show a toast.
                if (mUserInfoManager.getCurrentUserInfo().getUserId() == recommendDoctorInfo.getDoctorId()) {
                    showToast(getString(R.string.rounds_info_not_to_oneself));
                } else {
                    // In modify mode the doctor id is set as this activity's result and the
                    // activity finishes. Otherwise SelectionTimeActivity opens with that id.
                    if (mIsOdifyExpert) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RoundsMouldInfoActivity.class);
                        intent.putExtra("extra_data_key_rounds_doctor_id", recommendDoctorInfo.getDoctorId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent(getActivity(), SelectionTimeActivity.class);
                        intent.putExtra("extra_data_key_rounds_doctor_id", recommendDoctorInfo.getDoctorId());
                        startActivity(intent);
                    }
                }
            }
        });
        mDoctorListAdapter.setOnChoiceDoctorBtnClickListener(new RecommendDoctorListAdapter.OnChoiceDoctorBtnClickListener() {
            @Override
            public void onChoiceDoctorBtnClickListener(View v, Integer doctorId, int position) {
                // In modify mode the detail screen is started for a result with the modify flag,
                // so a doctor chosen there comes back through onActivityResult.
                if (mIsOdifyExpert) {
                    Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                    intent.putExtra("extra_data_key_doctor_id", doctorId);
                    intent.putExtra("extra_data_key_rounds_is_rounds", true);
                    intent.putExtra("extra_data_key_rounds_modify_expert", true);
                    startActivityForResult(intent, REQUEST_CODE_SEARCH_DOCTOR);
                } else {
                    Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                    intent.putExtra("extra_data_key_doctor_id", doctorId);
                    intent.putExtra("extra_data_key_rounds_is_rounds", true);
                    startActivity(intent);
                }
            }
        });
    }

    public void initPullRefreshView() {
        mPullRefreshView.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView refreshView) {
                // Pull-down resets the cursor, so the first page replaces the current rows.
                mPageIndex = 0;
                getDoctorList();
            }
        });
        mPullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView refreshView) {
                // Keeps the cursor from the last response, so the next page is appended.
                getDoctorList();
            }
        });
        mPullRefreshView.startPullRefresh();
    }

    private void getDepartmentDoctorList() {
        GetRecommendExpertRequester request = new GetRecommendExpertRequester(new OnResultListener<RecommendInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RecommendInfo recommendInfo) {
                Logger.logI(4, "getDepartmentDoctorList-baseResult" + baseResult + ",recommendInfo" + recommendInfo);
                // Both indicators are stopped before the code is checked, so a failed request also
                // clears the spinner.
                if (mPullRefreshView.isRefreshing()) {
                    mPullRefreshView.stopPullRefresh();
                }
                if (mPullRefreshView.isLoadingMore()) {
                    mPullRefreshView.stopLoadMore();
                }

                if (baseResult.getCode() == 0) {
                    // The empty view shows only when the first page has no rows; an empty later
                    // page keeps the existing rows on screen.
                    if (mPageIndex == 0 && recommendInfo.getRecommendDoctorInfos().size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                    if (mPageIndex == 0) {
                        mDoctorListAdapter.setData(recommendInfo.getRecommendDoctorInfos());
                    } else {
                        mDoctorListAdapter.addData(recommendInfo.getRecommendDoctorInfos());
                    }
                    // For example, if a first-page response carries symbol 5, the next load-more
                    // sends 5 and appends because 5 is not 0. A returned symbol of 0 would make
                    // the next load replace the list.
                    mPageIndex = recommendInfo.getSymbol();
                    // Load-more is enabled only when isFinish equals 1.
                    mPullRefreshView.setLoadMoreEnable(recommendInfo.getIsFinish() == 1);
                } else {
                    // On a non-zero code the rows and cursor stay unchanged, so a retry requests
                    // the same page.
                    showToast(R.string.no_network_connection);
                }
            }
        });
        // Requests ten doctors per page with region 0 from the current cursor.
        request.departmentId = mDepartmentId;
        request.region = 0;
        request.pageSize = 10;
        request.symbol = mPageIndex;
        request.doPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the detail screen leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH_DOCTOR:
                    // The doctor id falls back to 0 if the extra is missing. It is put on this
                    // activity's own launching intent, which becomes the result for its caller.
                    int doctorId = data.getIntExtra("extra_data_key_rounds_doctor_id", 0);
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
