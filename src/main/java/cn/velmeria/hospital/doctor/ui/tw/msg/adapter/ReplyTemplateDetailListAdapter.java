/*
 * Lists the reply templates of one group. Each row shows the content cut to three lines, plus
 * delete, edit and move-to-top buttons that hand the row's template to
 * OnTemplateBeManagedListener. In view mode, each bind also measures the rendered line count and
 * stores it on the template. The edit-mode flag is fixed at construction.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

public class ReplyTemplateDetailListAdapter extends SimpleBaseAdapter<FastReplayTemplateInfo.TemplateInfo, ReplyTemplateDetailListAdapter.ViewHolder> {

    private OnTemplateBeManagedListener onTemplateBeManagedListener;
    private boolean isEditMode;
    private String groupName;

    public ReplyTemplateDetailListAdapter(Context context, boolean isEditMode) {
        super(context);
        this.isEditMode = isEditMode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOnTemplateBeManagedListener(OnTemplateBeManagedListener onTemplateBeManagedListener) {
        this.onTemplateBeManagedListener = onTemplateBeManagedListener;
    }

    @Override
    protected void bindView(final ViewHolder convertView, final FastReplayTemplateInfo.TemplateInfo templateInfo, int position) {
        convertView.mContent.setText(templateInfo.getTemplateContent());
        if (!isEditMode) {
            convertView.mContent.setMaxLines(3);
            convertView.mContent.setEllipsize(TextUtils.TruncateAt.END);
            // The listener removes itself on its first call, so it runs once per bind, after
            // layout when a line count exists. Returning false cancels that one drawing pass.
            convertView.mContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    convertView.mContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    //获取实际行数
                    int lineCount = convertView.mContent.getLineCount();
                    // The count is taken with the three-line limit and end ellipsis already
                    // applied.
                    templateInfo.setShownLines(lineCount);
                    return false;
                }
            });
        } else {
            // Edit mode applies the same limit but does not measure, so shownLines keeps its
            // earlier value.
            convertView.mContent.setMaxLines(3);
            convertView.mContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        // getCount is read at bind time; only the last row hides its divider.
        convertView.mLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        convertView.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onDelete(templateInfo);
                }
            }
        });
        convertView.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onEdit(templateInfo);
                }
            }
        });

        // Moving a template to the top is left to the listener; this adapter does not reorder its
        // items.
        convertView.mToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateBeManagedListener != null) {
                    onTemplateBeManagedListener.onToTop(templateInfo);
                }
            }
        });


    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_reply_template_manager_item;
    }

    protected class ViewHolder {
        @FindViewById(R.id.template_content)
        private TextView mContent;
        @FindViewById(R.id.template_delete)
        private ImageView mDelete;
        @FindViewById(R.id.template_edit)
        private ImageView mEdit;
        @FindViewById(R.id.edit_layout)
        private LinearLayout mEditLayout;
        @FindViewById(R.id.template_to_top)
        private ImageView mToTop;
        @FindViewById(R.id.template_line)
        private View mLine;
    }

    /**
     * Each callback receives the template bound to the row whose button was tapped.
     */
    public interface OnTemplateBeManagedListener {
        void onDelete(FastReplayTemplateInfo.TemplateInfo templateInfo);

        void onEdit(FastReplayTemplateInfo.TemplateInfo templateInfo);

        void onToTop(FastReplayTemplateInfo.TemplateInfo templateInfo);
    }
}
