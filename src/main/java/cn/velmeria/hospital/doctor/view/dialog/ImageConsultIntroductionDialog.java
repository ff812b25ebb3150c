/*
 * Shows a full-screen introduction on the platform's translucent, title-less theme that closes
 * when its bottom button is pressed.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.velmeria.hospital.doctor.R;

public class ImageConsultIntroductionDialog extends Dialog {

    private Button mCloseTv;

    public ImageConsultIntroductionDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_consult_introduction);
        // initView must run first, because initRegListener attaches the click handler to the
        // button it looks up.
        initView();
        initRegListener();
    }

    private void initView() {

        mCloseTv = findViewById(R.id.layout_image_consult_introduction_bottom_btn);
    }

    private void initRegListener() {

        mCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
