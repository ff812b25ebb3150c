/*
 * Shows the outcome of the doctor's real-name application together with a fixed list of eight
 * authorisable services. initParams builds the adapter from buildAuthItems, and initView attaches
 * it, binds the edit button and requests the approval state. A non-null result passes through
 * showAuthState to applyAuthState, which reveals the matching panel. The edit button reopens the
 * application form and finishes this screen; that form in turn opens this screen and finishes
 * after a successful submission.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.AuthItemFactory;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionApproveState;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescritionRealNameAuthListAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.ArrayList;
import java.util.List;

import auth.AuthItem;

/**
 * 该类实现处方实名认证的业务逻辑
 */
public class RealNameAuthStateActivity extends NewBaseActivity {

    @FindViewById(R.id.act_pre_real_name_auth_is_audit_rl)
    private RelativeLayout isAuditRl;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_rl)
    private RelativeLayout auditFailureRl;
    @FindViewById(R.id.act_pre_real_name_auth_audit_failure_reason_tv)
    private TextView auditFailureReasonTv;
    @FindViewById(R.id.act_pre_real_name_auth_edit_data_tv)
    private TextView editDataTv;
    @FindViewById(R.id.act_pre_real_name_auth_audit_success_rl)
    private RelativeLayout auditSuccessRl;
    @FindViewById(R.id.act_real_name_auth_rv)
    private RecyclerView authRecyclerView;

    private PrescritionRealNameAuthListAdapter authListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_real_name_auth_state;
    }

    @Override
    protected void initParams() {
        // The adapter is created with its items here because initView attaches it to the list.
        authListAdapter = new PrescritionRealNameAuthListAdapter(R.layout.item_perscrition_auth_list, buildAuthItems());
    }

    @Override
    protected void initView() {
        authRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        authRecyclerView.setAdapter(authListAdapter);
        bindClicks();
        // A null state is ignored, leaving the panels as the layout inflates them.
        PrescriptionRepository.getInstance().getApproveState(new ResultCallback<PrescriptionApproveState>() {
            @Override
            public void onSuccess(PrescriptionApproveState prescriptionApproveState,
                                  ResponseStatus status) {
                if (prescriptionApproveState != null) {
                    showAuthState(RealNameAuthStateActivity.this, prescriptionApproveState);
                }
            }
        });
    }

    /**
     * 根据实名认证状态显示对应的布局
     *
     * @param prescriptionApproveState 认证状态
     */
    private void applyAuthState(PrescriptionApproveState prescriptionApproveState) {
        // Only state 0 hides all three panels; states 2, 3 and 1 each make their own panel visible
        // without hiding the others, and any other value changes nothing. For example, state 2
        // with remark R fills the failure-reason string with R and shows the failure panel.
        switch (prescriptionApproveState.getRealStat()) {
            case 0:
                auditFailureRl.setVisibility(View.GONE);
                isAuditRl.setVisibility(View.GONE);
                auditSuccessRl.setVisibility(View.GONE);
                break;
            case 2:
                auditFailureReasonTv.setText(getString(R.string.real_name_apply_state_failed_reason, prescriptionApproveState.getRealRemark()));
                auditFailureRl.setVisibility(View.VISIBLE);
                break;
            case 3:
                isAuditRl.setVisibility(View.VISIBLE);
                break;
            case 1:
                auditSuccessRl.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 已有的可以授权的列表
     */
    private List<AuthItem> buildAuthItems() {
        // Items carry only a title, and their order here is the display order in the list.
        List<AuthItem> authItems = new ArrayList<>();
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_study_online));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_consultation));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_remote_consultation));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_remote_video_consultation));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_remote_clinics));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_remote_operation));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_remote_interrogation));
        authItems.add(AuthItemFactory.create(getThisActivity())
                .withTitle(R.string.pre_auth_electronic_prescription));
        return authItems;
    }

    private void bindClicks() {
        editDataTv.setOnClickListener(v -> onEditDataClick(v));
    }

    private void onEditDataClick(View v) {
        getNavigator().startRealNameApplyActivity();
        // Finishing means back navigation from the form does not return to this status screen.
        finish();
    }

    /**
     * Static entry used by the approval-state callback to reach the instance method on the given
     * activity.
     */
    static void showAuthState(RealNameAuthStateActivity realNameAuthStateActivity,
                              PrescriptionApproveState prescriptionApproveState) {
        realNameAuthStateActivity.applyAuthState(prescriptionApproveState);
    }
}
