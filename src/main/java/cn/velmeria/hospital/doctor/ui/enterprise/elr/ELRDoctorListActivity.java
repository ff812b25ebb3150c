/*
 * Activity that only supplies R.layout.fragment_elr_upload_case as its layout; initData and
 * initView do nothing, so no data is loaded or bound.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

public class ELRDoctorListActivity extends NewBaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_elr_upload_case;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

}
