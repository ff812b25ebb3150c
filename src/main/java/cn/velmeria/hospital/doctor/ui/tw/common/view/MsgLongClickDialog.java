/*
 * Shows a dialog listing text rows that callers add, each with its own click handler, inside an
 * area that dismisses the dialog when tapped. The views are injected in onCreate, which Dialog
 * runs when it is first shown or created, so addItem needs that to have happened or itemContain is
 * still null.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class MsgLongClickDialog extends Dialog {
    @FindViewById(R.id.view_outside)
    private View outsideView;
    @FindViewById(R.id.item_contain)
    private LinearLayout itemContain;

    public MsgLongClickDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);

    }

    private void setListener() {
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The row keeps only the caller's listener; tapping a row dismisses the dialog only if that
     * listener does it.
     */
    public void addItem(String item, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(item);
        textView.setOnClickListener(listener);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(dipToPx(getContext(), 20), dipToPx(getContext(), 12), 0, dipToPx(getContext(), 12));
        itemContain.addView(textView);
    }

    /**
     * Rounds to the nearest pixel; e.g. 20 dip at density 2.75 gives 55 + 0.5, which becomes 55.
     */
    public int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_long_click);
        ViewInjecter.inject(this);
        setCancelable(true);
        setListener();
    }
}
