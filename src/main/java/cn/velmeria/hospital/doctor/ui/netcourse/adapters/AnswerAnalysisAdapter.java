/*
 * Binds a list of strings either as images or as text, choosing the form from a display type that
 * is set after construction.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class AnswerAnalysisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * With 1, each item goes to ImageLoader.display and the image view is shown. With 2, the item
     * is set as text and the text view is shown. Any other value, including the default 0, hides
     * both views.
     */
    private int displayType;

    public AnswerAnalysisAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (displayType == 1) {
            ImageLoader.display((ImageView) helper.getView(R.id.item_answer_analysis_img), item);
            helper.setGone(R.id.item_answer_analysis_img, true);
        } else if (displayType == 2) {
            helper.setText(R.id.item_answer_analysis_tv, item);
            helper.setGone(R.id.item_answer_analysis_tv, true);
        } else {
            helper.setGone(R.id.item_answer_analysis_img, false);
            helper.setGone(R.id.item_answer_analysis_tv, false);
        }
    }

    /**
     * Rebinds every row so that a new type shows at once.
     */
    public void setDisplayType(int type) {
        this.displayType = type;
        notifyDataSetChanged();
    }
}
