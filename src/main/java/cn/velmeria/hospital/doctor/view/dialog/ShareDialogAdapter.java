/*
 * Binds share items (an icon resource and a title) into rows of four and shows a divider under
 * every row except the last. The base adapter is given the row layout id and a holder factory, and
 * the ViewHolder fields are bound to views through their FindViewById annotations.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.ShareItem;

public class ShareDialogAdapter extends SimpleBaseAdapter<ShareItem, ShareDialogAdapter.ViewHolder> {
    public ShareDialogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(ViewHolder holder, ShareItem data, int position) {
        holder.icon.setImageResource(data.resId);
        holder.title.setText(data.title);
        //总数不超过4不显示分割线
        if (getCount() <= 4) {
            holder.line.setVisibility(View.GONE);
        } else {
            //不是最后一行时显示分割线
            if (position / 4 < (getCount() - 1) / 4) {
                holder.line.setVisibility(View.VISIBLE);
            } else {//最后一行不显示分割线
                holder.line.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_share_dialog;
    }

    public class ViewHolder {
        @FindViewById(R.id.item_share_dialog_img_iv)
        private ImageView icon;
        @FindViewById(R.id.item_share_dialog_title_tv)
        private TextView title;
        @FindViewById(R.id.item_share_dialog_line_view)
        private View line;
    }
}
