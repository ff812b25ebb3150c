/*
 * Shows a confirmation screen after a consultation round is started; its only action is the close
 * button, which ends this screen.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.view.View;

import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

/**
 * @description：成功发起会诊查房
 */
public class EMRLaunchResultActivity extends NewBaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_emr_launch_result;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.activity_emr_launch_result_close_btn})
    public void onClick(View view) {
        // Only the close button is bound, so any other click does nothing.
        if (view.getId() == R.id.activity_emr_launch_result_close_btn) {
            finish();
        }
    }
}
