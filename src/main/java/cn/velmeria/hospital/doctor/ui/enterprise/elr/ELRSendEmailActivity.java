/*
 * Shows the email address passed in the intent and copies it to the system clipboard when the copy
 * button is tapped, confirming with a short toast. The action bar's right button returns to the
 * project detail screen.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

/**
 * <p>文件描述：ELR物资管理上传病例发送Email<p>
 */
public class ELRSendEmailActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_elr_send_email_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_elr_send_email_content_tv)
    private TextView contentTv;

    private String email;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elr_send_email;
    }

    @Override
    protected void initData() {
        // Key matches the email argument the material screen puts in its fragments' bundle; a
        // missing extra leaves this null.
        email = getIntent().getStringExtra("email");
    }

    @Override
    protected void initView() {
        actionBar.setRightBtnOnClickListener(v -> {
            Intent intent = new Intent(ELRSendEmailActivity.this, DCProjectDetaislActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        // TextView shows null as empty text, so a missing email gives a blank view and copying
        // then yields an empty clip.
        contentTv.setText(email);
    }

    @OnClick({R.id.activity_elr_send_email_copy_btn})
    public void onClick(View view) {
        // Copies the trimmed text shown in contentTv rather than the email field, so what is
        // copied is what the screen displays.
        if (view.getId() == R.id.activity_elr_send_email_copy_btn) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", contentTv.getText().toString().trim());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

            ToastUtils.showShort("复制成功");
        }
    }
}
