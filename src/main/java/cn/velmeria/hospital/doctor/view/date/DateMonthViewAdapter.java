package cn.velmeria.hospital.doctor.view.date;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Called for all 42 cells on every refresh. DateMonthView puts the returned view into parent
 * itself; returning null leaves that cell empty.
 */
public interface DateMonthViewAdapter {
    /**
     * 获取item View
     * @param year
     * @param month 1-12
     * @param day
     * @param weakOfDay 0-6其中0表示周日
     * @param isInCurrentMonth 是否属于当前月的日期
     * @param convertView
     * @param parent 这个view用于获得context和layoutParams等，是DateMonthView里面的FrameLayout，注意不要使用addView或removeAllViews，因为这个View可能会被重复使用，这一步DateMonthView自动处理
     * @return
     */
    View getItem(int year, int month, int day,@IntRange(from = 0,to = 6) int weakOfDay,boolean isInCurrentMonth,@Nullable View convertView,@NonNull ViewGroup parent);
}
