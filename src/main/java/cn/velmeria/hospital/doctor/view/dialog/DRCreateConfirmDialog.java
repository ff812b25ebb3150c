/*
 * Shows a full-width confirmation of five entered details: name, gender, age, phone and disease.
 * ViewInjecter binds the annotated views in onCreate. The cancel view dismisses, while the confirm
 * view only calls the listener and leaves any dismissing to it.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class DRCreateConfirmDialog extends Dialog {

    @FindViewById(R.id.drpatient_create_confirm_name_tv)
    private TextView mNameTv;
    @FindViewById(R.id.drpatient_create_confirm_gender_tv)
    private TextView mGenderTv;
    @FindViewById(R.id.drpatient_create_confirm_age_tv)
    private TextView mAgeTv;
    @FindViewById(R.id.drpatient_create_confirm_phone_tv)
    private TextView mPhoneTv;
    @FindViewById(R.id.drpatient_create_confirm_disease_tv)
    private TextView mDiseaseTv;

    private OnConfirmListener mListener;

    public DRCreateConfirmDialog(Context context) {
        super(context, R.style.custom_noActionbar_window_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drpatient_create_confirm);
        // Must come after setContentView; the annotated text views and the click handler are set
        // up nowhere else in this class.
        ViewInjecter.inject(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Back presses and outside taps are ignored, so the cancel view and the listener are the
        // only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置要展示的信息
     */
    public void setInfo(String name, String gender, String age, String phone, String disease) {
        // The text views are only assigned by the injection in onCreate, so call this after the
        // dialog has been shown.
        mNameTv.setText(name);
        mGenderTv.setText(gender);
        mAgeTv.setText(age);
        mPhoneTv.setText(phone);
        mDiseaseTv.setText(disease);
    }

    @OnClick({R.id.drpatient_create_confirm_cancel_tv,
            R.id.drpatient_create_confirm_sure_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drpatient_create_confirm_cancel_tv:
                dismiss();
                break;
            case R.id.drpatient_create_confirm_sure_tv:
                // setListener must have been called before this view is tapped. The dialog stays
                // open after onConfirm unless the listener dismisses it.
                mListener.onConfirm();
                break;
        }
    }

    public void setListener(OnConfirmListener listener) {
        mListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
