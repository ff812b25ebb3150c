/*
 * Shows a doctor's phone-consultation setup and lets them edit it on one screen that swaps between
 * a read-only detail panel and a settings panel. initData copies the intent's
 * InquiryItemConfigInfo into committed fields (opened, priceValue, phoneStatus, scale), and the
 * two refresh methods paint both panels from them. Edits go into separate pending fields
 * (callInEnabled, pendingStatus, pendingPrice) through the switch, the radio group and the price
 * box, whose input this class limits as its TextWatcher. The second action-bar tap sends the
 * pending values with SetPiInfoRequest; only on success are they copied into the committed fields,
 * the panels redrawn, RESULT_OK set and a result dialog shown whose button closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting.phoneconfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CustomDialog;
import cn.velmeria.hospital.doctor.ui.tw.common.view.ItemView;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import app.inquiry2.SetPiInfoRequest;
import app.http.ResponseStatus;
import app.http.RequestCallback;

import user.UserSession;

/**
 * Registers itself as the TextWatcher of priceEditText, so the three TextWatcher methods below act
 * only on that field.
 */
public class PhoneInquiryDetailAndSettingsActivity extends BaseInquiryActivity implements TextWatcher{
    private InquiryItemConfigInfo  configInfo;

    @FindViewById(R.id.activity_phone_inquiry_detail_topbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_phone_inquiry_detail_sv_detail_container)
    private ScrollView detailContainer;
    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry)
    private ItemView phoneInquiryItem;
    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_price)
    private ItemView priceItem;
    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_phoneNo)
    private ItemView phoneNoItem;
    @FindViewById(R.id.activity_phone_inquiry_detail_phone_inquiry_call_state)
    private ItemView callStateItem;
    @FindViewById(R.id.activity_phone_inquiry_detail_tips)
    private TextView tipsText;
    @FindViewById(R.id.v_phoe_detail_gainsharing)
    private ItemView gainSharingItem;
    @FindViewById(R.id.activity_phone_inquiry_detail_sv_settings_container)
    private ScrollView settingsContainer;
    @FindViewById(R.id.switch_setting_phone_inquiry_open_state)
    private CheckBox openCheckBox;

    @FindViewById(R.id.activity_phone_inquiry_tv_phone_number)
    private TextView phoneNumberText;
    @FindViewById(R.id.tv_phone_inquiry_cur_price)
    private TextView curPriceText;
    @FindViewById(R.id.activity_phone_inquiry_price_et_number)
    private EditText priceEditText;
    @FindViewById(R.id.rg_phone_inquiry_state)
    private RadioGroup stateGroup;
    @FindViewById(R.id.ll_phone_inquiry_set_price)
    private LinearLayout setPriceLayout;
    @FindViewById(R.id.ll_call_in_state_settings)
    private LinearLayout callInSettingsLayout;
    @FindViewById(R.id.activity_phone_inquiry_rl_phone_no)
    private RelativeLayout phoneNoLayout;
    @FindViewById(R.id.v_phone_inquiry_detail_info_cur_price)
    private RelativeLayout curPriceLayout;
    @FindViewById(R.id.tv_input_price_limit)
    private TextView priceLimitText;
    @FindViewById(R.id.v_phone_inquiry_call_in_state)
    private RelativeLayout callInStateLayout;
    @FindViewById(R.id.tv_phone_inquiry_call_in_state)
    private TextView callInStateText;
    @FindViewById(R.id.tv_call_in_state_set)
    private TextView callInStateSetText;

    @AppApplication.Inject
    private MsgManager inquiryManager;
    @AppApplication.Inject
    private UserSession userManager;

    private String priceValue;
    private String phoneNumber;
    private String scale;
    private int phoneStatus;
    private SetPiInfoRequest settingsRequest;

    /**
     * Committed open state: starts as auth == 1 and changes only when a submit succeeds.
     */
    private boolean opened = false;
    /**
     * True while the settings panel is shown; the first action-bar tap sets it and back clears it.
     */
    private boolean editing = false;
    /**
     * Live state of the open switch; refreshSettingsView resets it to opened, so an unsent edit is
     * dropped on the next refresh.
     */
    private boolean callInEnabled = false;
    /**
     * Stays -1 until refreshSettingsView copies phoneStatus in; after that the radio group sets it
     * to 0, 1 or 2.
     */
    private int pendingStatus = -1;
    /**
     * Set by submitSettings and copied into priceValue only in onSuccess.
     */
    private String pendingPrice;

    private RequestCallback callback = new RequestCallback<String>() {
        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("提交失败");
        }

        @Override
        public void onSuccess(String s, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            // The dialog is built before the commit below, but it reads callInEnabled and
            // pendingStatus, which already hold the values just sent.
            showTipsOf(PhoneInquiryDetailAndSettingsActivity.this, "设置成功", R.mipmap.ic_phone_result_success);
            setResult(RESULT_OK);
            // Commits the sent values; refreshSettingsView then copies them back into the pending
            // fields, so both sets agree afterwards.
            phoneStatus = pendingStatus;
            opened = callInEnabled;
            priceValue = pendingPrice;
            refreshDetailOf(PhoneInquiryDetailAndSettingsActivity.this);
            refreshSettingsOf(PhoneInquiryDetailAndSettingsActivity.this);
            // When the service is on, the settings panel shows the saved price in a locked field;
            // onBackPressed clears and unlocks it again.
            if(callInEnabled) {
                callInStateText.setText(getStateTextOf(PhoneInquiryDetailAndSettingsActivity.this));
                priceEditText.setText(formatPrice(priceValue));
                priceEditText.setEnabled(false);
                priceLimitText.setVisibility(View.GONE);
                callInStateLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_inquiry_detail_and_settings_layout;
    }

    @Override
    protected void initData() {
        // start() puts this extra; without it getSerializableExtra gives null and the next line
        // throws.
        configInfo = (InquiryItemConfigInfo) getIntent().getSerializableExtra("phone_config_info");
        opened = configInfo.getAuth() == 1;
        priceValue = String.valueOf(configInfo.getPrice());
        // Drops the first two characters of the stored phone number, e.g. "ab1234" becomes "1234";
        // a value shorter than two characters makes substring throw.
        phoneNumber = userManager.getUserInfo().getPhoneNum().substring(2, userManager.getUserInfo().getPhoneNum().length());
        phoneStatus = configInfo.getPhoneStatus();
        scale = configInfo.getScale();
        settingsRequest =new SetPiInfoRequest(callback);
    }

    @Override
    protected void initView() {
        // Both panels are filled before bindListeners, so the initial setChecked and check calls
        // do not reach the listeners.
        refreshDetailOf(this);
        refreshSettingsOf(this);
        bindListeners();

    }
    private void refreshSettingsView() {
        pendingStatus = phoneStatus;
        callInEnabled = opened;
        // An empty price shows as ￥0.00; anything else goes through formatPrice.
        curPriceText.setText(TextUtils.isEmpty(priceValue) ? "￥0.00" : "￥" + formatPrice(priceValue));
        phoneNumberText.setText(phoneNumber);
        openCheckBox.setChecked(opened);
        stateGroup.check(getStateRadioId());
        setCallInVisibility(opened);
    }
    private void refreshDetailView() {
        // The open-state row stays visible; the rows below appear only when the service is open.
        phoneInquiryItem.setContent2(opened ? "已开通" : "未开通");
        phoneNoItem.setContent2(phoneNumber);
        priceItem.setContent2("￥" + formatPrice(priceValue));
        callStateItem.setContent2(getStateText());
        showExplainText();
        priceItem.setVisibility(opened ? View.VISIBLE : View.GONE);
        phoneNoItem.setVisibility(opened ? View.VISIBLE : View.GONE);
        callStateItem.setVisibility(opened ? View.VISIBLE : View.GONE);
        gainSharingItem.setVisibility(opened?View.VISIBLE:View.GONE);
        // The scale is split on commas, e.g. "70,30" gives "医生：70%    平台：30%"; a missing part
        // leaves an empty number before its percent sign.
        if(!TextUtils.isEmpty(scale)){
            String[] strings = scale.split(",");
            gainSharingItem.setContent2("医生："+(strings.length>0?strings[0]:"")+"%"+"    平台："+(strings.length>1?strings[1]:"")+"%");
        }
    }
    /**
     * Maps status 0, 1 and 2 to their labels; any other value shows no text.
     */
    private String getStateText() {
        switch (phoneStatus) {
            case 0:
                return getString(R.string.phone_inquiry_state_reset);
            case 1:
                return getString(R.string.phone_inquiry_state_any);
            case 2:
                return getString(R.string.phone_inquiry_state_need_confirm);
            default:
                return "";
        }
    }

    /**
     * Same mapping as getStateText but to radio button ids; an unknown status yields 0.
     */
    private int getStateRadioId() {
        switch (phoneStatus) {
            case 0:
                return R.id.rb_select_reset;
            case 1:
                return R.id.rb_select_any;
            case 2:
                return R.id.rb_select_need_confirm;
            default:
                return 0;
        }
    }

    /**
     * Shows or hides every block that only matters while the service is switched on.
     */
    private void setCallInVisibility(boolean visible) {
        phoneNoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        curPriceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        setPriceLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        callInSettingsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        callInStateSetText.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void bindListeners() {
        actionBar.setLeftOnClickListener(this::onBackClick);
        actionBar.setRightTextOnClickListener(this::onRightTextClick);
        priceEditText.addTextChangedListener(this);
        openCheckBox.setOnCheckedChangeListener(this::onOpenStateChanged);
        stateGroup.setOnCheckedChangeListener(this::onStateChecked);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onRightTextClick(View v) {
        // updateActionBar runs before editing is set because it picks panels from the old flag:
        // with editing still false it hides the detail panel and shows the settings panel.
        if (!editing) {
            updateActionBar("提交", getString(R.string.phone_inquiry_settings));
            editing = true;

        } else {
            // In edit mode the same button submits instead of toggling.
            submitSettings();
        }
    }

    private void updateActionBar(String rightText, String title) {
        actionBar.setRightText(rightText);
        actionBar.setTitle(title);
        detailContainer.setVisibility(editing ? View.VISIBLE : View.GONE);
        settingsContainer.setVisibility(editing?View.GONE:View.VISIBLE);
        // Only the call that leaves edit mode passes "修改", and it matches the call-in settings
        // block to the switch.
        if(StringUtils.contentEquals(rightText,"修改")){
            callInSettingsLayout.setVisibility(callInEnabled ? View.VISIBLE : View.GONE);
        }
    }

    private void onOpenStateChanged(CompoundButton btn, boolean checked) {
        // Only the pending flag changes here; opened stays as it was until a submit succeeds.
        callInEnabled = checked;
        setCallInVisibility(checked);
    }

    private void onStateChecked(RadioGroup g, int ch) {
        // Maps the chosen radio id back to a status code; any other id leaves pendingStatus
        // unchanged.
        switch (ch) {
            case R.id.rb_select_any:
                pendingStatus = 1;
                break;
            case R.id.rb_select_need_confirm:
                pendingStatus = 2;
                break;
            case R.id.rb_select_reset:
                pendingStatus = 0;
                break;
        }
    }

    private void submitSettings() {
        String price = priceEditText.getText().toString();
        // A price is required only when the service goes from closed to open; in every other case
        // an empty box falls back to the current priceValue below.
        if (!opened && callInEnabled && TextUtils.isEmpty(price)) {
            showToastById(R.string.please_set_price);
            return;
        }
        pendingPrice = TextUtils.isEmpty(price) ? priceValue : price;
        showLoadingDialog();
        // The loading dialog stays up until the callback's onError or onSuccess dismisses it.
        settingsRequest.setPiInfo(callInEnabled, pendingPrice, pendingStatus);
    }

    private void showExplainText() {
        // Fills the explanation template with the synced phone number and time.
        String text = getString(R.string.phone_inquiry_setting_explain, inquiryManager.getImTxSync().getPhone(), inquiryManager.getImTxSync().getPiTime());
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color_049EFF));
        // Colour, size and bold all cover the same range: from two characters after the first "码"
        // up to the last "；". The template needs both characters in that order, because setSpan
        // rejects a range whose end comes before its start.
        spannableString.setSpan(color, text.indexOf("码") + 2, text
                .lastIndexOf("；"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spannableString.setSpan(sizeSpan, text.indexOf("码") + 2, text
                .lastIndexOf("；"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan blodBoldSpan =new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(blodBoldSpan, text.indexOf("码") + 2, text
                .lastIndexOf("；"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tipsText.setText(spannableString);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    //限制价格输入：以小数点开头时补0，小数点后最多两位，以0开头时第二位只能是小数点，整数部分不超过9999
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the box skips every rule below, including the Integer parsing.
        if (charSequence.length() == 0) {
            return;
        }
        // Setting text here re-enters this watcher, so the nested call checks ".5" as "0.5"; the
        // outer call then goes on with the old text.
        if (StringUtils.contentEquals(String.valueOf(charSequence.charAt(0)), ".")) {
            priceEditText.setText("0" + charSequence);
            priceEditText.setSelection(priceEditText.getText().toString().length());
        }
        if (charSequence.toString().contains(".")) {
            // Cuts to two decimals, e.g. "12.345": the dot is at 2, 6 - 1 - 2 = 3 > 2, so the text
            // becomes the first five characters, "12.34".
            if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
                priceEditText.setText(charSequence);
                priceEditText.setSelection(charSequence.length());
            }
        }
        // A leading zero may only be followed by a dot, e.g. "05" is reset to "0" and the call
        // stops there.
        if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
            if (!StringUtils.contentEquals(charSequence.toString().substring(1, 2), ".")) {
                priceEditText.setText(charSequence.subSequence(0, 1));
                priceEditText.setSelection(1);
                return;
            }
        }
        // The integer part is everything before the dot, or the whole text when there is none.
        String intPart = charSequence.toString().contains(".") ? charSequence.toString().substring(0, charSequence.toString().indexOf(".")) : charSequence.toString();
        if (intPart.length() >= 4) {
            int intPrice = Integer.valueOf(intPart);
            // Keeps the first four integer digits and the rest, e.g. "12345.6" gives intPart
            // "12345" and becomes "1234.6".
            if (intPrice > 9999) {
                charSequence = intPart.substring(0, 4) + charSequence.toString().substring(intPart.length());
                priceEditText.setText(charSequence);
                priceEditText.setSelection(charSequence.length());
            }
        }

        // At exactly 9999 the length cap drops to 4, so no dot or further digit can follow;
        // otherwise 7 characters allow, for example, "9998.99".
        if(!charSequence.toString().contains(".")){
            int intPrice = Integer.valueOf(charSequence.toString());
            if (intPrice == 9999) {
                priceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            } else {
                priceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            }
        }else{
            priceEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Opens the screen for a result under the extra key initData reads; the caller gets RESULT_OK
     * after a successful submit.
     */
    public static void start(Activity activity, InquiryItemConfigInfo info, int requestCode) {
        Intent intent = new Intent(activity, PhoneInquiryDetailAndSettingsActivity.class);
        intent.putExtra("phone_config_info", info);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showTipsDialog(String text,int resId){
        // The dialog's only listed click target is dialog_i_see, handled by onTipsDialogItemClick.
        CustomDialog tipsDialog = new CustomDialog(getActivity(), R.layout.dialog_phone_inquiry_tips_layout, new int[]{R.id.dialog_i_see});
        tipsDialog.show();
        tipsDialog.setText(R.id.tv_phone_inquiry_tips_title,text);
        tipsDialog.setText(R.id.tv_sys_call_in_phone_no,inquiryManager.getImTxSync().getPhone());
        tipsDialog.setImageResource(R.id.iv_phone_tips_icon,resId);
        tipsDialog.setGone(R.id.tv_phone_inquiry_tips_content_2,false);
        tipsDialog.setText(R.id.tv_phone_inquiry_tips_content_2,getCallInTipText());
        // The system call-in number rows are hidden when the service is switched off or the status
        // is 0.
        if(!callInEnabled || pendingStatus == 0){
            tipsDialog.setGone(R.id.tv_phone_no_title,true);
            tipsDialog.setGone(R.id.tv_sys_call_in_phone_no,true);
            tipsDialog.setGone(R.id.tv_phone_no_tips,true);
        }
        tipsDialog.setOnItemClickListener(this::onTipsDialogItemClick);
    }
    private void onTipsDialogItemClick(CustomDialog dialog, View v) {
        int id = v.getId();
        // Closing the dialog also finishes the screen, so the result set in onSuccess goes back to
        // the caller.
        if (id == R.id.dialog_i_see) {
            dialog.dismiss();
            finish();
        }
    }
    private String getCallInTipText(){
        // A closed service always gets the closed message, whatever the status.
        if(!callInEnabled){
           return getString(R.string.phone_inquiry_already_close);
        }

        switch (pendingStatus){
            case 0:
                return getString(R.string.phone_inquiry_open_but_current_was_reset);
            case 1:
                return getString(R.string.phone_inquiry_open_and_any_time_can_call_in);
            case 2:
                return getString(R.string.phone_inquiry_open_but_need_doctor_confirm);
        }
        // A status outside 0 to 2 gives an empty tip.
        return "";
    }
    /**
     * These static forwarders let the anonymous callback reach the private instance methods.
     */
    static String getStateTextOf(PhoneInquiryDetailAndSettingsActivity a) {
        return a.getStateText();
    }

    static void refreshSettingsOf(PhoneInquiryDetailAndSettingsActivity a) {
        a.refreshSettingsView();
    }
    static void refreshDetailOf(PhoneInquiryDetailAndSettingsActivity a) {
        a.refreshDetailView();
    }

    static void showTipsOf(PhoneInquiryDetailAndSettingsActivity a, String text, int resId) {
        a.showTipsDialog(text,resId);
    }

    @Override
    public void onBackPressed() {
        // In edit mode back returns to the detail panel instead of closing; updateActionBar runs
        // while editing is still true, so it shows the detail panel and hides the settings panel.
        if(editing){
            updateActionBar("修改", getString(R.string.phone_inquiry));
            // Clears the price box and unlocks it, undoing the lock onSuccess applies when the
            // service is on.
            priceEditText.setText("");
            priceEditText.setEnabled(true);
            editing = false;
        }else{
            super.onBackPressed();
        }
    }
}
