/*
 * Asks the user for an activation code in a dialog that a touch outside does not close. The
 * confirm button passes the typed text to ActivationCodeCallback, or shows a toast when the field
 * is empty.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import com.blankj.utilcode.util.ToastUtils;

public class NetCourseInputActivationCodeDialog extends Dialog {
    private Context mContext;
    private ActivationCodeCallback mCallback;

    /**
     * Bound by ViewInjecter in onCreate; it is null before that.
     */
    @FindViewById(R.id.dialog_activation_code_et)
    private EditText mActivationCodeEt;

    public NetCourseInputActivationCodeDialog(Context context, int themeResId, ActivationCodeCallback callback) {
        super(context, themeResId);
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netcourse_input_activationcode_layout);
        ViewInjecter.inject(this);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.dialog_sure_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_sure_tv) {
            // Only an empty field is rejected; text made of spaces is passed on unchanged.
            if (TextUtils.isEmpty(mActivationCodeEt.getText().toString())) {
                ToastUtils.showShort("请输入激活码");
            } else {
                if (mCallback != null) {
                    // The dialog stays open after submitting; closing it is left to whoever
                    // implements the callback.
                    mCallback.onActivationCodeSubmitted(mActivationCodeEt.getText().toString());
                }
            }

        }
    }

    /**
     * Receives the raw text from the input field, not trimmed or checked apart from being
     * non-empty.
     */
    public interface ActivationCodeCallback {
        void onActivationCodeSubmitted(String inputCode);
    }
}
