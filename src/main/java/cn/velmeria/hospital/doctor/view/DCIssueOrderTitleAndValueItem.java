/*
 * Shows a labelled row with a title, a value and a divider. All three are taken from XML
 * attributes in the constructor, and afterwards only the value can be read or replaced.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class DCIssueOrderTitleAndValueItem extends LinearLayout {

    @FindViewById(R.id.layout_dcissue_order_title_and_value_title_tv)
    private TextView titleTv;

    @FindViewById(R.id.layout_dcissue_order_title_and_value_value_tv)
    private TextView valueTv;

    @FindViewById(R.id.layout_dcissue_order_title_and_value_divider_view)
    private View dividerView;

    public DCIssueOrderTitleAndValueItem(Context context) {
        this(context, null);
    }

    public DCIssueOrderTitleAndValueItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DCIssueOrderTitleAndValueItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_dcissue_order_title_and_value_item, this, false);
        // The view fields are filled before the attributes are read, because the lines below write
        // to titleTv, valueTv and dividerView.
        ViewInjecter.inject(this, rootView);
        addView(rootView);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DCIssueOrderTitleAndValueItem);
        titleTv.setText(ta.getString(1));
        valueTv.setText(ta.getString(2));
        // The divider is hidden only when the attribute is explicitly false. When the attribute is
        // absent, the default true leaves the divider as the layout defines it.
        if (!ta.getBoolean(0, true)) {
            dividerView.setVisibility(GONE);
        }

        ta.recycle();
    }

    public String getValue() {
        // The value is trimmed before it is returned, so a displayed " 12 " comes back as "12".
        return valueTv.getText().toString().trim();
    }

    public void setValue(String value) {
        valueTv.setText(value);
    }
}
