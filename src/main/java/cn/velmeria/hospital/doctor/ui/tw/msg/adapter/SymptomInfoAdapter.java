/*
 * Lists candidate diseases, each with its name, intro and a score shown as a percentage, plus a
 * button that opens a detail page for that disease. SimpleBaseAdapter drives it through
 * getLayoutId, onNewViewHolder and bindView. The detail block is hidden when both intro and score
 * are empty, so a row with only a name shows no empty strip.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.DiseaseDetailInfo;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.HuimeiDiseaseDetailActivity;

public class SymptomInfoAdapter extends SimpleBaseAdapter<DiseaseDetailInfo, SymptomInfoAdapter.ViewHolder> {
    public SymptomInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(SymptomInfoAdapter.ViewHolder viewHolder, DiseaseDetailInfo diseaseDetailInfo, int i) {
        final String name = diseaseDetailInfo.getName();
        viewHolder.diseaseName.setText(name);

        String intro = diseaseDetailInfo.getIntro();
        String score = diseaseDetailInfo.getScore();
        //如果都是空的就要把下边那一条去掉

        if (TextUtils.isEmpty(intro) && TextUtils.isEmpty(score)) {
            viewHolder.mDetailContent.setVisibility(View.GONE);
        } else {
            viewHolder.mDetailContent.setVisibility(View.VISIBLE);
            viewHolder.diseaseIntro.setText(intro);

            try {
                // The score is parsed as a fraction and truncated to a whole percent. For example,
                // "0.853" gives 85.3, shown as "85%", and "0.004" gives 0, shown as "0".
                int sco = (int) (Float.parseFloat(score) * 100);
                if (sco != 0) {
                    viewHolder.diseaseScore.setText(sco + "%");
                } else {
                    viewHolder.diseaseScore.setText("0");
                }
            } catch (Exception e) {
                viewHolder.diseaseScore.setText(score);
                e.printStackTrace();
            }

        }

        // The detail page title and URL are both built from the disease name captured for this
        // row.
        viewHolder.mDetailBtn.setOnClickListener(v -> HuimeiDiseaseDetailActivity.startActivity(context, name, AppConfig.getHlwyyDetailUrl(name)));
    }

    @Override
    protected SymptomInfoAdapter.ViewHolder onNewViewHolder() {
        return new SymptomInfoAdapter.ViewHolder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.symptom_info_item_view;
    }

    public class ViewHolder {
        @FindViewById(R.id.disease_name)
        private TextView diseaseName;
        @FindViewById(R.id.disease_intro)
        private TextView diseaseIntro;
        @FindViewById(R.id.disease_score)
        private TextView diseaseScore;
        @FindViewById(R.id.detail_content)
        private LinearLayout mDetailContent;
        @FindViewById(R.id.detail_btn)
        private TextView mDetailBtn;

    }

}
