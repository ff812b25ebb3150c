/*
 * Lists a quiz question's options with letter labels, tracks the user's picks and colours the
 * options once the answer is revealed. The selection state is static: the position-to-picked map,
 * the single-choice position, the question type and the option list. setSharedState sets this
 * state for every instance and must run before binding, because multi-choice binding reads
 * selectedMap. Type 1 is single choice; any other type uses the map. setAnswerState switches to
 * reveal mode, after which taps no longer change picks.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProblemChoiceAdapter extends BaseQuickAdapter<TrainCourseQuestionConfig.Option, BaseViewHolder> {

    /**
     * Labels are indexed by layout position, so a question with more than twelve options runs past
     * this array.
     */
    public static final String[] optionLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
    /**
     * A value of -1 means nothing is picked, and getSelectedOptionIds then yields "".
     */
    private static int selectedPosition = -1;
    /**
     * Keyed by adapter position. Every position needs an entry, since a missing key returns null
     * and unboxing it in binding or in the click toggle throws NullPointerException.
     */
    public static HashMap<Integer, Boolean> selectedMap;
    private static int questionType;
    /**
     * Maps the positions picked by the user to option ids in getSelectedOptionIds, so it must line
     * up with the adapter data.
     */
    private static List<TrainCourseQuestionConfig.Option> options;
    private boolean showAnswer = false;
    /**
     * Compared with the selection string: a single id for type 1, otherwise comma-joined ids.
     */
    private String answer;

    public ProblemChoiceAdapter(int layoutResId, List<TrainCourseQuestionConfig.Option> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TrainCourseQuestionConfig.Option item) {
        TextView choiceTv = helper.getView(R.id.choice_tv);
        TextView dataTv = helper.getView(R.id.item_answer_info);
        RelativeLayout layout = helper.getView(R.id.item_layout);
        choiceTv.setText(optionLabels[helper.getLayoutPosition()]);

        choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_option_background));
        dataTv.setText(item.getOptionDesc());
        // 根据当前是正常选择状态还是答题状态显示展示效果
        if (showAnswer) {
            // 显示答案时选中的选项展示
            // 存在选中错误答案选项，选中的选项展示即为错误样式
            if (questionType == 1) {
                // The picked option is first styled red with "错". If it is also the answer, the
                // next block overrides it in blue with "对". Example: picking b when the answer is
                // c leaves b red and c blue.
                if (item.getOptionId().equals(getSelectedOptionIds())) {
                    choiceTv.setText("错");
                    choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_ff4200_radius_45));
                    choiceTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    dataTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4200));
                }
                if (item.getOptionId().equals(answer)) {
                    choiceTv.setText("对");
                    choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45));
                    choiceTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    dataTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_326DFF));
                    choiceTv.setSelected(true);
                } else {
                    choiceTv.setSelected(false);
                }
            } else {
                // Answer and selection are compared as comma-joined id strings, the selection in
                // map iteration order. An exact match colours every answer option blue. Otherwise
                // only the selected options turn red. Membership is tested on the split id lists.
                if (answer.equals(getSelectedOptionIds())) {
                    if (Arrays.asList(answer.split(",")).contains(item.getOptionId())) {
                        choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_326dff_radius_45));
                        choiceTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        dataTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_326DFF));
                    }
                } else {
                    // Example: answer "a,c" and picks a and b give "a,b". The strings differ, so a
                    // and b turn red and c stays unstyled.
                    if (Arrays.asList(getSelectedOptionIds().split(",")).contains(item.getOptionId())) {
                        choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_solid_ff4200_radius_45));
                        choiceTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        dataTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4200));
                    }
                }
            }
        } else {
            // Resets styling explicitly because a recycled row may still carry reveal colours.
            choiceTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_option_background));
            dataTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_1a1a1a));
            if (questionType == 1) {
                choiceTv.setSelected(selectedPosition == helper.getAdapterPosition());
            } else {
                choiceTv.setSelected(selectedMap.get(helper.getAdapterPosition()));
            }
        }
        // The listener is replaced on each bind and holds the holder, so the position is read when
        // the tap happens.
        layout.setOnClickListener(v -> {
            onOptionClick(helper, v);
        });
    }

    /**
     * Flips the map entry and records the position for both question types. Single choice reads
     * only selectedPosition, so a new tap moves its pick. Multi choice reads only the map, so a
     * second tap on an option unpicks it.
     */
    private void onOptionClick(BaseViewHolder helper, View v) {
        if (!showAnswer) {
            selectedMap.put(helper.getAdapterPosition(), !selectedMap.get(helper.getAdapterPosition()));
            selectedPosition = helper.getAdapterPosition();
            notifyDataSetChanged();
        }

    }

    /**
     * Joins the selected option ids with commas and drops the trailing one, e.g. picks a and c
     * give "a,c". With nothing selected the result is "".
     */
    public String getSelectedOptionIds() {
        String selectTitle = "";
        if (questionType == 1) {
            // The trailing comma is added here so that the shared strip at the return works for
            // both types.
            selectTitle = selectedPosition < 0 ? "" : options.get(selectedPosition).getOptionId() + ",";
        } else {
            // Ids are joined in the HashMap's iteration order, not in the order they were tapped.
            for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                if (entry.getValue()) {
                    selectTitle += options.get(entry.getKey()).getOptionId() + ",";
                }
            }
        }
        return selectTitle.isEmpty() ? selectTitle : selectTitle.substring(0, selectTitle.length() - 1);
    }

    /**
     * Assigns static fields, so the state applies to every instance. Pass -1 as selectPosition
     * when nothing is preselected.
     */
    public static void setSharedState(int type, HashMap<Integer, Boolean> selectedMap1,
                                      List<TrainCourseQuestionConfig.Option> options1, int selectPosition) {
        selectedMap = selectedMap1;
        questionType = type;
        options = options1;
        selectedPosition = selectPosition;
    }
    /**
     * Stores the question's answer and rebinds. Passing true shows the reveal styling and blocks
     * picks; passing false returns to picking.
     */
    public void setAnswerState(boolean show, TrainCourseQuestionConfig question) {
        showAnswer = show;
        answer = question.getAnswer();
        notifyDataSetChanged();
    }
}
