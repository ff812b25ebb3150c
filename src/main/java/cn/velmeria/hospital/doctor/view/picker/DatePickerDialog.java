/*
 * Shows a DatePicker in a full-screen translucent dialog with a left button, a right button and an
 * outer container that acts as the outside-touch area. The left button and the container call the
 * cancel listener with dateNum, and the right button calls the save listener. The dialog closes
 * after a click only while the touch-outside flag is true. The back key also calls the cancel
 * listener before default key handling. Both listeners are called without null checks, so they
 * must be set before the user can click.
 */
package cn.velmeria.hospital.doctor.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import cn.velmeria.hospital.doctor.R;

/*
 * 日期选择控件
 **/
public class DatePickerDialog extends Dialog implements View.OnClickListener {
    private DatePicker datePicker;
    private DatePickerCancleBtnClickListener cancleBtnClickListener;
    private DatePickerSaveBtnClickListener saveBtnClickListener;
    private String dateNum;
    /**
     * Copy of the value last given to setCanceledOnTouchOutside; both outside clicks and
     * button-driven closing depend on it.
     */
    private boolean isCanceledOnTouchOutside = false;

    public DatePickerDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.layout_date_picker_dialog);
        datePicker = findViewById(R.id.dialog_date_picker);
        findViewById(R.id.dialog_date_picker_outContainer).setOnClickListener(this);
        findViewById(R.id.string_picker_left).setOnClickListener(this);
        findViewById(R.id.string_picker_right).setOnClickListener(this);
        // Enabled by default, so button clicks and outside clicks close the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置取消按钮监听
     */
    public void setDatePickerCancleBtnClickListener(DatePickerCancleBtnClickListener cancleBtnClickListener, String num) {
        this.cancleBtnClickListener = cancleBtnClickListener;
        // Stored only to be handed back to the cancel listener.
        this.dateNum = num;
    }

    /**
     * 设置保存按钮监听
     */
    public void setDatePickerSaveBtnClickListener(DatePickerSaveBtnClickListener saveBtnClickListener) {
        this.saveBtnClickListener = saveBtnClickListener;
    }

    /**
     * 获取日期选择器
     */
    public DatePicker getDatePicker() {
        return datePicker;
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCanceledOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.string_picker_left:
                // The concatenation turns a null dateNum into the text "null".
                cancleBtnClickListener.cancleButtonClicked(dateNum + "");
                isCancle();
                break;
            case R.id.string_picker_right:
                saveBtnClickListener.saveButtonClicked();
                isCancle();
                break;
            // The only other view registered here is the outer container.
            default://点击外部区域
                if (isCanceledOnTouchOutside) {
                    cancleBtnClickListener.cancleButtonClicked(dateNum + "");
                    isCancle();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passes dateNum unchanged, so a null stays null, unlike the click paths.
            cancleBtnClickListener.cancleButtonClicked(dateNum);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测是否需要消失
     */
    private void isCancle() {
        // With the flag false, the buttons still notify their listeners but the dialog stays open.
        if (isCanceledOnTouchOutside) {
            cancel();
        }
    }

    public interface DatePickerCancleBtnClickListener {
        void cancleButtonClicked(String num);
    }

    public interface DatePickerSaveBtnClickListener {
        void saveButtonClicked();
    }
}
