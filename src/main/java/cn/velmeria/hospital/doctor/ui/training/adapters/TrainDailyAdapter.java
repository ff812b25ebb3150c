/*
 * Binds daily training records to rows. Each row has a learning-type label with an icon, the time,
 * the content, up to five attached pictures in a nested grid, and, once commented, the teacher's
 * remark and score. Two constructor values control visibility. role decides whether the comment
 * action appears, and displayMode decides whether the student's avatar, name and hospital are
 * shown.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import app.ui.netpic.NetPicNoDeleteAdapter;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.view.ScrollGridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrainDailyAdapter extends BaseQuickAdapter<TrainDailyItem, BaseViewHolder> {
    /**
     * Parallel to typeNames. Both arrays are indexed by learnType minus one, so learnType 1 to 3
     * map to indices 0 to 2.
     */
    private int[] typeIcons = new int[]{
            R.mipmap.icon_trainint_recordtype_theoretical_learning,
            R.mipmap.icon_trainint_recordtype_clinical_cases,
            R.mipmap.icon_trainint_recordtype_technical_practice
    };
    private String[] typeNames = new String[]{
            "理论学习",
            "临床病例",
            "技术实操"
    };
    /**
     * When 1, the comment action is always hidden. For any other value, it shows only on records
     * with isCmt 0, meaning not yet commented.
     */
    private int       role;
    /**
     * When 1, the user info block is hidden. Any other value shows the avatar plus the student
     * name and hospital joined by a space.
     */
    private int       displayMode;


    public TrainDailyAdapter(int layoutResId, int role, int displayMode, List<TrainDailyItem> data) {
        super(layoutResId, data);
        this.role = role;
        this.displayMode = displayMode;
    }

    /**
     * pos must be 0, 1 or 2. For example, learnType 2 gives index 1, which shows the
     * clinical-cases icon and its name.
     */
    private void bindLearnType(TextView textView, int pos) {
        Drawable icon = ContextCompat.getDrawable(mContext, typeIcons[pos]);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        textView.setCompoundDrawablePadding(12);
        textView.setText(typeNames[pos]);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDailyItem item) {
        helper.addOnClickListener(R.id.ll_offline_training_item);
        if (role == 1) {
            helper.setGone(R.id.tv_comment, false);
        } else {
            helper.setGone(R.id.tv_comment, item.getIsCmt() == 0);
        }
        if (displayMode == 1) {
            helper.setGone(R.id.item_user_info_ll, false);
        } else {
            helper.setGone(R.id.item_user_info_ll, true);
            ImageLoader.loadCircleImage(helper.getView(R.id.doctor_icon_cim),
                    AppApplication.getInstance().getApplicationContext(), item.getAvaterUrl());
            helper.setText(R.id.training_record_doctor_name_tv,
                    item.getStudentName() + " " + item.getHospitalName());
        }
        // The view must be a ScrollGridView, or the cast fails.
        GridView GridView = (ScrollGridView) helper.getView(R.id.item_offline_training_medical_mgv);
        List<String> fileEntityList = new ArrayList<>();
        // Keeps only the first five URLs in file order. Later files are still iterated but not
        // added.
        for (TrainDailyFile entity : item.getFile()) {
            if (fileEntityList.size() < 5) {
                fileEntityList.add(entity.getFileUrl());
            }
        }
        // A new picture adapter is built on every bind, so a recycled row never shows the previous
        // record's images.
        GridView.setAdapter(new NetPicNoDeleteAdapter(mContext, fileEntityList));
        bindLearnType(helper.getView(R.id.item_user_name_tv), item.getLearnType() - 1);
        helper.setText(R.id.item_time_tv, item.getInsertDtYmdhi());
        helper.setText(R.id.item_title_tv, item.getContent());
        // Only isCmt 1 shows the remark and score. The score string is parsed as a float and
        // formatted to one decimal with the suffix, so "9" becomes "9.0分".
        if (item.getIsCmt() == 1) {
            helper.setGone(R.id.ll_teacher_comment, true);
            helper.setGone(R.id.ll_teacher_score, true);
            helper.setText(R.id.item_teacher_comment_tv, item.getCmtDesc());
            helper.setText(R.id.item_teacher_score_tv,
                    new DecimalFormat("0.0分").format(Float.valueOf(item.getCmtScore())));
        } else {
            helper.setGone(R.id.ll_teacher_comment, false);
            helper.setGone(R.id.ll_teacher_score, false);
        }
    }

}
