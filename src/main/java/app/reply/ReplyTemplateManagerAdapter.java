/*
 * Lists quick-reply templates for management. Each row shows up to three lines of the template
 * text plus delete, edit and move-to-top icons, and each icon hands its row's template to the
 * listener. When the adapter is not collapsed, each bind also records the text's laid-out line
 * count on the template, once, just before the row is next drawn.
 */
package app.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo.TemplateInfo;

public class ReplyTemplateManagerAdapter extends SimpleBaseAdapter<TemplateInfo, ReplyTemplateManagerAdapter.TemplateViewHolder> {

    private TemplateActionListener listener;

    /**
     * Fixed at construction, so a different mode needs a new adapter.
     */
    private boolean collapsed = false;

    public ReplyTemplateManagerAdapter(Context context, boolean collapsed) {
        super(context);
        this.collapsed = collapsed;
    }

    @Override
    protected void bindView(TemplateViewHolder holder, TemplateInfo template, int position) {
        holder.contentText.setText(template.getTemplateContent());
        // Both branches cap the text at three lines with an ending ellipsis. Only this branch adds
        // the line-count measurement.
        if (!collapsed) {
            holder.contentText.setMaxLines(3);
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            TextView textView = holder.contentText;
            // The line count is known only after layout, hence the pre-draw hook. It removes
            // itself on first run, so each bind records the count once.
            textView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            holder.contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                            template.setShownLines(holder.contentText.getLineCount());
                            // Returning false cancels this drawing pass, so the row is drawn on
                            // the next frame.
                            return false;
                        }
                    }
            );
        } else {
            holder.contentText.setMaxLines(3);
            holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The separator is hidden under the last row only.
        holder.lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // Click listeners are replaced on every bind, so a reused row reports the template it now
        // shows. The null check runs at click time, so the listener may be set after binding.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(template);
                }
            }
        });
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(template);
                }
            }
        });
        holder.topIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSetTop(template);
                }
            }
        });
    }

    @Override
    protected TemplateViewHolder onNewViewHolder() {
        return new TemplateViewHolder();
    }

    public void setListener(TemplateActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_reply_template_manager_item;
    }

    public interface TemplateActionListener {
        public void onDelete(TemplateInfo template);

        public void onEdit(TemplateInfo template);

        public void onSetTop(TemplateInfo template);
    }


    protected class TemplateViewHolder {

        @FindViewById(R.id.template_delete)
        private ImageView deleteIcon;

        @FindViewById(R.id.template_edit)
        private ImageView editIcon;

        @FindViewById(R.id.template_to_top)
        private ImageView topIcon;

        @FindViewById(R.id.template_content)
        private TextView contentText;

        @FindViewById(R.id.template_line)
        private View lineView;
    }

}
