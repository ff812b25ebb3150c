/*
 * Shows a project's intro image and lets the user either go back or enter that project. readExtras
 * stores the serialized project extra and setupViews then reads it, so a missing extra would fail
 * in setupViews with a null dereference. Both clicks go through one handler keyed on the view id.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ECEnterpriseDescExtraInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import app.common.ImageLoader;

public class ECEnterpriseDescActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_ecenterprise_desc_img)
    private ImageView introImg;
    @FindViewById(R.id.activity_ecenterprise_desc_enter_btn)
    private Button enterBtn;

    private ECEnterpriseDescExtraInfo extraInfo;


    @Override
    protected void readExtras() {
        extraInfo = (ECEnterpriseDescExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void setupViews() {
        // An item type of 12 gets a different background on the enter button; every other type
        // keeps the layout's default.
        if (extraInfo.getDcProjectInfo().getItemType() == 12) {
            enterBtn.setBackgroundResource(R.drawable.bg_choice_time_appointment_sure);
        }
        ImageLoader.load(introImg, this, extraInfo.getDcProjectInfo().getIntroImgUrl());
    }


    @OnClick({R.id.activity_ecenterprise_desc_back_iv, R.id.activity_ecenterprise_desc_enter_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_ecenterprise_desc_back_iv:
                finish();
                break;
            case R.id.activity_ecenterprise_desc_enter_btn:
                // Finishing right after starting the project means pressing back from the project
                // skips this intro screen.
                getNavigator().startProject(extraInfo.getDcProjectInfo());
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecenterprise_desc;
    }
}
