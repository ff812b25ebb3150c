/*
 * Shows a group's background image, with a back control and an enter button that hands the whole
 * group extra to the navigator's startGroup. The extra must be set by readExtras before setupViews
 * dereferences it.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import android.view.View;
import android.widget.ImageView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import app.common.ImageLoader;

public class YHBYGroupDetailActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_yhby_group_detail_img)
    private ImageView bgImg;

    private YHBYGroupDetailExtraInfo extraInfo;


    @Override
    protected void readExtras() {
        extraInfo = (YHBYGroupDetailExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void setupViews() {
        ImageLoader.load(bgImg, this, extraInfo.getDcGroupInfo().getGroupBgImg());
    }


    @OnClick({R.id.activity_yhby_group_detail_back_iv, R.id.activity_yhby_group_detail_enter_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_yhby_group_detail_back_iv:
                finish();
                break;
            case R.id.activity_yhby_group_detail_enter_btn:
                // Unlike the back button, entering does not finish this screen, so it stays on the
                // back stack after navigating on.
                getNavigator().startGroup(extraInfo);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yhby_group_detail;
    }
}
