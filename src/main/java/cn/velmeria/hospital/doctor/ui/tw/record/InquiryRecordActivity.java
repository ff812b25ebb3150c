/*
 * Hosts three inquiry-record list fragments in one container, switched by a radio group, and opens
 * a refund-review menu from the action bar's right button. initView creates the fragments, and
 * their order in the list fixes positions 0, 1 and 2 for the controller. It then starts the
 * controller on position 0 and calls bindListener. Showing the menu dims the whole window to 0.7,
 * and dismissing it restores 1.0.
 */
package cn.velmeria.hospital.doctor.ui.tw.record;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.TabPagerController;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.record.fragment.InquiryPreQuickFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.fragment.InquiryRecordFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.fragment.PhoneInquiryRecordFragment;
import cn.velmeria.hospital.doctor.ui.tw.refund.VerifyRefundListActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊记录（图文、电话、预问诊）
 */

public class InquiryRecordActivity extends BaseInquiryActivity {
    @FindViewById(R.id.act_inquiry_record_aab)
    private AppActionBar aab;
    @FindViewById(R.id.act_inquiry_record_rg)
    private RadioGroup rg;
    @FindViewById(R.id.act_inquiry_record_pic_inquiry_rb)
    private RadioButton picInquiryRb;
    @FindViewById(R.id.act_inquiry_record_phone_inquiry_rb)
    private RadioButton phoneInquiryRb;
    @FindViewById(R.id.act_inquiry_record_pre_rb)
    private RadioButton preRb;


    private TabPagerController mTabPagerController;
    /**
     * The three fragments are created once in initView and then live inside the controller.
     */
    private InquiryRecordFragment mInquiryRecordFragment;
    private InquiryPreQuickFragment mInquiryPreQuickFragment;
    private PhoneInquiryRecordFragment mPhoneInquiryRecordFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.act_inquiry_record;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mInquiryRecordFragment = new InquiryRecordFragment();
        mInquiryPreQuickFragment = new InquiryPreQuickFragment();
        mPhoneInquiryRecordFragment = new PhoneInquiryRecordFragment();
        // List order sets the positions: picture-text 0, phone 1, pre-inquiry 2. onTypeChecked
        // uses these same indices, so reordering the list means changing it too.
        List<Fragment> list = new ArrayList<>();
        list.add(mInquiryRecordFragment);
        list.add(mPhoneInquiryRecordFragment);
        list.add(mInquiryPreQuickFragment);
        // Position 0 is the picture-text tab. Which radio button starts checked comes from the
        // layout.
        mTabPagerController = new TabPagerController.Builder()
                .setContainerId(R.id.act_inquiry_record_details_fl)
                .setFragments(list)
                .setFragmentManager(getSupportFragmentManager())
                .setDefaultPosition(0)
                .build();
        mTabPagerController.start();
        bindListener();
    }

    public void bindListener() {

        //右上角退款菜单
        aab.setRightBtnOnClickListener(this::onRightBtnClick);

        // Tab switching happens only through this listener.
        rg.setOnCheckedChangeListener(this::onTypeChecked);
    }

    private void onTypeChecked(RadioGroup group, int checkedId) {
        // An id that matches no case changes nothing, because the switch has no default.
        if (mTabPagerController != null) {
            int position = 0;

            // Each case shows its position, sets the chosen button to 18 sp in the dark color, and
            // resets the other two to 16 sp in grey. A new tab therefore needs its own case that
            // updates all three buttons.
            switch (checkedId) {
                case R.id.act_inquiry_record_pic_inquiry_rb:
                    position = 0;
                    picInquiryRb.setTextSize(18);
                    mTabPagerController.selectPosition(position);
                    picInquiryRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                    preRb.setTextSize(16);
                    preRb.setTextColor(getCompatColor(R.color.color_666666));
                    phoneInquiryRb.setTextSize(16);
                    phoneInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                    break;
                case R.id.act_inquiry_record_phone_inquiry_rb:
                    position = 1;
                    phoneInquiryRb.setTextSize(18);
                    mTabPagerController.selectPosition(position);
                    phoneInquiryRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                    preRb.setTextSize(16);
                    preRb.setTextColor(getCompatColor(R.color.color_666666));
                    picInquiryRb.setTextSize(16);
                    picInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                    break;
                case R.id.act_inquiry_record_pre_rb:
                    position = 2;
                    mTabPagerController.selectPosition(position);
                    preRb.setTextSize(18);
                    preRb.setTextColor(getCompatColor(R.color.color_1a1a1a));
                    picInquiryRb.setTextSize(16);
                    picInquiryRb.setTextColor(getCompatColor(R.color.color_666666));
                    phoneInquiryRb.setTextSize(16);
                    phoneInquiryRb.setTextColor(getCompatColor(R.color.color_666666));


                    break;
            }

        }
    }

    /**
     * The popup is always anchored to the action bar's right icon button, not to the view passed
     * in.
     */
    private void onRightBtnClick(View view) {
        // 显示退款菜单 PopupWindow
        showRefundPopup(aab.getRightIconBtn());
    }

    private void showRefundPopup(View anchorView) {

        // 加载自定义 PopupWindow 的布局
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.condition_popup_menu_refund, null);

        // 创建 PopupWindow
        PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        TextView tvRefund = popupView.findViewById(R.id.tv_refund);
        // The label is set in code, overriding any text in the layout.
        tvRefund.setText("审核退款");

        // 设置“审核退款”点击事件
        popupView.findViewById(R.id.tv_refund).setOnClickListener(v -> onRefundMenuClick(popupWindow, v));

        // 设置 PopupWindow 属性
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); // 透明背景

        // These are pixel offsets below the anchor: 120 to the left and 20 upward.
        int margin = -20;
        int xOff = -120;

// 在锚点下方显示，添加偏移量
        popupWindow.showAsDropDown(anchorView, xOff, margin);

        // 降低透明度到 0.7
        setWindowAlpha(0.7f);

        // 如果版本支持 API 21+，设置阴影高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View shadowLayout = popupView.findViewById(R.id.refund_shadow);
            // Elevation is in pixels and is set only on API 21 and up, so older devices show the
            // popup without it.
            shadowLayout.setElevation(20);
        }

        // 设置 PopupWindow 消失时的监听器
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    private void onRefundMenuClick(PopupWindow popupWindow, View view) {

        // Dismissing after the launch triggers the listener that restores the window alpha.
        VerifyRefundListActivity.start(getActivity());
        popupWindow.dismiss();
    }


    /**
     * 恢复窗口透明度到 1
     */
    private void restoreWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * 设置窗口透明度的方法
     *
     * @param alpha 透明度 (0.0 - 1.0)
     */
    public void setWindowAlpha(float alpha) {
        // Changes only the activity window's alpha and reapplies the attributes with
        // setAttributes, since changes to the attributes object take effect only when set again.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

}
