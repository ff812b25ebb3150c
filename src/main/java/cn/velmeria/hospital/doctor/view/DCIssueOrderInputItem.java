package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 开单输入项: a row whose value the user types in, beside the title views the layout puts in
 * it.
 */
public class DCIssueOrderInputItem extends LinearLayout {

    private final EditText inputEt;

    public DCIssueOrderInputItem(Context context) {
        this(context, null);
    }

    public DCIssueOrderInputItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputEt = new EditText(context);
        inputEt.setBackground(null);
        inputEt.setSingleLine(true);
        addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 设置输入内容
     */
    public void setInputContent(String content) {
        inputEt.setText(content);
    }
}
