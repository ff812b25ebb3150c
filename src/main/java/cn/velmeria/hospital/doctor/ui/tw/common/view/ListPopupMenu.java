/*
 * Wraps a PopupWindow holding a ListView of strings that drops down beside an anchor view. The
 * constructor inflates the popup layout and looks up the list right away, so popupWindow and
 * listView exist before any public method runs. Callers pass strings with setItems, attach click
 * and dismiss listeners, then call show. The inner adapter reads the items field on every request,
 * so rows always reflect the list most recently given to setItems.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

/**
 * 自定义弹框列表
 */
public class ListPopupMenu {

    /**
     * Used both to inflate the popup layout and to inflate each row in the adapter.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Stays null until setItems runs; the adapter reads it directly, so the caller's list is shown
     * as given.
     */
    private List<String> items;
    private View contentView;
    private ListView listView;

    public ListPopupMenu(Context context) {
        this.context = context;
        initViews();
    }
    /**
     * 初始化控件
     */
    private void initListView() {
        listView = contentView.findViewById(R.id.menu_list_RecyclerView);
    }


    /**
     * createPopupWindow must run first because initListView searches contentView, which that step
     * inflates.
     */
    private void initViews() {
        createPopupWindow();
        initListView();
    }

    private void createPopupWindow() {
        //通过布局填充器将布局转换为View对象
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu_list_layout, null, false);
        //创建popupWindow对象,第二个和第三个参数是指定窗口的尺寸,可以指定具体的值也可以通过WindowManager.LayoutParams的宽高指定
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 初始化需要展示的数据
     */
    public void setItems(List<String> items) {
        // A fresh adapter is set on each call, so the list redraws from the new items at once.
        this.items = items;
        //使用adapter将数据和列表项布局与ListView绑定在一起
        listView.setAdapter(new MenuAdapter());
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * The position passed to the listener indexes the list given to setItems, and getItemId
     * returns that same position.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * 展示在目标View的下方
     *
     * @param view
     */
    public void show(View view) {
        popupWindow.setTouchable(true);
        // A background drawable is set before showing so the focusable popup can react to touches
        // outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Offsets are in pixels, moving the popup 120 left and 40 up from the anchor's lower-left
        // corner.
        popupWindow.showAsDropDown(view, -120, -40);
    }

    /**
     * 适配器
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 复用convertView，并用ViewHolder缓存findViewById的结果
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.menu_item_layout, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.tv_menu_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(items.get(position));

            return convertView;
        }

        class ViewHolder {
            private TextView textView;
        }

    }


}
