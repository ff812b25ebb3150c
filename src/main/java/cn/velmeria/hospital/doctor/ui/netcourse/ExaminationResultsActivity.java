/*
 * Shows the training result screen from its layout; initViews and initData add nothing beyond what
 * NewBaseActivity does with that layout.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

/**
 * 培训结果
 */

public class ExaminationResultsActivity extends NewBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examination_result_layout;
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    protected void initData() {
        
    }
}
