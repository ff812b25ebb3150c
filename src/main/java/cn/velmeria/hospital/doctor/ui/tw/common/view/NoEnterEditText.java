/*
 * Edit text that swallows Enter and keyboard actions by registering itself as its own editor
 * action listener in every constructor.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入法键盘屏蔽掉回车键
 */
public class NoEnterEditText extends AppCompatEditText implements TextView.OnEditorActionListener {
    public NoEnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnEditorActionListener(this);
    }

    /**
     * A null event comes from a keyboard action such as Done and counts as Enter; other key codes
     * are passed on. Setting another editor action listener from outside removes this behaviour.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int keyCode;
        if (event == null) {
            keyCode = KeyEvent.KEYCODE_ENTER;
        } else {
            keyCode = event.getKeyCode();
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }


    public NoEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnEditorActionListener(this);
    }

    public NoEnterEditText(Context context) {
        super(context);
        setOnEditorActionListener(this);
    }
}
