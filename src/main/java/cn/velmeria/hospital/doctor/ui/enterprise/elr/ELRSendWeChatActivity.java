/*
 * Shows a WeChat QR code image loaded from a URL in the intent and saves the displayed bitmap to
 * the gallery on request. Saving reads the bitmap back out of the ImageView rather than
 * downloading again, so it works only once the image has loaded; the result is reported in a
 * toast.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.common.ImageLoader;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

/**
 * <p>文件描述：ELR物资管理上传病例发送微信<p>
 */
public class ELRSendWeChatActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_elr_send_email_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_elr_send_email_wxcode_iv)
    private ImageView wxCodeIv;

    private String wxCodeUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elr_send_wechat;
    }

    @Override
    protected void initData() {
        // Same key as the wx_code_url argument the material screen passes to its fragments.
        wxCodeUrl = getIntent().getStringExtra("wx_code_url");
    }

    @Override
    protected void initView() {
        actionBar.setRightBtnOnClickListener(v -> {
            Intent intent = new Intent(ELRSendWeChatActivity.this, DCProjectDetaislActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        //展示微信二维码
        ImageLoader.displayImage(wxCodeIv, this, wxCodeUrl);
    }

    @OnClick({R.id.activity_elr_send_wechat_save_btn})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_elr_send_wechat_save_btn) {
            saveWxCodeToGallery();
        }
    }

    /**
     * msg starts as the failure text and is replaced only when BitmapUtil.saveImageToGallery
     * returns true, so each path ends in exactly one toast.
     */
    private void saveWxCodeToGallery() {
        String msg = "保存失败，请重试！";
        // The QR code may not have loaded yet
        Drawable drawable = wxCodeIv.getDrawable();
        // instanceof is false for null too, so both a not-yet-loaded image and a drawable that is
        // not a BitmapDrawable end in the failure toast.
        if (!(drawable instanceof BitmapDrawable)) {
            ToastUtils.showShort(msg);
            return;
        }
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();

        if (BitmapUtil.saveImageToGallery(this, bm)) {
            msg = "已保存到本地！";
        }

        ToastUtils.showShort(msg);
    }

}
