/*
 * Shows a centered, full-width dialog holding a QR code for the patient to scan, a reminder line
 * chosen by rpType, and revise and close actions. Callers set the URL, react flag, rpType and
 * listener through setters before the first show(). onCreate reads these values once to encode the
 * QR code, toggle the revise button and pick the reminder text. Button taps only report to
 * DialogClickListener; the dialog does not dismiss itself.
 */
package cn.velmeria.hospital.doctor.ui.prescription.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import java.util.HashMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class PrescriptionGetDoctorAdviceDialog extends Dialog {
    @FindViewById(R.id.dialog_pre_revise_advice_tv)
    private TextView reviceTv;

    @FindViewById(R.id.dialog_pre_close_tv)
    private TextView closeTv;

    @FindViewById(R.id.dialog_pre_qr_code_iv)
    private ImageView qrCodeIv;
    @FindViewById(R.id.dialog_pre_remind_content_tv)
    private TextView remindContentTv;
    /**
     * When true, onCreate makes the revise button visible; otherwise the button is GONE.
     */
    private boolean isReact = false;
    private DialogClickListener onDialogClickListener;
    private String qRCodeUrl;
    private int rpType;

    public PrescriptionGetDoctorAdviceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Encodes the string as a QR code bitmap of the given size.
     */
    private Bitmap generateBitmap(String qrCodeStr, int width, int height) {
        // The UTF-8 character set hint lets the encoder take non-ASCII text. The resulting module
        // matrix is then copied into a pixel array.
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(qrCodeStr, BarcodeFormat.QR_CODE, width, height, hints);

            // Holds one int per pixel in row-major order. A 500 by 500 code needs 250,000 entries,
            // and the pixel at x=j, y=i lands at index i*width+j.
            int[] pixels = new int[(width * height)];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // Set modules become 0, which renders black because RGB_565 drops the alpha.
                    // Clear modules become -1, which is 0xFFFFFFFF, white.
                    if (matrix.get(j, i)) {
                        pixels[(i * width) + j] = 0;
                    } else {
                        pixels[(i * width) + j] = -1;
                    }
                }
            }

            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public DialogClickListener getOnDialogClickListener() {
        return onDialogClickListener;
    }

    public int getRpType() {
        return rpType;
    }

    public String getqRCodeUrl() {
        return qRCodeUrl;
    }

    public boolean isReact() {
        return isReact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pre_get_doctor_advice);
        // Called after setContentView, when the layout carrying the annotated ids has been
        // inflated.
        ViewInjecter.inject(this);
        // The attributes are changed after the content is set. The dialog then spans the screen
        // width, sizes its height to its content and sits centered.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Neither click handler dismisses the dialog, so the listener decides whether to close it
        // after a revise or close tap.
        reviceTv.setOnClickListener(v -> {
            if (onDialogClickListener != null)
                onDialogClickListener.onRevise();
        });
        closeTv.setOnClickListener(v -> {
            if (onDialogClickListener != null)
                onDialogClickListener.onCancel();
        });

        // The code is generated once per dialog creation at 500 by 500 pixels. Calling
        // setqRCodeUrl after the first show does not redraw it.
        Bitmap bitmap = generateBitmap(getqRCodeUrl(), 500, 500);
        qrCodeIv.setImageBitmap(bitmap);
        if (isReact) {
            reviceTv.setVisibility(View.VISIBLE);
        } else {
            reviceTv.setVisibility(View.GONE);
        }
        // Types 1 and 2 tell the patient the code gives prescription details, type 3 gives the
        // doctor's advice, and any other value gives medication suggestions.
        switch (rpType) {
            case 1:
            case 2:
                remindContentTv.setText("患者扫描二维码获取处方详情");
                break;
            case 3:
                remindContentTv.setText("患者扫描二维码获取医嘱意见");
                break;
            default:
                remindContentTv.setText("患者扫描二维码获取用药建议");
                break;
        }

    }

    public void setOnDialogClickListener(DialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setReact(boolean react) {
        isReact = react;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }


    public void setqRCodeUrl(String qRCodeUrl) {
        this.qRCodeUrl = qRCodeUrl;
    }

    public interface DialogClickListener {
        void onRevise();

        void onCancel();
    }
}
