/*
 * Default adapter that draws each day as a centered TextView with a two-digit day number, colored
 * by whether the day falls in the shown month. It reuses the view passed back as convertView
 * instead of making a new one.
 */
package cn.velmeria.hospital.doctor.view.date;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

public class NormalDateAdapter implements DateMonthViewAdapter {

    private Context mContext;

    public NormalDateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getItem(int year, int month, int day, int weakOfDay, boolean isInCurrentMonth, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView textView;
        // Gravity is set only on creation; a reused view is cast to TextView, so it must be one
        // this adapter made.
        if (convertView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
        } else
            textView = (TextView) convertView;
        // Pads single digits, so day 7 shows as "07" and day 12 as "12".
        if (day < 10)
            textView.setText("0" + day);
        else
            textView.setText(day + "");
        if (isInCurrentMonth)
            textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        else {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        return textView;
    }
}
