/*
 * List adapter for disease search results that colours the current search keywords in each name
 * with the accent colour. setKeyWord splits the query into keywords and triggers a rebind.
 * bindView then rebuilds each row's text from the item's disease name and that keyword list. Taps
 * on a name go to OnHuimeiDiseaseClickListener when one is set.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.HuimeiDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class HuimeiDiseaseinfoAdapter extends SimpleBaseAdapter<HuimeiDiseaseInfo, HuimeiDiseaseinfoAdapter.ViewHolder> {

    private OnHuimeiDiseaseClickListener onHuimeiDiseaseClickListener;
    private List<String> keyWordList = new ArrayList<>();

    public HuimeiDiseaseinfoAdapter(Context context) {
        super(context);
    }

    public void setKeyWord(String keyWordString) {
        keyWordList.clear();
        // Splitting on single spaces gives empty pieces for repeated spaces, and those are
        // dropped: "cold  fever" splits into ["cold", "", "fever"] and keeps two keywords.
        String[] str = keyWordString.split(" ");
        for (int i = 0; i < str.length; i++) {
            if (!TextUtils.isEmpty(str[i])) {
                keyWordList.add(str[i]);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final HuimeiDiseaseInfo item, final int pos) {
        showDiseaseName(viewHolder.mName, item.getDiseaseName());

        // A new listener is set on every bind, so a recycled row reports the item it now shows.
        viewHolder.mName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHuimeiDiseaseClickListener == null) {
                    return;
                }
                onHuimeiDiseaseClickListener.OnClick(item);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_huimei_disease_info;
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.huimei_simple_disease_name)
        private TextView mName;
    }

    public void setOnHuimeiDiseaseClickListener(OnHuimeiDiseaseClickListener onHuimeiDiseaseClickListener) {
        this.onHuimeiDiseaseClickListener = onHuimeiDiseaseClickListener;
    }

    public interface OnHuimeiDiseaseClickListener {
        void OnClick(HuimeiDiseaseInfo huimeiDiseaseInfo);
    }


    private void showDiseaseName(TextView view, String diseaseName) {
        List<String> tempStringList = new ArrayList<>();
        // Keywords that do not occur in the name are filtered out first, so the no-match case can
        // fall back to plain text.
        for (String keyWord : keyWordList) {
            if (diseaseName.contains(keyWord)) {
                tempStringList.add(keyWord);
            }
        }
        SpannableString spannableString = new SpannableString(diseaseName);
        for (String keyWord : tempStringList) {
            // Only the first occurrence of each keyword is coloured. For "acute cold" and keyword
            // "cold", indexOf gives 6 and the span covers 6 to 10. Overlapping keywords each get
            // their own span.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_049EFF)),
                    diseaseName.indexOf(keyWord), diseaseName.indexOf(keyWord) + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tempStringList.size() != 0) {
            view.setText(spannableString);
        } else {
            view.setText(diseaseName);
        }
    }
}
