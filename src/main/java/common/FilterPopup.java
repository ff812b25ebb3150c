/*
 * Builds and shows a doctor-list filter popup with three tappable rows (hospital, department,
 * clinic time) and reset and confirm buttons. Each row's click goes to a caller-supplied listener.
 * The caller sets everything through chained setters, then calls show(), which builds a new view
 * tree on each call. After that, setHospital, setDepartment and setDate replace one selection and
 * redraw the row text through refresh(). The three string lists and four int codes are shared
 * state: reset zeroes and empties them, and confirm hands copies to OnConfirmListener and closes
 * the popup.
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生筛选弹窗
 * <p>
 * Shows the doctor list's filters below its anchor: hospital, department and (for users allowed
 * to) clinic time rows, each opening the screen's own chooser through its listener, and the
 * chosen values. Reset clears the filters; confirm hands them all back and closes the popup.
 * The rank, specialty, degree and level codes the screen gives are handed back with them.
 */
public class FilterPopup {

    private Activity activity;
    private View anchorView;
    /**
     * Passed as the popup window's height in show(); WRAP_CONTENT unless the caller sets a pixel
     * size or another layout constant.
     */
    private int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Read only inside show(), so changing it while a popup is open leaves that popup's clinic
     * time row as it was.
     */
    private boolean permissionGranted;
    /**
     * The four codes are never displayed. Confirm hands them back unchanged, and reset sets all
     * four to 0.
     */
    private int rank;
    private int specialty;
    private int degree;
    private int level;
    /**
     * Each list is owned here. Setters copy the caller's contents in, so later edits to the
     * caller's list do not reach the popup.
     */
    private final List<String> hospitals = new ArrayList<>();
    private final List<String> departments = new ArrayList<>();
    /**
     * Holds the clinic time values shown in the date row. Both setTitles and setDate write it.
     */
    private final List<String> titles = new ArrayList<>();
    private OnResetListener onResetListener;
    private View.OnClickListener onHospitalClickListener;
    private View.OnClickListener onDepartmentClickListener;
    private View.OnClickListener onDateClickListener;
    private OnConfirmListener onConfirmListener;

    /**
     * Null until show() runs; the confirm handler dismisses whichever popup show() created last.
     */
    private PopupWindow popupWindow;
    /**
     * The three value views are assigned together in show(), so refresh() checks only the hospital
     * one before writing all three.
     */
    private TextView hospitalValueTv;
    private TextView departmentValueTv;
    private TextView dateValueTv;

    public FilterPopup setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilterPopup setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public FilterPopup setSpecialty(int specialty) {
        this.specialty = specialty;
        return this;
    }

    public FilterPopup setDegree(int degree) {
        this.degree = degree;
        return this;
    }

    public FilterPopup setLevel(int level) {
        this.level = level;
        return this;
    }

    /**
     * Replaces the contents with a copy, and a null list just empties it. Unlike setHospital, it
     * does not call refresh(), so an open popup shows the change only at the next refresh.
     */
    public FilterPopup setHospitals(List<String> hospitals) {
        this.hospitals.clear();
        if (hospitals != null) {
            this.hospitals.addAll(hospitals);
        }
        return this;
    }

    public FilterPopup setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public FilterPopup setDepartments(List<String> departments) {
        this.departments.clear();
        if (departments != null) {
            this.departments.addAll(departments);
        }
        return this;
    }

    public FilterPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public FilterPopup setPopupHeight(int popupHeight) {
        this.popupHeight = popupHeight;
        return this;
    }

    /**
     * @param permissionGranted whether the user may filter by clinic time
     */
    public FilterPopup setPermissionGranted(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
        return this;
    }

    public FilterPopup setOnResetListener(OnResetListener listener) {
        this.onResetListener = listener;
        return this;
    }

    public FilterPopup setOnHospitalClickListener(View.OnClickListener listener) {
        this.onHospitalClickListener = listener;
        return this;
    }

    public FilterPopup setOnDepartmentClickListener(View.OnClickListener listener) {
        this.onDepartmentClickListener = listener;
        return this;
    }

    public FilterPopup setOnDateClickListener(View.OnClickListener listener) {
        this.onDateClickListener = listener;
        return this;
    }

