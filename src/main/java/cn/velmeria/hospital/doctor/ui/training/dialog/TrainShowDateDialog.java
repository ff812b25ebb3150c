/*
 * Dialog for choosing a start and an end date. The constructor stores the initial date strings and
 * a callback, and onCreate inflates the layout, injects the views and shows those strings. Tapping
 * either date text opens a system date picker, which writes the picked date into the matching
 * field and string. Confirm hands both strings to the callback and closes; the close icon only
 * closes.
 */
package cn.velmeria.hospital.doctor.ui.training.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import java.util.Calendar;

public class TrainShowDateDialog extends Dialog {
    /**
     * Filled by ViewInjecter in onCreate, so these are null until the dialog is created.
     */
    @FindViewById(R.id.choice_start_date_tv)
    TextView mStartDateTv;
    @FindViewById(R.id.choice_end_date_tv)
    TextView mEndDateTv;
    /**
     * Start with the constructor values and are replaced whenever the picker sets a date. Confirm
     * sends whatever they hold at that moment, including the untouched initial values.
     */
    private String mStartDateStr;
    private String mEndDateStr;
    private Context         mContext;
    private DateRangeCallback mCallback;

    public TrainShowDateDialog(Context context, int themeResId, String startDate, String endDate,
                               DateRangeCallback callback) {
        super(context, themeResId);
        mContext = context;
        mCallback = callback;
        mStartDateStr = startDate;
        mEndDateStr = endDate;
    }

    @OnClick({R.id.choice_start_date_tv, R.id.choice_end_date_tv, R.id.dialog_sure_tv, R.id.close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choice_start_date_tv:
                showDatePickDialog(1);
                break;

            case R.id.choice_end_date_tv:
                showDatePickDialog(2);
                break;
            case R.id.dialog_sure_tv:
                if (mCallback != null) {
                    // With no callback, confirm just closes the dialog.
                    mCallback.onDateRangeChosen(mStartDateStr, mEndDateStr);
                }
                dismiss();

            case R.id.close_iv:
                dismiss();
                break;
        }
    }

    /**
     * target 1 updates the start date; any other value updates the end date.
     */
    private void showDatePickDialog(final int target) {
        // The picker always opens on today's date, not on the date currently shown.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence +1, and no zero padding is added, so
                // month index 2 and day 5 give "<year>-3-5".
                String dateStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                if (target == 1) {
                    mStartDateStr = dateStr;
                    mStartDateTv.setText(mStartDateStr);
                } else {
                    mEndDateStr = dateStr;
                    mEndDateTv.setText(mEndDateStr);
                }
            }
        }, mYear, mMonth, mDay).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_train_choice_date);
        // Must run after setContentView and before the texts are set, because injection looks the
        // views up in the inflated layout.
        ViewInjecter.inject(this);
        // Touching outside does not close the dialog, so it only closes through confirm or the
        // close icon.
        setCanceledOnTouchOutside(false);

        mStartDateTv.setText(mStartDateStr);
        mEndDateTv.setText(mEndDateStr);


    }

    /**
     * Receives the two date strings exactly as the dialog holds them when confirm is tapped.
     */
    public interface DateRangeCallback {
        void onDateRangeChosen(String startDate, String endDate);
    }
}
