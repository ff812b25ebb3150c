/*
 * Adapts a list of choice items for a CheckGroupView. An item reads as checked when its title is
 * in selectedKeys. Every toggle attempt is passed to the listener and then refused, so the view
 * never flips an item by itself and the listener decides what follows.
 */
package app.reply;

import android.content.Context;

import cn.velmeria.hospital.doctor.ui.tw.common.view.CheckGroupView;

import java.util.ArrayList;
import java.util.List;

public class CheckGroupAdapter extends CheckGroupView.SimpleChoiceAdapter {

    private CheckListener listener;
    private ArrayList<String> selectedKeys;

    public Context context;


    public CheckGroupAdapter(List<CheckGroupView.ChoiceItem> choiceItems) {
        super(choiceItems);
        this.selectedKeys = new ArrayList<>();
    }

    @Override
    public boolean isItemChecked(int position) {
        // Matching is by title, so two items with the same title always share one checked state.
        String key = getItem(position).getItemTitle();
        return selectedKeys.contains(key);
    }

    @Override
    public boolean canToggleItem(boolean checked, int position) {
        if (listener != null) {
            listener.onCheckChanged(position, checked);
        }
        // Returning false refuses the toggle even when a listener is set.
        return false;
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        public void onCheckChanged(int position, boolean checked);
    }
}
