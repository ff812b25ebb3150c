/*
 * Shows a saved inquiry item configuration passed in the launching intent: the price as "¥" with
 * two decimals, and the doctor and platform shares split from a comma-separated scale string. The
 * action bar's right text passes the configuration and the code 101 to
 * getAppDisplay().onInquiryItemUpdated. When a screen started for a result comes back with
 * RESULT_OK, this one returns RESULT_OK to its own caller and closes.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting.twconfig;

import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import java.text.DecimalFormat;

import doctor.consult.callbacks.ConsultViewListener;

public class TWConfigureDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.act_configure_detail_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_configure_detail_price_tv)
    private TextView priceTv;
    @FindViewById(R.id.act_configure_detail_doctor_income_tv)
    private TextView doctorIncomeTv;
    @FindViewById(R.id.act_configure_detail_platform_income_tv)
    private TextView platformIncomeTv;

    private InquiryItemConfigInfo configInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_configure_detail;
    }

    @Override
    protected void initIntent(Intent intent, ConsultViewListener viewListener) {
        super.initIntent(intent, viewListener);
        // initData reads the same extra again from getIntent(), so either path leaves configInfo
        // holding what the caller stored under this key.
        configInfo = (InquiryItemConfigInfo) intent.getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected void initData() {
        configInfo = (InquiryItemConfigInfo) getIntent().getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected void initView() {
        actionBar.setRightTextOnClickListener(v -> getAppDisplay().onInquiryItemUpdated(configInfo, 101));
        // showConfigInfo dereferences configInfo, so the activity must be started with the extra
        // present.
        showConfigInfo(configInfo);
    }

    private void showConfigInfo(@NonNull InquiryItemConfigInfo configInfo) {
        priceTv.setText("¥" + formatPrice(configInfo.getPrice()));
        // The scale is split at the comma: the text before it is the doctor share and the text
        // after it the platform share, so "70,30" reads as 医生：70% and 平台：30%.
        doctorIncomeTv.setText("医生：" + StringUtils.substringBefore(configInfo.getScale(), ",") + "%");
        platformIncomeTv.setText("平台：" + StringUtils.substringAfter(configInfo.getScale(), ",") + "%");
    }

    private String formatPrice(double price) {
        // The pattern "0.00" always prints two decimals and at least one integer digit: 5 gives
        // "5.00" and 0.5 gives "0.50".
        return new DecimalFormat("0.00").format(price);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置页面保存成功后，返回成功结果并关闭当前页
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
