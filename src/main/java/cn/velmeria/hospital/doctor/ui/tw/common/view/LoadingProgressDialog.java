/*
 * Shows a bare progress spinner in a dialog with the LoadingProgressDialog style.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import cn.velmeria.hospital.doctor.R;

/**
 * 加载中对话框：只有一个转动的进度圈，问诊页面在请求期间显示。
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }
}
