/*
 * Wraps a focusable, wrap-content PopupWindow that holds a ListView of menu strings. The
 * constructor inflates the layout and looks up the list once. setMenuText supplies the strings and
 * installs a fresh adapter. It must be called before the popup is shown, because the adapter reads
 * the list for every count and bind. Item clicks and dismissal go straight to the caller's
 * listeners.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

public class MenuListPopupwindow {

    private Context context;
    private View rootView;
    private PopupWindow popupWindow;
    private ListView listView;
    private List<String> menuTexts;

    public MenuListPopupwindow(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        setContentView();
        initView();
    }

    private void setContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu_list_layout, null, false);

        // The last argument makes the popup focusable, so it receives key events such as back
        // while it is open.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    private void initView() {
        listView = rootView.findViewById(R.id.menu_list_RecyclerView);
    }

    /**
     * Keeps the caller's list itself, not a copy, and installs a new adapter so the rows are
     * rebuilt from it.
     */
    public void setMenuText(List<String> MenuTexts) {
        this.menuTexts = MenuTexts;

        listView.setAdapter(new MenuAdapter());
    }

    public void showAtLocation(View view) {
        popupWindow.setTouchable(true);
        // A transparent ColorDrawable background; on older platform versions a PopupWindow with no
        // background does not dismiss on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Offsets are in pixels from the anchor's bottom-left corner: 120 to the left and 40 up.
        popupWindow.showAsDropDown(view, -120, -40);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return menuTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VH vh;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; the holder stored in
                // its tag avoids repeated findViewById calls.
                convertView = View.inflate(context, R.layout.menu_item_layout, null);
                vh = new VH();
                vh.textView = convertView.findViewById(R.id.tv_menu_text);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            vh.textView.setText(menuTexts.get(position));
            return convertView;
        }

        class VH {
            private TextView textView;
        }
    }
}
