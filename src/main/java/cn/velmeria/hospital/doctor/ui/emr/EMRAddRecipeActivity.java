/*
 * Screen for adding a recipe entry to a patient's medical record. It shows the record header from
 * the intent extra, lets the doctor pick a date, type details and attach pictures, then sends
 * everything through EMRRepository. Pictures live in picList, with an add tile kept last. Each
 * picked or shot image is queued in state 0, and uploadNextPic uploads them one at a time, using
 * state 1 for uploading, 2 for failed and 3 for done. PicUploadCallback and its runnables report
 * back on the main thread, matching results by uploadingPath, and each finished or failed upload
 * calls uploadNextPic again. Submitting is refused while any picture is in state 1.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EMRAddRecipeActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_emr_add_recipe_medical_no_tv)
    private TextView medicalNoTv;
    @FindViewById(R.id.activity_emr_add_recipe_medical_info_tv)
    private TextView medicalInfoTv;
    @FindViewById(R.id.activity_emr_add_recipe_date_tv)
    private TextView dateTv;
    @FindViewById(R.id.activity_emr_add_recipe_detail_et)
    private EditText detailEt;
    @FindViewById(R.id.activity_emr_add_recipe_materials_rv)
    private RecyclerView materialsRv;

    /**
     * Read in initData and used by initView and submitRecipe without a null check, so the
     * launching intent must carry this extra.
     */
    private EMRDisposalExtraInfo extraInfo;
    /**
     * Sent with the section; it starts as today's date and is replaced by onDateSet.
     */
    private String date;

    /**
     * Output path handed to the camera before it opens. It is kept in the saved instance state so
     * the 201 result can still find the file if the activity is recreated while the camera runs.
     */
    private String cameraPicPath;

    /**
     * Shared with the adapter and PicUploadCallback. The add tile is the last entry, and new
     * pictures are inserted just before it.
     */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();
    EMRMedicalMaterialUploadAdapter adapter;
    /**
     * Path of the upload in progress; callbacks compare their own path with it and drop their
     * results once it changes.
     */
    String uploadingPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_add_recipe;
    }

    @Override
    protected void initData() {
        extraInfo = (EMRDisposalExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        date = DateUtils.getTodayDate();
    }

    @Override
    protected void initView() {
        medicalNoTv.setText("病历" + extraInfo.getMedicalNo() + ":");
        medicalInfoTv.setText(extraInfo.getPatientName() + " " + extraInfo.getGender() + " " + extraInfo.getAge());
        dateTv.setText(date);

        // The add tile is the item flagged isAdd; the browse, upload and submit loops skip it.
        FirstJourneyPicInfo pic = new FirstJourneyPicInfo();
        pic.setAdd(true);
        pic.setUpLoadState(3);
        picList.add(pic);

        adapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);
        materialsRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        materialsRv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * Handles taps on a picture, its delete icon and its retry icon; position is the adapter row,
     * which equals the picList index.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_emr_medical_material_upload_pic_iv:
                // The last row is the add tile, so tapping it opens the picker instead of the
                // browser.
                if (position == adapter.getData().size() - 1) {
                    // 点击添加图片
                    openPicPicker();
                    return;
                }
                // Both lists cover every real picture in list order, so the tapped position also
                // indexes the same picture in the browser, because the add tile sits after all of
                // them.
                ArrayList<String> picPathList = new ArrayList<>();
                ArrayList<String> picServerPathList = new ArrayList<>();
                for (FirstJourneyPicInfo info : picList) {
                    if (info.isAdd()) {
                        continue;
                    }
                    picPathList.add(info.getPicPath());
                    picServerPathList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
                }
                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
                intent.putExtra("extra_data_key_server_url", picServerPathList);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
                break;
            case R.id.item_emr_medical_material_upload_delete_iv:
                // Removing shifts later positions. In-flight callbacks find their item by path;
                // if the removed picture was uploading, the next waiting one starts.
                FirstJourneyPicInfo removed = picList.remove(position);
                this.adapter.notifyDataSetChanged();
                if (removed.getUpLoadState() == 1) {
                    uploadNextPic();
                }
                break;
            case R.id.item_emr_medical_material_upload_fail_retry_iv:
                // Retry only resets the item to waiting; uploadNextPic starts it at once if
                // nothing is uploading, otherwise it waits its turn.
                picList.get(position).setUpLoadState(0);
                this.adapter.notifyItemChanged(position);
                uploadNextPic();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path lost when the activity was recreated.
        if (savedInstanceState != null) {
            cameraPicPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraPicPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot leaves the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200:// 相册
                if (data != null) {
                    List<String> imgPaths = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" + "通过选择相册的图片路径：" + imgPaths);
                    for (String imgPath : imgPaths) {
                        // The name includes picList.size(), which grows with each added copy, so
                        // images copied within the same millisecond still get distinct names.
                        String newImgPath = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                        FileUtil.copyFile(imgPath, newImgPath);
                        // Only copies that exist on disk are queued; a failed copy is dropped
                        // without notice.
                        if (FileUtil.isFileExist(newImgPath)) {
                            FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                            picInfo.setPicPath(newImgPath);
                            picInfo.setUpLoadState(0);
                            // Inserting at size - 1 keeps the add tile last.
                            picList.add(picList.size() - 1, picInfo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // One call is enough, since each finished upload starts the next.
                    uploadNextPic();
                }

                break;
            case 201:// 相机
                // Null if the picker was never opened in this instance and no path was restored.
                if (cameraPicPath == null) {
                    return;
                }
                File file = new File(cameraPicPath);
                // The camera can report success without having written the file.
                if (!file.exists()) {
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" + "file.exists()：" + file.exists());
                    return;
                }
                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                picInfo.setPicPath(cameraPicPath);
                picInfo.setUpLoadState(0);
                picList.add(picList.size() - 1, picInfo);
                adapter.notifyDataSetChanged();
                uploadNextPic();// 开启上传
                Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()" + "通过相机拍摄的图片路径：" + cameraPicPath);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.activity_emr_add_recipe_date_ll, R.id.activity_emr_add_recipe_sure_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_emr_add_recipe_date_ll:
                KeyboardUtils.hideSoftInput(detailEt);
                showDatePicker();
                break;
            case R.id.activity_emr_add_recipe_sure_btn:
                submitRecipe();
                break;
        }
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Calendar months count from 0, so a month index of 4 is written as 5; parts are not
        // zero-padded.
        date = year + "-" + (month + 1) + "-" + dayOfMonth;
        dateTv.setText(date);
    }

    private void showDatePicker() {
        // The picker always opens at today, not at the date chosen earlier.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getThisActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, (view, year1, month1, dayOfMonth) -> EMRAddRecipeActivity.this.onDateSet(view, year1, month1, dayOfMonth), year, month, day);
        dialog.show();
    }

    private void openPicPicker() {
        KeyboardUtils.hideSoftInput(detailEt);
        // A fresh path is set before the dialog shows, so the camera writes there and the 201
        // result reads the same path.
        cameraPicPath = StorageManager.getInstance().getPicDirPath() + System.currentTimeMillis() + ".jpg";
        new PhotoPickerDialog()
                .setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraPicPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    /**
     * Serial upload queue. It returns if any item is in state 1. Otherwise it takes the first
     * state-0 item in list order, converts and compresses it, marks it 1 and starts its upload.
     * When nothing is waiting, no upload runs.
     */
    void uploadNextPic() {
        // 等待上传，如果当前有正在上传的照片则不继续上传
        boolean isUploading = false;
        for (FirstJourneyPicInfo info : picList) {
            if (info.isAdd()) {
                continue;
            }
            if (info.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }

        for (int i = 0; i < picList.size(); i++) {
            if (picList.get(i).isAdd()) {
                continue;
            }
            String picPath = picList.get(i).getPicPath();
            if (picList.get(i).getUpLoadState() == 0) {
                // The extension is taken after the last dot. For example, "123_0.PNG" gives "PNG",
                // which matches, and the converted file becomes "123_0.jpg"; other extensions are
                // uploaded as they are.
                String ext = picPath.substring(picPath.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);

                if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {
                    String destPath = picPath.replace(ext, "jpg");
                    BitmapUtil.savePNG2JPEG(picPath, destPath);
                    BitmapUtil.compressImageFile(destPath);
                    picPath = destPath;
                }
                // Marked before the request starts, so further calls see an upload in progress and
                // return.
                picList.get(i).setUpLoadState(1);
                uploadPic(picPath, i);
                return;
            }
        }
    }

    /**
     * Requires non-blank detail text and no picture mid-upload, then sends the section and closes
     * the screen on success.
     */
    private void submitRecipe() {
        String detail = detailEt.getText().toString().trim();
        if (StringUtils.isEmpty(detail)) {
            ToastUtils.showShort("请输入详细内容");
            return;
        }
        // Comma-separated server names of finished pictures, in list order; waiting or failed
        // pictures are left out.
        StringBuffer imgUrls = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo picInfo = picList.get(i);
            if (!picInfo.isAdd()) {
                if (picInfo.getUpLoadState() == 3) {
                    if (imgUrls.length() > 0) {
                        imgUrls.append(",");
                    }
                    imgUrls.append(picInfo.getServiceUrl());
                } else if (picInfo.getUpLoadState() == 1) {
                    ToastUtils.showShort("您有照片正在上传，请稍候");
                    return;
                }
            }
        }
        // The dialog is dismissed in onFinish, whichever way the request ends.
        ProgressDialog dialog = showProgressDialog(R.string.data_uploading);
        EMRRepository.getInstance().updateEmrSection(extraInfo.getMedicalId(), date, detail, imgUrls.toString(), new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                ToastUtils.showShort("处方添加成功，您可以在病历详情中进行查看");

                // The event carries the medical id so that listeners can reload that record.
                EventBus.getDefault().post(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));

                finish();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * uploadingPath must be set before PicUploadCallback is built, because its constructor copies
     * it; the position passed is only a starting value.
     */
    private void uploadPic(String path, int position) {
        uploadingPath = path;
        ImageUploadRequest request = new ImageUploadRequest(new PicUploadCallback(this, position));
        request.setFilePath(path);
        request.setExt("jpg");
        request.upload();
    }

}
