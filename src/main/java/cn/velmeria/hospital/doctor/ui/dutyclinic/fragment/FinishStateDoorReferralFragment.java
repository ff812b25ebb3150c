/*
 * Shows one page-wise list of outpatient referrals, filtered by an item id and order state taken
 * from the fragment arguments, and lets the doctor act on each entry. Pull-to-refresh and
 * load-more both go through requestReferrals, which shares the page counter with the refresh
 * callbacks and rolls it back when a load-more fails. Becoming visible, resuming while visible, or
 * receiving the patient-data message calls autoRefresh, which restarts at page one. Project
 * details arriving over EventBus decide which empty footer is shown and where the guide link
 * points.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.fragment;

import app.api.DutyClinicApi;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import user.UserInfo;
import user.UserSession;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.OutpatientReferralAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishStateDoorReferralFragment extends BaseLazyFragment implements OutpatientReferralAdapter.OnReferralActionListener{
    @FindViewById(R.id.fg_door_refeeal_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_door_refeeal_rv)
    private RecyclerView recyclerView;
    private DutyClinicApi dutyRepository = DcDutyRepository.getInstance();
    private DoctorRepository doctorRepository = DoctorRepository.getInstance();
    private OutpatientReferralAdapter adapter;
    /**
     * Both are read once from the arguments in initView and sent with every list request as its
     * filters.
     */
    private int orderState, itemId;
    private View footerView;
    private DCProjectDetailsInfo projectDetails;
    private List<OutpatientReferralInfo> referralList = new ArrayList<>(0);
    @AppApplication.Inject
    private UserSession sessionHolder;
    private UserInfo session;
    /**
     * Mirrors the last visibility hint so that onResume only refreshes a page the user can see.
     */
    private boolean userVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_doorreferral_finishstate;
    }

    /**
     * Registered on EventBus by the base while its view exists (project details and the
     * patient-data message).
     */
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(View contentView) {
        // The arguments bundle must be present and carry both keys, or these reads fail or fall
        // back to zero.
        orderState = getArguments().getInt("order_state");
        itemId = getArguments().getInt("item_id");
        // The adapter starts on the empty list, and the first page later replaces it through
        // setNewData.
        adapter = new OutpatientReferralAdapter(R.layout.item_home_outpatient_referral_layout,referralList,this);
        session = sessionHolder.getUserInfo();
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestReferrals(refreshLayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                requestReferrals(refreshLayout);
            }
        });
    }

    /**
     * Left empty because the list loads only through the refresh listener.
     */
    @Override
    public void loadData() {
    }

    /**
     * 请求转诊列表
     * @param refreshLayout
     */
    private void requestReferrals(RefreshLayout refreshLayout) {
        // Pages hold ten items, and the same size decides when load-more stops.
        dutyRepository.listOutpatientReferrals(itemId, orderState, page, 10, new ResultCallback<List<OutpatientReferralInfo>>() {
            // One flag per request, so onFinish can tell a failed load-more from a successful one.
            private boolean succeeded;

            @Override
            public void onSuccess(List<OutpatientReferralInfo> referralInfoList, ResponseStatus status) {
                succeeded = true;
                // A short page such as 7 items means there is nothing further, so load-more is
                // disabled until the next refresh.
                if (CollectionUtils.size(referralInfoList) < 10){
                    FinishStateDoorReferralFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Drops any earlier empty-state footer before the new data is shown, so it is
                // never duplicated.
                if (footerView != null){
                    adapter.removeFooterView(footerView);
                }
                // Page one replaces the list reference, and later pages append to whatever page
                // one returned.
                if (page == 1){
                    referralList = referralInfoList;
                }else {
                    referralList.addAll(referralInfoList);
                }
                adapter.setNewData(referralList);
                // The empty footer only appears for an empty first page, not when a later page
                // comes back empty.
                if (page == 1 && CollectionUtils.isEmpty(referralList)){
                    addFooterView(recyclerView);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes whichever spinner started the request.
                if (page == 1){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                    // A failed load-more steps the counter back, so page 3 failing leaves page at
                    // 2 and the next load-more asks for 3 again.
                    if (!succeeded){
                        page -= 1;
                    }
                }
            }
        });
    }

    /**
     * 添加空白页
     * @param recyclerView
     */
    private void addFooterView(RecyclerView recyclerView){
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data_list, recyclerView, false);
        // The guide footer replaces the default only when project details have arrived and report
        // zero business, so a missing detail keeps the default.
        if(projectDetails != null && projectDetails.getBusinessCount() == 0){
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footview_project_detaisl_layout, recyclerView, false);
            footerView.setOnClickListener(view -> {
                openGuide(view);
            });
        }
        adapter.setFooterView(footerView);
    }

    /**
     * 跳转到指南页面
     * @param view
     */
    private void openGuide(View view) {
        // Relies on projectDetails being set, which holds because this footer is only built when
        // it is non-null.
        getDutyClinicHelper().openUrl(projectDetails.getGuideAddr(),"",false,false,111);
    }

    @Override
    public void onActionClick(int type, OutpatientReferralInfo referralInfo) {
        // Types 1 to 6 come from the adapter, and any other value does nothing.
        if (type == 1){
            getDutyClinicHelper().showReferralOrder(referralInfo,true);
        }else if (type == 2){
            getDutyClinicHelper().openFollowUp(referralInfo,true);
        }else if (type == 3){
            showReferralDoctor(referralInfo);
        }else if (type == 4){
            getDutyClinicHelper().openReferralRecord(referralInfo);
        }else if (type == 5){//查看医嘱
            // The URL is the server base plus a fixed path ending in the record's medical id, and
            // type 6 differs only in its path segment.
            getDutyClinicHelper().openUrl(ServerConfig.getAdwsBase() + "DoctorAdvice/advices/source/1" + "/medical_id/" + referralInfo.getMedicalId(),
                    "", false, false, 111);
        }else if (type == 6){//查看建议
            getDutyClinicHelper().openUrl(ServerConfig.getAdwsBase() + "DoctorAdvice/referral/source/1" + "/medical_id/" + referralInfo.getMedicalId(),
                    "", false, false, 111);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(DCProjectDetailsInfo detailsInfo){
        // Caches the latest details for the next empty-list footer and does not update a footer
        // already shown.
        projectDetails = detailsInfo;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(String msg){
        // Only this exact string triggers a reload, and other strings posted on the bus are
        // ignored.
        if ("完善患者资料成功".equals(msg)){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 显示转诊医生个人资料
     * @param referralInfo
     */
    private void showReferralDoctor(OutpatientReferralInfo referralInfo){
        // Shows the other party: when the current user launched the referral, the receiving doctor
        // is looked up; otherwise the launching doctor is.
        int doctorId = referralInfo.getLaunchDoctorId() == session.getUserId() ? referralInfo.getDoctorId() : referralInfo.getLaunchDoctorId();
        doctorRepository.getDoctorBase(doctorId,new ResultCallback<DoctorBaseInfo>(){
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
                // The doctor session opens only on success, and no handler here reacts to a failed
                // lookup.
                DCDoctorInfo info = new DCDoctorInfo().initWithDoctorSessionInfo(doctorBaseInfo);
                getDutyClinicHelper().openDoctorSession(info,referralInfo.getOrderId(),1,0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before the views are bound, so the null check skips the refresh
        // until the layout exists.
        if (refreshLayout != null && isVisibleToUser){
            refreshLayout.autoRefresh();
        }
    }
}
