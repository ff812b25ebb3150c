package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;

/**
 * 选择要上传的图片
 * <p>
 * The photo picker of {@link PhotoPickerActivity} for a list that already holds some pictures:
 * a first-visit record ({@code extra_data_key_is_upload_first_journey}) holds at most nine, so
 * only as many as are still free ({@code extra_data_key_pic_count} are attached) can be picked.
 * The picked paths come back as from the picker.
 */
public class PickerUploadPhotoActivity extends PhotoPickerActivity {
    /**
     * 首诊图片最多张数
     */
    private static final int MAX_FIRST_JOURNEY_PIC_COUNT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_data_key_is_upload_first_journey", false) && !intent.hasExtra("extra_data_key_max_count")) {
            int picCount = intent.getIntExtra("extra_data_key_pic_count", 0);
            intent.putExtra("extra_data_key_max_count", MAX_FIRST_JOURNEY_PIC_COUNT - picCount);
        }
        super.onCreate(savedInstanceState);
    }
}
