/*
 * Lists diseases by name, with an optional intro and a score shown as a percentage. The detail
 * block is hidden when both intro and score are empty. The detail button opens a detail screen for
 * the disease, using the name both as its title and to build the detail URL.
 */
package app.reply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseDetailInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;

import app.config.ServerConfig;

public class SymptomInfoAdapter extends SimpleBaseAdapter<DiseaseDetailInfo, SymptomInfoAdapter.DiseaseViewHolder> {

    public SymptomInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(DiseaseViewHolder holder, DiseaseDetailInfo info, int position) {
        String name = info.getName();
        holder.nameText.setText(name);
        String intro = info.getIntro();
        String score = info.getScore();
        // Only when both are empty is the block hidden. If just one is present, the other text
        // view shows empty or raw content.
        if (TextUtils.isEmpty(intro) && TextUtils.isEmpty(score)) {
            holder.detailContainer.setVisibility(View.GONE);
        } else {
            holder.detailContainer.setVisibility(View.VISIBLE);
            holder.introText.setText(intro);
            try {
                // The score is read as a fraction and truncated to a whole percent. Example:
                // "0.853" becomes 85 and shows "85%", while "0.004" becomes 0 and shows "0".
                float scoreFloat = Float.parseFloat(score);
                int scoreInt = (int) (scoreFloat * 100);
                if (scoreInt != 0) {
                    holder.scoreText.setText(scoreInt + "%");
                } else {
                    holder.scoreText.setText("0");
                }
            } catch (Exception e) {
                // Text that does not parse, including an empty or null score, is shown as it
                // stands.
                holder.scoreText.setText(score);
                e.printStackTrace();
            }
        }
        // The name is captured at bind time, so a reused row opens the disease it currently shows.
        holder.detailButton.setOnClickListener(v -> onDetailClick(name, v));
    }


    @Override
    protected DiseaseViewHolder onNewViewHolder() {
        return new DiseaseViewHolder();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.symptom_info_item_view;
    }

    private void onDetailClick(String diseaseName, View v) {
        // The disease name is passed both as it stands and as the input to the detail URL.
        HuimeiDiseaseDetailActivity.startDetail(context, diseaseName, ServerConfig.getSymptomDetailUrl(diseaseName));
    }

    public class DiseaseViewHolder {
        @FindViewById(R.id.disease_name)
        private TextView nameText;

        @FindViewById(R.id.detail_btn)
        private TextView detailButton;

        @FindViewById(R.id.detail_content)
        private LinearLayout detailContainer;

        @FindViewById(R.id.disease_intro)
        private TextView introText;

        @FindViewById(R.id.disease_score)
        private TextView scoreText;
    }
}
