/*
 * Lets the doctor turn an inquiry service on or off, set its price, and upload both. Two fields
 * carry the edit: auth (1 for on, 0 for off) and price. showConfigInfo seeds them from the
 * intent's configuration, the checkbox listener and the price watcher update them, and the action
 * bar's save handler reads them and calls uploadConfig. uploadConfig covers the request with a
 * progress dialog. On success, showPriceDialog shows the uploaded values, and its cancel view sets
 * RESULT_OK and closes the screen; on error the screen stays open with a toast.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting.twconfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.request.InquirySetInfoRequest;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;

import doctor.consult.callbacks.ConsultViewListener;

public class TWConfigureSettingActivity extends NewBaseActivity {

    @FindViewById(R.id.act_configure_setting_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_configure_setting_type_switch_iv)
    private CheckBox typeSwitchCb;
    @FindViewById(R.id.act_configure_setting_price_center_ll)
    private LinearLayout priceCenterLl;
    @FindViewById(R.id.act_configure_setting_price_tv)
    private TextView priceTv;
    @FindViewById(R.id.act_configure_setting_price_bottom_ll)
    private LinearLayout priceBottomLl;
    @FindViewById(R.id.act_configure_setting_price_et)
    private EditText priceEt;

    /**
     * Read from the intent in initIntent and left alone by initData; showConfigInfo dereferences
     * it, so the extra must be present.
     */
    private InquiryItemConfigInfo configInfo;
    /**
     * 1 when the switch is on and 0 when it is off; it is sent as the request's status.
     * showConfigInfo copies the saved value, and the checkbox listener overwrites it.
     */
    private int auth;
    /**
     * The last value parsed from the input, kept within 0–9999.99. It holds the saved price until
     * something is typed.
     */
    private float price;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_configure_setting;
    }

    @Override
    protected void initIntent(Intent intent, ConsultViewListener viewListener) {
        super.initIntent(intent, viewListener);
        configInfo = (InquiryItemConfigInfo) intent.getSerializableExtra("extra_data_key_inquiry_configure_info");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Digits plus a decimal point; without TYPE_NUMBER_FLAG_SIGNED the keyboard offers no
        // minus sign.
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // This listener is registered before showConfigInfo runs at the end of initView, so the
        // setChecked call there also passes through it when the checked state changes.
        typeSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    auth = 1;
                    priceCenterLl.setVisibility(View.VISIBLE);
                    priceBottomLl.setVisibility(View.VISIBLE);
                } else {
                    // The price input is about to be hidden, so the keyboard is closed first
                    // rather than left open over a field that is gone.
                    KeyboardUtils.hideSoftInput(getThisActivity());
                    auth = 0;
                    priceCenterLl.setVisibility(View.GONE);
                    priceBottomLl.setVisibility(View.GONE);
                }
            }
        });
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start >= 0) {
                    // A lone "." is cleared; setText runs this watcher again with empty text,
                    // which then shows ¥0.00.
                    if (count == 1 && StringUtils.contentEquals(".", s)) {
                        priceEt.setText("");
                    }
                    // Empty or "." text only resets the preview, and price keeps its last parsed
                    // value: typing "12" and then deleting it leaves price at 12 while ¥0.00 is
                    // shown.
                    if (StringUtils.contentEquals(".", s) || s.length() <= 0) {
                        priceTv.setText("¥0.00");
                    } else {
                        price = StringUtils.parseFloat(s.toString());
                        // The clamp changes only price and the preview: typing "12345" shows
                        // ¥9999.99 and sends 9999.99, while the field still reads 12345.
                        if (price > 9999.99) {
                            price = StringUtils.parseFloat("9999.99");
                        } else if (price < 0.00) {
                            price = StringUtils.parseFloat("0.00");
                        }
                        priceTv.setText("¥" + formatPrice(price));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        actionBar.setRightTextOnClickListener(v -> {
            // The keyboard is hidden through the clicked view's window before any toast or dialog
            // appears.
            KeyboardUtils.hideSoftInputFrom(v);
            if (auth == 1) {// 开启了问诊，需设置价格
                // With the switch on, the field must hold text, and the value sent is price from
                // the watcher, not a fresh parse of the field. With the switch off, price is sent
                // unchanged, whether it is the saved value or the last one typed.
                if (!StringUtils.isEmpty(getInputText(priceEt))) {
                    uploadConfig(auth, price);
                } else {
                    ToastUtils.showShort("请设置价格");
                }
            } else {
                uploadConfig(auth, price);
            }
        });
        showConfigInfo(configInfo);
    }

    /**
     * Any auth other than 1 is treated as off. The preview is formatted from the saved double,
     * while price keeps a float copy.
     */
    private void showConfigInfo(@NonNull InquiryItemConfigInfo configInfo) {
        priceTv.setText("¥" + formatPrice(configInfo.getPrice()));
        price = (float) configInfo.getPrice();
        auth = configInfo.getAuth();
        if (configInfo.getAuth() == 1) {// 问诊开关打开了
            typeSwitchCb.setChecked(true);
            priceCenterLl.setVisibility(View.VISIBLE);
            priceBottomLl.setVisibility(View.VISIBLE);
        } else {
            typeSwitchCb.setChecked(false);
            priceCenterLl.setVisibility(View.GONE);
            priceBottomLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shown after a successful upload with the values that were sent. The AlertDialog is shown
     * before setContentView so that the inflated layout replaces its default content; the window
     * is then stretched to full width and centred. Touches outside do not close it, and only the
     * cancel view is wired to dismissAndFinish.
     */
    private void showPriceDialog(double price, int inquiryAuth) {
        View dialogView = LayoutInflater.from(getThisActivity()).inflate(R.layout.dialog_inquiry_setting_update, null);
        Dialog dialog = new AlertDialog.Builder(getThisActivity(), R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        LinearLayout priceLl = dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_price_ll);
        TextView cancelTv = dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_negative_tv);
        TextView priceTv = dialogView.findViewById(R.id.layout_dialog_inquiry_setting_update_price_tv);
        // INVISIBLE rather than GONE keeps the price row's space, so the dialog keeps its height
        // when inquiry is off.
        if (inquiryAuth == 0) {// 关闭了问诊
            priceLl.setVisibility(View.INVISIBLE);
        } else {// 开启了问诊
            priceLl.setVisibility(View.VISIBLE);
            priceTv.setText("¥" + formatPrice(price));
        }
        cancelTv.setOnClickListener(v -> dismissAndFinish(dialog, v));
    }

    private void dismissAndFinish(Dialog dialog, View v) {
        dialog.dismiss();
        // RESULT_OK tells the caller that the configuration was saved.
        setResult(RESULT_OK);
        finish();
    }

    private void uploadConfig(int status, float price) {
        ProgressDialog dialog = createProgressDialog(getString(R.string.loading_data));
        dialog.show();
        // status and price are this method's parameters, so the callback shows exactly what was
        // sent even if the fields change while the request runs.
        InquirySetInfoRequest request = new InquirySetInfoRequest(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void response, ResponseStatus responseStatus) {
                showPriceDialog(price, status);
            }

            @Override
            public void onError(ResponseStatus responseStatus) {
                Logger.logD("tag_common", "" + responseStatus.getCode());
                // On error the screen stays open for another attempt, and the response code goes
                // only to the debug log.
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                // The progress dialog is closed here rather than in onSuccess or onError.
                dialog.dismiss();
            }
        });
        // The request's fields are filled after construction and before execute.
        request.status = status;
        request.price = price;
        request.execute();
    }

    private String formatPrice(double price) {
        return new DecimalFormat("0.00").format(price);
    }
}
