package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DiagnosisContentInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

/**
 * 文字诊断输入
 * <p>
 * Writes or edits one text entry of the diagnosis advice. It opens with the text to edit, if any,
 * and on confirm returns the text together with the entry it edits (null for a new text). Empty
 * text is not returned.
 */
public class TextDiagnosisInputActivity extends BaseActivity {

    @FindViewById(R.id.activity_text_diagnosis_input_et)
    private EditText mInputEt;

    private DiagnosisContentInfo mContentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_diagnosis_input);
        ViewInjecter.inject(this);

        String defaultText = getIntent().getStringExtra("extra_data_key_default_text");
        mContentInfo = (DiagnosisContentInfo) getIntent().getSerializableExtra("extra_data_key_diagnosis_content_info");
        if (!TextUtils.isEmpty(defaultText)) {
            mInputEt.setText(defaultText);
            mInputEt.setSelection(defaultText.length());
        }
    }

    /**
     * 完成
     */
    public void rightClick(View view) {
        String text = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.text_diagnosis_input_empty);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_data_key_default_text", text);
        intent.putExtra("extra_data_key_diagnosis_content_info", mContentInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
