package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 完全展开的线性布局管理器
 * <p>
 * A vertical linear layout manager for a list placed inside a scrolling page: it measures to the
 * full height of all its rows and leaves scrolling to the page around it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
