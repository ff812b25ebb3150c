/*
 * Shows the inquiry account screen: a total amount, the linked bank card, and two tabs (withdrawal
 * records and the visit list) paged in a ViewPager under a PagerSlidingTabStrip. The
 * withdrawal-record fragment gets this activity as its WithdrawalCallback. Through that callback,
 * onTotalAmountLoaded and onBankCardLoaded fill the header. Tapping either bank card view opens
 * the edit-bank web page for a result with request code 102, and a returned card comes back
 * through the same onBankCardLoaded path. Fragments are created lazily and cached by tab index.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.WebViewActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.slideTabStrip.PagerSlidingTabStrip;
import cn.velmeria.utils.StringUtils;

import app.config.ServerConfig;
import user.UserSession;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InquiryAccountActivity extends NewBaseActivity implements WithdrawalRecordFragment.WithdrawalCallback {

    /**
     * A cache indexed by tab position; createFragment returns the stored instance once it exists.
     */
    private List<Fragment> fragments = new ArrayList();
    //字符串数组fragment标题
    private String[] tabTitles = {"提现记录", "就诊清单"};

    @FindViewById(R.id.PagerSlidingTabStrip)
    private PagerSlidingTabStrip tabStrip;

    @FindViewById(R.id.income_view_pager)
    private ViewPager viewPager;

    @FindViewById(R.id.tv_money)
    private TextView moneyText;

    @FindViewById(R.id.iv_inquiry_account_tips)
    private ImageView tipsIcon;

    @FindViewById(R.id.tv_inquiry_account_tips_text)
    private TextView tipsText;

    @FindViewById(R.id.rl_inquiry_account_bank_card_info)
    private RelativeLayout bankCardLayout;

    @FindViewById(R.id.iv_inquiry_account_add_bank_card)
    private ImageView addBankCardButton;

    @FindViewById(R.id.tv_inquiry_account_card_user_name)
    private TextView cardUserNameText;

    @FindViewById(R.id.tv_inquiry_bank_name)
    private TextView bankNameText;

    @FindViewById(R.id.tv_inquiry_bank_card_no)
    private TextView bankCardNoText;

    @AppApplication.Inject
    private UserSession userSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inquiry_account_layout;
    }

    @Override
    protected void initData() {
        // Both bank views start hidden until the withdrawal-record fragment reports a card or
        // null; only then is one of them shown.
        bankCardLayout.setVisibility(View.GONE);
        addBankCardButton.setVisibility(View.GONE);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.color_666666));
        tabStrip.setTextSize(14);
        // Click listeners are attached here, because initListeners is left empty.
        setClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the current card display stays as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Both bank-card openers pass 102 to WebViewActivity; the returned "data" extra is cast to
        // BankCardInfo, and a missing extra is treated as no card.
        if (requestCode == 102) {
            BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("data");
            onBankCardLoaded(bankCardInfo);
        }
    }

    @Override
    public void onBankCardLoaded(BankCardInfo bankCardInfo) {
        // A null card shows only the add button and a real card shows only the info block, so
        // exactly one of them is visible after this call.
        bankCardLayout.setVisibility(bankCardInfo == null ? View.GONE : View.VISIBLE);
        addBankCardButton.setVisibility(bankCardInfo == null ? View.VISIBLE : View.GONE);

        if (bankCardInfo == null) {
            return;
        }
        cardUserNameText.setText(bankCardInfo.getRealName());
        bankNameText.setText(bankCardInfo.getBankName());
        bankCardNoText.setText(maskCardNumber(bankCardInfo.getCardNum()));
    }

    @Override
    public void onTotalAmountLoaded(String totalAmount) {
        // The formatted amount is prefixed with ￥.
        moneyText.setText("￥" + formatMoney(totalAmount));
    }

    public String formatMoney(String money) {
        // Empty input shows 0.00 without parsing; text that is not a number still throws
        // NumberFormatException from parseDouble.
        if (StringUtils.isEmpty(money)) {
            return "0.00";
        }
        double dollar = Double.parseDouble(money);
        // "##0.00" keeps at least one integer digit, exactly two decimals and no grouping:
        // "1234.5" gives "1234.50" and "0.5" gives "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(dollar);
    }

    private String maskCardNumber(String cardNumber) {
        // An empty number returns an empty string; a null one throws here, because length() is
        // called on it.
        if (cardNumber.length() == 0) {
            return "";
        }
        char[] s = cardNumber.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        // 保留前四位和后四位，中间用*代替
        for (int i = 0; i < s.length; i++) {
            // Index 3 fails both tests and falls to the else branch, so indices 0 to 3 are kept,
            // indices 4 to length−5 become *, and the last four are kept. "6222021234567890" gives
            // "6222********7890", and numbers of 8 characters or fewer come back unchanged.
            if (i < 3) {
                stringBuffer.append(s[i]);
            } else if (i > 3 && i < s.length - 4) {
                stringBuffer.append("*");
            } else {
                stringBuffer.append(s[i]);
            }
        }
        return stringBuffer.toString();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles index straight into tabTitles, whose order must match createFragment: 0 is
            // the withdrawal records and 1 is the visit list.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // The tab count comes from tabTitles, so a new title needs a matching case in
            // createFragment.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Goes through the static helper into createFragment, which returns the cached
            // fragment when one exists.
            return getPageFragment(InquiryAccountActivity.this, position);
        }
    }

    private Fragment createFragment(int position) {
        // A position already cached returns the stored fragment, so the callback below is set only
        // once for each instance.
        if (fragments.size() > position) {
            return fragments.get(position);
        }

        ViewPagerFragment fragment = null;
        switch (position) {
            case 0:
                // This fragment gets the activity as its callback, which is how the header's
                // amount and bank card are filled.
                fragment = new WithdrawalRecordFragment();
                ((WithdrawalRecordFragment) fragment).setCallback(this);
                fragments.add(fragment);
                break;
            case 1:
                fragment = new InquiryListFragment();
                fragments.add(fragment);
                break;
        }
        // Positions other than 0 and 1 return null.
        return fragment;
    }

    private void openBankCardInfo(View v) {
        // Uses the same URL and request code as openAddBankCard, so editing and adding a card
        // share one result path in onActivityResult.
        WebViewActivity.startForResult(this, ServerConfig.getEditBankUrl(userSession.getUserInfo().getUserId() + ""), 102);
    }

    private void openAddBankCard(View v) {
        WebViewActivity.startForResult(this, ServerConfig.getEditBankUrl(userSession.getUserInfo().getUserId() + ""), 102);
    }

    private void toggleTipsVisibility(View v) {
        // Only INVISIBLE switches to VISIBLE; VISIBLE or GONE both become INVISIBLE, which keeps
        // the text's space in the layout.
        tipsText.setVisibility(tipsText.getVisibility() == View.INVISIBLE
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    protected void initListeners() {

    }

    protected void setClickListeners() {
        bankCardLayout.setOnClickListener(this::openBankCardInfo);
        addBankCardButton.setOnClickListener(this::openAddBankCard);
        tipsIcon.setOnClickListener(this::toggleTipsVisibility);
    }

    /**
     * Static entry point that TabPagerAdapter uses to reach the activity's fragment cache.
     */
    static Fragment getPageFragment(InquiryAccountActivity activity, int position) {
        return activity.createFragment(position);
    }
}
