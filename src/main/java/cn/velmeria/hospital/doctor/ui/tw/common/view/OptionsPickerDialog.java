/*
 * Builds and shows single-column option pickers from the pickerview library and reports the chosen
 * index and text through OnOptionListener. Each typed helper maps its entity list to display
 * strings in the same order, so the reported index also indexes the caller's original list. Each
 * helper then defers to showOptionsDialog. That method returns without showing anything when the
 * list is empty, so in that case neither listener method is called. A new picker is built on every
 * call, always with the same button texts, colours and text sizes.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.graphics.Color;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.GridInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.NationInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.Relation;
import cn.velmeria.hospital.doctor.core.entity.tw.SimpleUnitInfo;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerDialog {

    private Context context;

    public OptionsPickerDialog(Context context) {
        this.context = context;
    }

    public void showOptionsDialog(List<String> stringList, OnOptionListener listener) {
        if (stringList.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = createPickerView(context, stringList, listener);
        pvOptions.show();
    }

    public void showOptionsDialog(List<String> stringList, int pos, OnOptionListener listener) {
        if (stringList.size() == 0) {
            return;
        }
        OptionsPickerView pvOptions = createPickerView(context, stringList, pos, listener);
        pvOptions.show();
    }

    public void showNationDialog(List<NationInfo> nationInfoList, OnOptionListener listener) {
        List<String> tempStringList = new ArrayList<>();
        for (NationInfo nationInfo : nationInfoList) {
            tempStringList.add(nationInfo.getName());
        }
        showOptionsDialog(tempStringList, listener);
    }

    public void showGridDialog(List<GridInfo> gridInfoList, OnOptionListener listener) {
        if (gridInfoList.size() == 0) {
            return;
        }
        List<String> tempStringList = new ArrayList<>();
        for (GridInfo gridInfo : gridInfoList) {
            tempStringList.add(gridInfo.getAreaName());
        }
        showOptionsDialog(tempStringList, listener);
    }

    public void showOccupationDialog(OnOptionListener listener) {
        List<String> titleList = new ArrayList<>();
        String[] occupationTypes = context.getResources().getStringArray(R.array.occupation_type);
        for (String occupationType : occupationTypes) {
            // Each resource entry must have non-empty text after its first '|'. The second
            // '|'-separated field is shown, so "x|y" shows "y". An entry such as "x" or "x|"
            // throws ArrayIndexOutOfBoundsException.
            titleList.add(occupationType.split("\\|")[1]);
        }
        showOptionsDialog(titleList, listener);
    }

    public void showOrganizationDialog(List<SimpleUnitInfo> simpleUnitList, OnOptionListener listener) {
        List<String> tempStringList = new ArrayList<>();
        for (SimpleUnitInfo SimpleUnitInfo : simpleUnitList) {
            tempStringList.add(SimpleUnitInfo.getCommunityName());
        }
        showOptionsDialog(tempStringList, listener);
    }

    public void showRelationDialog(List<Relation> relationList, OnOptionListener listener) {
        List<String> tempStringList = new ArrayList<>();
        for (Relation relation : relationList) {
            tempStringList.add(relation.getName());
        }
        showOptionsDialog(tempStringList, listener);
    }

    private OptionsPickerView createPickerView(Context context, final List<String> stringList, final OnOptionListener listener) {
        // Pickers opened without a position start with the first entry selected.
        return createPickerView(context, stringList, 0, listener);
    }

    private OptionsPickerView createPickerView(Context context, final List<String> stringList, int pos, final OnOptionListener listener) {
        // Only the first-level index is used. It indexes stringList directly, so the text handed
        // to the listener matches the confirmed row.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            listener.selectOption(options1, stringList.get(options1));
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubmitColor(Color.parseColor("#049EFF"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#1A1A1A"))//取消按钮文字颜色
                .setOutSideCancelable(true)
                .setSubCalSize(17)
                .setContentTextSize(17)
                .setSelectOptions(pos)
                .build();
        pvOptions.setPicker(stringList);//添加数据
        // onDismiss runs each time the picker closes. Because setOutSideCancelable is true, that
        // includes taps outside the picker.
        pvOptions.setOnDismissListener(o -> listener.onDismiss());
        return pvOptions;
    }

    /**
     * No-op implementation, so callers can override only the callback they need.
     */
    public static class SimpleOptionListener implements OnOptionListener {

        @Override
        public void onDismiss() {

        }

        @Override
        public void selectOption(int pos, String key) {

        }
    }

    public interface OnOptionListener {
        void onDismiss();

        /**
         * pos is the index into the list that was shown, and key is the text at that index.
         */
        void selectOption(int pos, String key);
    }
}
