/*
 * Adapts diagnosis choices for a CheckGroupView and keeps the checked state in checkList. An item
 * counts as checked when its title is in checkList, and a tap only notifies the listener.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;

import cn.velmeria.hospital.doctor.ui.tw.common.view.CheckGroupView;

import java.util.ArrayList;
import java.util.List;

public class PreliminaryDiagnosisAdapter extends CheckGroupView.SimpleChoiceAdapter {

    public Context context;
    private OnItemSelecteListener mOnItemSelectedListener;

    //修改前的初步诊断选中的list
    private ArrayList<String> checkList = new ArrayList<>();

    public PreliminaryDiagnosisAdapter(List<CheckGroupView.ChoiceItem> dataSource) {
        super(dataSource);
    }

    public void setmOnItemSelectedListener(OnItemSelecteListener onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Returns false on every tap, refusing the toggle. The listener receives the position and the
     * checked state before the tap, and checked state grows only through addCheckTitle.
     */
    @Override
    public boolean canToggleItem(boolean originCheck, int pos) {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onClickedItem(pos, originCheck);
        }
        return false;
    }

    @Override
    public boolean isItemChecked(int pos) {
        String curString = getItem(pos).getItemTitle();
        return checkList.contains(curString);
    }

    /**
     * Duplicate titles are skipped, so items that share a title are checked together.
     */
    public void addCheckTitle(String tempTitle) {
        if (!checkList.contains(tempTitle)) {
            checkList.add(tempTitle);
        }
    }

    public interface OnItemSelecteListener {
        void onClickedItem(int pos, boolean originCheck);
    }
}
