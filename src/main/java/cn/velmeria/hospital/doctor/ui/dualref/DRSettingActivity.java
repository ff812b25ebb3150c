/*
 * Shows, for one project passed in through the launching intent, whether the doctor is on duty and
 * whether the online shift is switched on. initViews relies on loadIntentData having already set
 * projectInfo: it writes the project name, then starts a DutyStateRequest behind a progress
 * dialog. A non-null reply is stored in dutyStateInfo and drawn by updateStateViews, while a
 * failure only shows a toast and leaves the switches as the layout drew them.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.app.ProgressDialog;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.request3.DutyStateRequest;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDutyStateInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.ToastUtil;

public class DRSettingActivity extends NewBaseActivity {

    @FindViewById(R.id.drsetting_project_name_tv)
    private TextView projectNameTv;
    @FindViewById(R.id.drsetting_remote_switch_iv)
    private ImageView remoteSwitchIv;
    @FindViewById(R.id.drsetting_remote_state_tv)
    private TextView remoteStateTv;
    @FindViewById(R.id.drsetting_online_switch_iv)
    private ImageView onlineSwitchIv;
    @FindViewById(R.id.drsetting_online_state_tv)
    private TextView onlineStateTv;

    private DCProjectInfo projectInfo;

    /**
     * Holds the last duty state returned by the server and stays null until onSuccess receives a
     * non-null reply, so updateStateViews must only run after that assignment.
     */
    private DRDutyStateInfo dutyStateInfo;

    @Override
    protected void loadIntentData() {
        // The caller must put a DCProjectInfo under exactly this key, because initViews and
        // loadDutyState dereference projectInfo without a null check.
        projectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
    }

    @Override
    protected void initViews() {
        projectNameTv.setText(projectInfo.getItemName());
        loadDutyState();
    }

    private void loadDutyState() {
        // The dialog is captured by the anonymous callback and closed in onFinish rather than in
        // onSuccess or onFailure.
        ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();

        DutyStateRequest request = new DutyStateRequest(new ResultCallback<DRDutyStateInfo>() {
            @Override
            public void onFailure(ResponseStatus status) {
                super.onFailure(status);
                ToastUtil.showToastRes(R.string.network_busy);
            }

            @Override
            public void onSuccess(DRDutyStateInfo dutyState, ResponseStatus status) {
                // A null body leaves the views untouched and keeps any earlier dutyStateInfo.
                if (dutyState == null) return;
                dutyStateInfo = dutyState;
                updateStateViews();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });

        // The item id is set after the callback is attached and before execute.
        request.setItemId(projectInfo.getItemId());
        request.execute();
    }

    private void updateStateViews() {
        // Only a duty state of exactly 1 gets the blue switch and the on-duty text; 0, 2 or any
        // other value falls into the grey branch.
        if (dutyStateInfo.getDutyState() == 1) {
            remoteSwitchIv.setImageResource(R.drawable.bg_switch_blue_white);
            remoteStateTv.setText("正在值班");
            remoteStateTv.setTextColor(getResources().getColor(R.color.color_049eff));
        } else {
            remoteSwitchIv.setImageResource(R.drawable.bg_switch_gray_white);
            remoteStateTv.setText("尚未值班");
            remoteStateTv.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
        // The shift state drives the online switch on its own, so duty 1 with shift 0 gives a blue
        // remote switch next to a grey online switch.
        if (dutyStateInfo.getShiftState() == 1) {
            onlineSwitchIv.setImageResource(R.drawable.bg_switch_blue_white);
            onlineStateTv.setText("已开启");
            onlineStateTv.setTextColor(getResources().getColor(R.color.color_049eff));
        } else {
            onlineSwitchIv.setImageResource(R.drawable.bg_switch_gray_white);
            onlineStateTv.setText("尚未开启");
            onlineStateTv.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drsetting;
    }
}
