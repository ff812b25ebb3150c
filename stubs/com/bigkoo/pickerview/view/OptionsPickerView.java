/*
 * Stand-in for Android-PickerView 4.1 (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of up to three linked option wheels: the second wheel shows the list of the item
 * picked on the first, the third the list of the items picked on the first two. On confirm the
 * select listener gets the three picked positions (0 for a wheel not in use).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wv1 = addWheel();
        wv2 = addWheel();
        wv3 = addWheel();
        wv1.setOnItemSelectedListener(index -> {
            updateSecond(index);
            updateThird(index, wv2.getCurrentItem());
        });
        wv2.setOnItemSelectedListener(index -> updateThird(wv1.getCurrentItem(), index));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(options1Items == null ? new ArrayList<T>() : options1Items));
        int option1 = mPickerOptions.option1;
        if (options1Items != null && option1 > 0 && option1 < options1Items.size()) {
            wv1.setCurrentItem(option1);
        }
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        updateSecond(wv1.getCurrentItem());
        updateThird(wv1.getCurrentItem(), wv2.getCurrentItem());
    }

    private void updateSecond(int option1) {
        if (options2Items == null) {
            return;
        }
        List<T> items = option1 < options2Items.size() ? options2Items.get(option1) : null;
        int size = items == null ? 0 : items.size();
        int keep = wv2.getCurrentItem();
        wv2.setAdapter(new ArrayWheelAdapter<>(items == null ? new ArrayList<T>() : items));
        wv2.setCurrentItem(Math.min(keep, Math.max(0, size - 1)));
    }

    private void updateThird(int option1, int option2) {
        if (options3Items == null) {
            return;
        }
        List<T> items = null;
        if (option1 < options3Items.size() && options3Items.get(option1) != null
                && option2 < options3Items.get(option1).size()) {
            items = options3Items.get(option1).get(option2);
        }
        int size = items == null ? 0 : items.size();
        int keep = wv3.getCurrentItem();
        wv3.setAdapter(new ArrayWheelAdapter<>(items == null ? new ArrayList<T>() : items));
        wv3.setCurrentItem(Math.min(keep, Math.max(0, size - 1)));
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener == null) {
            return;
        }
        int option1 = wv1.getCurrentItem();
        int option2 = options2Items == null ? 0 : wv2.getCurrentItem();
        int option3 = options3Items == null ? 0 : wv3.getCurrentItem();
        mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, clickView);
    }
}
