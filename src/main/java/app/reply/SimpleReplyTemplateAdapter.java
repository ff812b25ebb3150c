/*
 * Lists template texts for picking. Each text is capped at three lines with an ending ellipsis,
 * and tapping it passes the template to the registered listener.
 */
package app.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo.TemplateInfo;

public class SimpleReplyTemplateAdapter extends SimpleBaseAdapter<TemplateInfo, SimpleReplyTemplateAdapter.SimpleTemplateViewHolder> {

    private TemplateSelectListener listener;

    public SimpleReplyTemplateAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(SimpleTemplateViewHolder holder, TemplateInfo template, int position) {
        holder.contentText.setText(template.getTemplateContent());
        // The line cap is set on every bind, so a reused row is never left with other settings.
        holder.contentText.setMaxLines(3);
        holder.contentText.setEllipsize(TextUtils.TruncateAt.END);

        // The listener is looked up at click time, so a listener set after binding still receives
        // taps, and no listener means taps are ignored.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTemplateSelected(template);
                }
            }
        });

    }

    @Override
    protected SimpleTemplateViewHolder onNewViewHolder() {
        return new SimpleTemplateViewHolder();
    }

    public void setListener(TemplateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_simple_reply_template_detail_layout;
    }

    public interface TemplateSelectListener {
        public void onTemplateSelected(TemplateInfo template);
    }

    public class SimpleTemplateViewHolder {

        @FindViewById(R.id.template_detail_content)
        private TextView contentText;
    }

}
