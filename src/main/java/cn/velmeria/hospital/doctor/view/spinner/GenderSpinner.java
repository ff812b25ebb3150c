package cn.velmeria.hospital.doctor.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

/**
 * 性别选择: a drop-down of the given gender names. Genders are numbered from 1 in the order of the
 * names (1 the first, "男", 2 the second, "女"); the listener gets the position, from 0.
 */
public class GenderSpinner extends AppCompatSpinner {

    private OnGenderSelectedListener listener;

    public GenderSpinner(Context context) {
        this(context, (AttributeSet) null);
    }

    public GenderSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onGenderSelected(position);
                    listener.onSelected(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 设置性别选项
     */
    public void setData(List<String> genders) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setOnItemSelectedListener(OnGenderSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示性别: selects the gender numbered from 1; another number leaves the selection.
     */
    public void showData(int gender) {
        int position = gender - 1;
        if (getAdapter() != null && position >= 0 && position < getAdapter().getCount()) {
            setSelection(position);
        }
    }

    /**
     * 性别选择监听. Screens implement the method under either name.
     */
    public interface OnGenderSelectedListener {
        /**
         * @param position chosen position, from 0
         */
        default void onGenderSelected(int position) {
        }

        /**
         * Same as {@link #onGenderSelected(int)}.
         */
        default void onSelected(int position) {
        }
    }
}