    public FilterPopup setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    /**
     * 设置选中的医院 (the only hospital filtered by)
     */
    public void setHospital(String hospital) {
        // Keeps at most one hospital, and a null or empty string clears the filter. The refresh()
        // call updates the row at once when the popup has been shown.
        hospitals.clear();
        if (!TextUtils.isEmpty(hospital)) {
            hospitals.add(hospital);
        }
        refresh();
    }

    /**
     * 设置选中的科室 (the only department filtered by)
     */
    public void setDepartment(String department) {
        departments.clear();
        if (!TextUtils.isEmpty(department)) {
            departments.add(department);
        }
        refresh();
    }

    /**
     * 设置选中的出诊时间 (the only clinic time filtered by)
     */
    public void setDate(String date) {
        titles.clear();
        if (!TextUtils.isEmpty(date)) {
            titles.add(date);
        }
        refresh();
    }

    /**
     * Joins each list with "、" into its row. For example, hospitals ["A", "B"] shows "A、B", and an
     * empty list shows an empty row.
     */
    private void refresh() {
        if (hospitalValueTv != null) {
            hospitalValueTv.setText(TextUtils.join("、", hospitals));
            departmentValueTv.setText(TextUtils.join("、", departments));
            dateValueTv.setText(TextUtils.join("、", titles));
        }
    }

    /**
     * Shows the popup below the anchor view.
     */
    public void show() {
        // Converts 15dp to pixels; at density 2.0 the padding is 30px.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // The rows are added top to bottom in this order. Each call returns the row's value view,
        // which refresh() writes into.
        hospitalValueTv = addRow(root, "医院", onHospitalClickListener, padding);
        departmentValueTv = addRow(root, "科室", onDepartmentClickListener, padding);
        dateValueTv = addRow(root, "出诊时间", onDateClickListener, padding);
        ((View) dateValueTv.getParent()).setVisibility(permissionGranted ? View.VISIBLE : View.GONE);
        // Must run after all three value views are assigned, so a reopened popup shows the current
        // selections. The line above hides the whole clinic time row (GONE, taking no space) when
        // permission is not granted.
        refresh();

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView resetTv = new TextView(activity);
        resetTv.setText("重置");
        resetTv.setGravity(Gravity.CENTER);
        resetTv.setPadding(padding, padding, padding, padding);
        // Reset clears the local state and redraws the rows, but the popup stays open; the reset
        // listener is told afterwards.
        resetTv.setOnClickListener(v -> {
            rank = 0;
            specialty = 0;
            degree = 0;
            level = 0;
            hospitals.clear();
            departments.clear();
            titles.clear();
            refresh();
            if (onResetListener != null) {
                onResetListener.onReset();
            }
        });
        TextView confirmTv = new TextView(activity);
        confirmTv.setText("确定");
        confirmTv.setGravity(Gravity.CENTER);
        confirmTv.setTextColor(Color.WHITE);
        confirmTv.setBackgroundColor(0xFF049EFF);
        confirmTv.setPadding(padding, padding, padding, padding);
        confirmTv.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // The argument order is degree, level, rank, specialty, then department, hospital,
                // title, which differs from the field order. The lists are new copies, so a later
                // reset does not empty lists the listener keeps.
                onConfirmListener.onConfirm(degree, level, rank, specialty, new ArrayList<>(departments),
                        new ArrayList<>(hospitals), new ArrayList<>(titles));
            }
            // The popup closes on confirm even when no listener is set.
            popupWindow.dismiss();
        });
        // Zero width with weight 1 on both buttons splits the bar into equal halves.
        buttons.addView(resetTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // Full width and focusable. Together with the background drawable and outside-touchable
        // flag, a tap outside closes the popup without calling any listener.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Without an anchor, the popup is shown at the top of the activity's window.
        if (anchorView != null) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    /**
     * The whole row is the click target; a null listener leaves it without a click action. The
     * value view takes the remaining width and is right-aligned.
     */
    private TextView addRow(LinearLayout root, String title, View.OnClickListener listener, int padding) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(padding, padding, padding, padding);
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        TextView valueTv = new TextView(activity);
        valueTv.setGravity(Gravity.END);
        row.addView(titleTv);
        row.addView(valueTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.setOnClickListener(listener);
        root.addView(row);
        return valueTv;
    }

    /**
     * 重置监听
     */
    public interface OnResetListener {
        void onReset();
    }

    /**
     * 确定监听: the filters chosen.
     */
    public interface OnConfirmListener {
        void onConfirm(int degree, int level, int rank, int specialty, List<String> department,
                       List<String> hospital, List<String> title);
    }
}
