/*
 * Shows one month as a grid of six rows of seven day cells, with days from the neighbouring months
 * filling the cells before and after it. The constructor builds the 42 cell containers once, reads
 * year and month from XML attributes, then installs a default adapter. After that, each call to
 * setYearAndMonth or setAdapter refills every cell through checkDate, as long as an adapter is
 * set. For each cell, checkDate asks the adapter for a view and passes back the view that cell got
 * last time, so it can be reused.
 */
package cn.velmeria.hospital.doctor.view.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import java.util.Calendar;

/**
 * 显示一个月的日期
 */
public class DateMonthView extends FrameLayout {
    @FindViewById(R.id.date_container_1)
    private LinearLayout mDateContainer1;
    @FindViewById(R.id.date_container_2)
    private LinearLayout mDateContainer2;
    @FindViewById(R.id.date_container_3)
    private LinearLayout mDateContainer3;
    @FindViewById(R.id.date_container_4)
    private LinearLayout mDateContainer4;
    @FindViewById(R.id.date_container_5)
    private LinearLayout mDateContainer5;
    @FindViewById(R.id.date_container_6)
    private LinearLayout mDateContainer6;

    private int year=2016;
    private int month=5;//1-12

    private DateMonthViewAdapter adapter;

    /**
     * Cell i sits in row i / 7 and column i % 7, the order initChild fills it in; checkDate maps
     * each index to a date by this order.
     */
    private MonthViewItem[] monthViewItems = new MonthViewItem[42];//总共有42个item显示出来

    public DateMonthView(Context context) {
        this(context, null);
    }

    public DateMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_date_month, this);
        ViewInjecter.inject(this, view);

        // Reads the row container fields, so it must run after the injection call above.
        initChild();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DateMonthView);
        int year=ta.getInt(0,2016);
        int month=ta.getInt(1,5);

        // No adapter is set yet, so this only stores the values; the first fill of the cells
        // happens in setAdapter below.
        setYearAndMonth(year,month);

        NormalDateAdapter normalDateAdapter=new NormalDateAdapter(context);
        setAdapter(normalDateAdapter);

        ta.recycle();
    }

    /**
     * Gives each of the six rows seven cells of equal width (width 0, weight 1), each a
     * FrameLayout kept in monthViewItems.
     */
    private void initChild() {
        for (int i = 0; i < 6; i++) {
            LinearLayout linearLayout;
            if (i == 0)
                linearLayout = mDateContainer1;
            else if (i == 1)
                linearLayout = mDateContainer2;
            else if (i == 2)
                linearLayout = mDateContainer3;
            else if (i == 3)
                linearLayout = mDateContainer4;
            else if (i == 4)
                linearLayout = mDateContainer5;
            else if (i == 5)
                linearLayout = mDateContainer6;
            else
                throw new RuntimeException("不存在的选项");

            for (int j = 0; j < 7; j++) {
                MonthViewItem monthViewItem =new MonthViewItem();
                monthViewItems[i * 7 + j]=monthViewItem;

                FrameLayout frameLayout=new FrameLayout(getContext());
                monthViewItem.container=frameLayout;
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight=1;
                linearLayout.addView(frameLayout, layoutParams);
            }
        }
    }

    /**
     * 设置Adapter并刷新日期显示
     * @param adapter
     */
    public void setAdapter(DateMonthViewAdapter adapter) {
        this.adapter = adapter;
        checkDate();
    }

    public void setYearAndMonth(int year, @IntRange(from = 1,to = 12) int month){
        this.year=year;
        this.month=month;
        checkDate();
    }

    private void checkDate() {
        if(adapter!=null){
            Calendar calendar=Calendar.getInstance();
            // Only the date is set; the time of day stays the current one, and every cell is
            // this date moved by whole calendar days.
            calendar.set(year,month-1,1);
            // Turns DAY_OF_WEEK (1 = Sunday) into the count of cells before the 1st: Sunday gives
            // 7, Monday 1, Saturday 6. So columns run Sunday to Saturday, and the first row always
            // holds at least one day of the previous month.
            int weakOfDay=calendar.get(Calendar.DAY_OF_WEEK);
            if(weakOfDay==1){
                weakOfDay=7;//7表示周日
            }else {
                weakOfDay-=1;//其他的话，由于0表示周日，所以-1
            }

            calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i=0;i<monthViewItems.length;i++) {
                MonthViewItem monthViewItem=monthViewItems[i];
                Calendar eachCalendar=(Calendar) calendar.clone();
                // Cell i shows the 1st shifted by i - weakOfDay days; if the 1st is a Wednesday,
                // weakOfDay is 3, cell 0 is the Sunday three days earlier and cell 3 is the 1st.
                // Cloning keeps the base date fixed across cells.
                eachCalendar.add(Calendar.DATE, i-weakOfDay);
                int year=eachCalendar.get(Calendar.YEAR);
                int month=eachCalendar.get(Calendar.MONTH)+1;
                int day=eachCalendar.get(Calendar.DATE);
                int weekDay=eachCalendar.get(Calendar.DAY_OF_WEEK)-1;
                // The local year and month shadow the fields, so this.month is the shown month,
                // and only the month number is compared.
                monthViewItem.contentView=adapter.getItem(year,month,day,weekDay,month==this.month,monthViewItem.contentView,monthViewItem.container);
                // Cleared first because a reused view is still attached here, and adding a view
                // that already has a parent throws; a null result leaves the cell empty.
                monthViewItem.container.removeAllViews();
                if(monthViewItem.contentView!=null){
                    monthViewItem.container.addView(monthViewItem.contentView);
                }
            }
        }
    }

    /**
     * Pairs one grid cell with the view the adapter last returned for it.
     */
    private class MonthViewItem {
        View contentView;
        FrameLayout container;
    }
}
