/*
 * Shows a caller-supplied layout in a translucent dialog and forwards clicks on listed view IDs to
 * an OnItemClickListener, after first dismissing the dialog. The layout and IDs are only applied
 * in onCreate, which Dialog runs on the first show; show then fades in the background view.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public Context context;
    private int layoutResID; //布局文件
    private int[] listenedItems; //布局文件中需要设置监听器的组件ID
    @FindViewById(R.id.dialog_background_view)
    private View mBackgroundView;
    private OnItemClickListener onItemClickListener;

    public CustomDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.Translucent);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @OnClick(R.id.dialog_main_container)
    private void dismissClick(View view) {
        dismiss();
    }

    @OnClick(R.id.dialog_content_container)
    private void doNothing(View view) {
        //占位点击事件，什么都不处理
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onItemClickListener.onItemClick(this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // Injection runs after setContentView so the annotated background view and click methods
        // resolve against the inflated layout; each listed ID then gets this dialog as its click
        // listener.
        ViewInjecter.inject(this);
        for (int ids : listenedItems) {
            findViewById(ids).setOnClickListener(this);
        }
    }

    public void setGone(int ids, boolean bl) {
        // true hides the view with GONE and false shows it; INVISIBLE is never used.
        findViewById(ids).setVisibility(bl ? View.GONE : View.VISIBLE);
    }

    public void setImageResource(int ids, int resId) {
        ((ImageView) findViewById(ids)).setImageResource(resId);
    }

    public void setText(int ids, CharSequence str) {
        ((TextView) findViewById(ids)).setText(str);
    }

    public void setText(int ids, String str) {
        ((TextView) findViewById(ids)).setText(str);
    }

    public void setTextColor(int ids, int color) {
        ((TextView) findViewById(ids)).setTextColor(color);
    }

    @Override
    public void show() {
        super.show();
        // Fades the background's alpha from 0 to 0.8 over 300 ms, after super.show() has created
        // the content and bound mBackgroundView.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBackgroundView, "alpha", 0f, 0.8f);
        animator.setDuration(300);
        animator.start();
    }

    public interface OnItemClickListener {
        void onItemClick(CustomDialog dialog, View v);
    }
}
