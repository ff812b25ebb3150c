/*
 * Lets the signed-in doctor attach up to two pictures for each of five credential categories and
 * submit them for real-name approval. On start it loads an existing pre-approval record, whose
 * details and pictures fill the screen, or, when that comes back null, only the doctor's base
 * details. Tapping an empty slot stores the slot's numeric code in pendingPictureType and opens a
 * picker. onActivityResult routes the chosen or photographed file to uploadImage, whose completion
 * callback builds a picture entity and hands it to showPictureSlot on the main thread. The five
 * two-element arrays are the state shared by the click handlers, deletion and submission, and
 * submission sends their non-null entries.
 */
package cn.velmeria.hospital.doctor.ui.user;

import app.api.DoctorApi;
import app.api.PrescriptionApi;
import app.common.ImageLoader;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.upload.request.ThumbnailUploadRequest;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreDoctorPictureListInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import storage.StorageManager;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类实现拍摄照片实现实名认证
 *
 */

public class RealNameApplyActivity extends NewBaseActivity {
    //申请医生id
    private int doctorId;
    /**
     * Both repositories are taken as shared instances when the activity is built; prescriptionRepo
     * serves the pre-approval record and the final submission, while doctorRepo serves only the
     * fallback base details.
     */
    private PrescriptionApi prescriptionRepo = PrescriptionRepository.getInstance();
    private DoctorApi doctorRepo = DoctorRepository.getInstance();

    @FindViewById(value = R.id.act_real_name_apply_doctor_name_value_tv)
    private TextView doctorNameTv;
    @FindViewById(R.id.act_real_name_apply_doctor_phone_number_value_tv)
    private TextView doctorPhoneTv;
    @FindViewById(R.id.act_real_name_apply_doctor_department_value_tv)
    private TextView doctorDepartmentTv;
    @FindViewById(R.id.act_real_name_apply_doctor_hospital_value_tv)
    private TextView doctorHospitalTv;
    @FindViewById(R.id.act_real_name_apply_doctor_professional_value_tv)
    private TextView doctorProfessionalTv;

    @FindViewById(value = R.id.act_real_name_apply_id_card_1_iv)
    private ImageView idCard1Iv;
    @FindViewById(value = R.id.act_real_name_apply_id_card_1_tv)
    private TextView idCard1Tv;
    @FindViewById(value = R.id.act_real_name_apply_id_card_2_iv)
    private ImageView idCard2Iv;
    @FindViewById(value = R.id.act_real_name_apply_id_card_2_tv)
    private TextView idCard2Tv;

    @FindViewById(value = R.id.act_real_name_apply_work_card_1_iv)
    private ImageView workCard1Iv;
    @FindViewById(value = R.id.act_real_name_apply_work_card_1_tv)
    private TextView workCard1Tv;
    @FindViewById(value = R.id.act_real_name_apply_work_card_2_iv)
    private ImageView workCard2Iv;
    @FindViewById(value = R.id.act_real_name_apply_work_card_2_tv)
    private TextView workCard2Tv;

    @FindViewById(value = R.id.act_real_name_apply_medical_auth_1_iv)
    private ImageView medicalAuth1Iv;
    @FindViewById(value = R.id.act_real_name_apply_medical_auth_1_tv)
    private TextView medicalAuth1Tv;
    @FindViewById(value = R.id.act_real_name_apply_medical_auth_2_iv)
    private ImageView medicalAuth2Iv;
    @FindViewById(value = R.id.act_real_name_apply_medical_auth_2_tv)
    private TextView medicalAuth2Tv;

    @FindViewById(value = R.id.act_real_name_apply_practice_card_1_iv)
    private ImageView practiceCard1Iv;
    @FindViewById(value = R.id.act_real_name_apply_practice_card_1_tv)
    private TextView practiceCard1Tv;
    @FindViewById(value = R.id.act_real_name_apply_practice_card_2_iv)
    private ImageView practiceCard2Iv;
    @FindViewById(value = R.id.act_real_name_apply_practice_card_2_tv)
    private TextView practiceCard2Tv;

    @FindViewById(R.id.act_real_name_apply_level_card_1_iv)
    private ImageView levelCard1Iv;
    @FindViewById(R.id.act_real_name_apply_level_card_1_tv)
    private TextView levelCard1Tv;
    @FindViewById(R.id.act_real_name_apply_level_card_2_iv)
    private ImageView levelCard2Iv;
    @FindViewById(R.id.act_real_name_apply_level_card_2_tv)
    private TextView levelCard2Tv;

    @FindViewById(value = R.id.act_prescription_real_name_auth_submit_audit_tv)
    private TextView submitAuditTv;

    /**
     * Injected session; initParams dereferences its user info to get the doctor id, so it has to
     * be populated by the time initParams runs.
     */
    @AppApplication.Inject
    private UserSession appSession;
    //图片保存路径
    private String picturePath;
    /**
     * Slot code of the picture being picked, for example 1 or 11 for the two idCard slots;
     * openPictureChooser sets it and onActivityResult reads it to decide which slot the upload
     * fills.
     */
    private int pendingPictureType;

    //每类证件最多两张图片
    private PreDoctorPictureListInfo[] idCardPictures = new PreDoctorPictureListInfo[2];
    /**
     * In every array, index 0 is the first on-screen slot and index 1 the second; a null entry
     * means the slot is empty, which is what the click handlers and onSubmitClick test.
     */
    private PreDoctorPictureListInfo[] workCardPictures = new PreDoctorPictureListInfo[2];
    private PreDoctorPictureListInfo[] medicalAuthPictures = new PreDoctorPictureListInfo[2];
    private PreDoctorPictureListInfo[] practiceCardPictures = new PreDoctorPictureListInfo[2];
    private PreDoctorPictureListInfo[] levelCardPictures = new PreDoctorPictureListInfo[2];

    @Override
    protected int getLayoutId() {
        return R.layout.act_real_name_apply;
    }

    @Override
    protected void initParams() {
        // The same id is used for the pre-approval lookup, the base-info fallback and the
        // submission.
        doctorId = appSession.getUserInfo().getUserId();
    }

    @Override
    protected void initView() {
        // Submit is always clickable; the required-picture checks run in onSubmitClick at click
        // time.
        submitAuditTv.setOnClickListener(v -> onSubmitClick(v));
        bindPictureClicks();
        loadDoctorInfo();
    }

    private void loadDoctorInfo() {
        // A non-null pre-approval record fills both the text fields and the existing pictures;
        // only a null record triggers the second request, which fills the text fields alone and
        // leaves every slot empty.
        prescriptionRepo.getPreApproveDoctor(doctorId, new ResultCallback<PreApproveDoctorInfo>() {
            @Override
            public void onSuccess(PreApproveDoctorInfo doctorBaseInfo, ResponseStatus status) {
                if (doctorBaseInfo != null) {
                    showApproveDetail(RealNameApplyActivity.this, doctorBaseInfo);
                } else {
                    doctorRepo.getDoctorBase(doctorId, new ResultCallback<DoctorBaseInfo>() {
                        @Override
                        public void onSuccess(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
                            showDoctorInfo(RealNameApplyActivity.this, doctorBaseInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each listener forwards to a handler that chooses between picking and deleting from the
     * current array entry, so a slot's behaviour changes as soon as its entry is set or cleared.
     */
    private void bindPictureClicks() {
        idCard1Iv.setOnClickListener(v -> onIdCard1Click(v));
        idCard2Iv.setOnClickListener(v -> onIdCard2Click(v));
        workCard1Iv.setOnClickListener(v -> onWorkCard1Click(v));
        workCard2Iv.setOnClickListener(v -> onWorkCard2Click(v));
        medicalAuth1Iv.setOnClickListener(v -> onMedicalAuth1Click(v));
        medicalAuth2Iv.setOnClickListener(v -> onMedicalAuth2Click(v));
        practiceCard1Iv.setOnClickListener(v -> onPracticeCard1Click(v));
        practiceCard2Iv.setOnClickListener(v -> onPracticeCard2Click(v));
        levelCard1Iv.setOnClickListener(v -> onLevelCard1Click(v));
        levelCard2Iv.setOnClickListener(v -> onLevelCard2Click(v));
    }

    /**
     * Each slot handler has this shape: an empty array entry opens the picker with the slot's
     * code, and a filled one asks to delete with the same code. idCard uses 1 and 11, workCard 13
     * and 131, medicalAuth 3 and 31, practiceCard 2 and 21, and levelCard 10 and 101.
     */
    private void onIdCard1Click(View v) {
        if (idCardPictures[0] == null) {
            openPictureChooser(1);
        } else {
            confirmDeletePicture(1);
        }
    }

    /**
     * Second levelCard slot, code 101; apart from the array index and code, it matches
     * onIdCard1Click.
     */
    private void onLevelCard2Click(View v) {
        if (levelCardPictures[1] == null) {
            openPictureChooser(101);
        } else {
            confirmDeletePicture(101);
        }
    }

    private void onIdCard2Click(View v) {
        if (idCardPictures[1] == null) {
            openPictureChooser(11);
        } else {
            confirmDeletePicture(11);
        }
    }

    private void onWorkCard1Click(View v) {
        if (workCardPictures[0] == null) {
            openPictureChooser(13);
        } else {
            confirmDeletePicture(13);
        }
    }

    private void onWorkCard2Click(View v) {
        if (workCardPictures[1] == null) {
            openPictureChooser(131);
        } else {
            confirmDeletePicture(131);
        }
    }

    private void onMedicalAuth1Click(View v) {
        if (medicalAuthPictures[0] == null) {
            openPictureChooser(3);
        } else {
            confirmDeletePicture(3);
        }
    }

    private void onMedicalAuth2Click(View v) {
        if (medicalAuthPictures[1] == null) {
            openPictureChooser(31);
        } else {
            confirmDeletePicture(31);
        }
    }

    private void onPracticeCard1Click(View v) {
        if (practiceCardPictures[0] == null) {
            openPictureChooser(2);
        } else {
            confirmDeletePicture(2);
        }
    }

    private void onPracticeCard2Click(View v) {
        if (practiceCardPictures[1] == null) {
            openPictureChooser(21);
        } else {
            confirmDeletePicture(21);
        }
    }

    private void onLevelCard1Click(View v) {
        if (levelCardPictures[0] == null) {
            openPictureChooser(10);
        } else {
            confirmDeletePicture(10);
        }
    }

    /**
     * idCard, medicalAuth and practiceCard pictures each need at least one of their two slots
     * filled, while workCard and levelCard are optional. The checks run in this order, so with
     * nothing uploaded only the identity-card toast appears.
     */
    private void onSubmitClick(View v) {
        if (idCardPictures[0] == null && idCardPictures[1] == null) {
            ToastUtils.showShort("请上传身份证照片");
            return;
        }
        if (medicalAuthPictures[0] == null && medicalAuthPictures[1] == null) {
            ToastUtils.showShort("请上传医生资格照");
            return;
        }
        if (practiceCardPictures[0] == null && practiceCardPictures[1] == null) {
            ToastUtils.showShort("请上传医生执业照");
            return;
        }
        submitPictures(collectPictures());
    }

    /**
     * Builds the submission list in a fixed order: idCard, workCard, medicalAuth, practiceCard,
     * then levelCard. Within each category slot 0 comes before slot 1, and empty slots are
     * skipped.
     */
    private List<PreDoctorPictureListInfo> collectPictures() {
        List<PreDoctorPictureListInfo> preDoctorPictureListInfo = new ArrayList<>();


        for (PreDoctorPictureListInfo idCard : idCardPictures) {
            if (idCard != null) {
                // Overwrites the stored entity's type with the category's first-slot code, so a
                // second-slot picture uploaded as 11 is sent as 1. Because the array holds the
                // same object, the entity on screen now also carries type 1.
                idCard.setPictureType(1);
                preDoctorPictureListInfo.add(idCard);
            }
        }

        for (PreDoctorPictureListInfo workCard : workCardPictures) {
            if (workCard != null) {
                workCard.setPictureType(13);
                preDoctorPictureListInfo.add(workCard);
            }
        }

        for (PreDoctorPictureListInfo medicalAuth : medicalAuthPictures) {
            if (medicalAuth != null) {
                medicalAuth.setPictureType(3);
                preDoctorPictureListInfo.add(medicalAuth);
            }
        }

        for (PreDoctorPictureListInfo practiceCard : practiceCardPictures) {
            if (practiceCard != null) {
                practiceCard.setPictureType(2);
                preDoctorPictureListInfo.add(practiceCard);
            }
        }

        for (PreDoctorPictureListInfo levelCard : levelCardPictures) {
            if (levelCard != null) {
                levelCard.setPictureType(10);
                preDoctorPictureListInfo.add(levelCard);
            }
        }

        return preDoctorPictureListInfo;
    }

    /**
     * 展示带有照片以及照片描述的图片展位（例如医生多张照片）
     *
     * @param preDoctorPictureListInfo 图片信息实体
     */
    private void showPictureSlot(PreDoctorPictureListInfo preDoctorPictureListInfo) {
        // Places a picture by its type code. A first-slot code fills index 0 when it is empty and
        // otherwise index 1, replacing whatever was there; a second-slot code always writes index
        // 1. Pictures from a pre-approval record are therefore placed in list order: types 1, 1, 1
        // would fill slot 0, then slot 1, then slot 1 again.
        ImageView imageView = null;
        TextView descTextView = null;
        switch (preDoctorPictureListInfo.getPictureType()) {
            case 1: {
                if (idCardPictures[0] == null) {
                    idCardPictures[0] = preDoctorPictureListInfo;
                    imageView = idCard1Iv;
                    descTextView = idCard1Tv;
                } else {
                    idCardPictures[1] = preDoctorPictureListInfo;
                    imageView = idCard2Iv;
                    descTextView = idCard2Tv;
                }
                break;
            }
            // A second-slot code needs no emptiness check here, since its handler opens the picker
            // only when index 1 is empty.
            case 11: {
                idCardPictures[1] = preDoctorPictureListInfo;
                imageView = idCard2Iv;
                descTextView = idCard2Tv;
                break;
            }
            case 13: {
                if (workCardPictures[0] == null) {
                    workCardPictures[0] = preDoctorPictureListInfo;
                    imageView = workCard1Iv;
                    descTextView = workCard1Tv;
                } else {
                    workCardPictures[1] = preDoctorPictureListInfo;
                    imageView = workCard2Iv;
                    descTextView = workCard2Tv;
                }
                break;
            }
            case 131: {
                workCardPictures[1] = preDoctorPictureListInfo;
                imageView = workCard2Iv;
                descTextView = workCard2Tv;
                break;
            }
            case 3: {
                if (medicalAuthPictures[0] == null) {
                    medicalAuthPictures[0] = preDoctorPictureListInfo;
                    imageView = medicalAuth1Iv;
                    descTextView = medicalAuth1Tv;
                } else {
                    medicalAuthPictures[1] = preDoctorPictureListInfo;
                    imageView = medicalAuth2Iv;
                    descTextView = medicalAuth2Tv;
                }
                break;
            }
            case 31: {
                medicalAuthPictures[1] = preDoctorPictureListInfo;
                imageView = medicalAuth2Iv;
                descTextView = medicalAuth2Tv;
                break;
            }
            case 2: {
                if (practiceCardPictures[0] == null) {
                    practiceCardPictures[0] = preDoctorPictureListInfo;
                    imageView = practiceCard1Iv;
                    descTextView = practiceCard1Tv;
                } else {
                    practiceCardPictures[1] = preDoctorPictureListInfo;
                    imageView = practiceCard2Iv;
                    descTextView = practiceCard2Tv;
                }
                break;
            }
            case 21: {
                practiceCardPictures[1] = preDoctorPictureListInfo;
                imageView = practiceCard2Iv;
                descTextView = practiceCard2Tv;
                break;
            }
            case 10: {
                if (levelCardPictures[0] == null) {
                    levelCardPictures[0] = preDoctorPictureListInfo;
                    imageView = levelCard1Iv;
                    descTextView = levelCard1Tv;
                } else {
                    levelCardPictures[1] = preDoctorPictureListInfo;
                    imageView = levelCard2Iv;
                    descTextView = levelCard2Tv;
                }
                break;
            }
            case 101: {
                levelCardPictures[1] = preDoctorPictureListInfo;
                imageView = levelCard2Iv;
                descTextView = levelCard2Tv;
                break;
            }
        }
        // An unrecognised type code leaves every array and view unchanged.
        if (imageView != null) {
            showPictureView(imageView, descTextView, preDoctorPictureListInfo);
        }
    }

    /**
     * 删除图片，清除已选图片并恢复默认展位
     *
     * @param pictureType 图片类型
     */
    private void deletePicture(int pictureType) {
        // Clears only the array entry named by the code and resets its view, leaving the
        // category's other slot as it is. Deleting slot 0 while slot 1 is filled leaves slot 0
        // empty until a new upload with code 1, which showPictureSlot then puts back into index 0.
        ImageView imageView = null;
        TextView descTextView = null;
        switch (pictureType) {
            case 1: {
                idCardPictures[0] = null;
                imageView = idCard1Iv;
                descTextView = idCard1Tv;
                break;
            }
            case 11: {
                idCardPictures[1] = null;
                imageView = idCard2Iv;
                descTextView = idCard2Tv;
                break;
            }
            case 13: {
                workCardPictures[0] = null;
                imageView = workCard1Iv;
                descTextView = workCard1Tv;
                break;
            }
            case 131: {
                workCardPictures[1] = null;
                imageView = workCard2Iv;
                descTextView = workCard2Tv;
                break;
            }
            case 3: {
                medicalAuthPictures[0] = null;
                imageView = medicalAuth1Iv;
                descTextView = medicalAuth1Tv;
                break;
            }
            case 31: {
                medicalAuthPictures[1] = null;
                imageView = medicalAuth2Iv;
                descTextView = medicalAuth2Tv;
                break;
            }
            case 2: {
                practiceCardPictures[0] = null;
                imageView = practiceCard1Iv;
                descTextView = practiceCard1Tv;
                break;
            }
            case 21: {
                practiceCardPictures[1] = null;
                imageView = practiceCard2Iv;
                descTextView = practiceCard2Tv;
                break;
            }
            case 10: {
                levelCardPictures[0] = null;
                imageView = levelCard1Iv;
                descTextView = levelCard1Tv;
                break;
            }
            case 101: {
                levelCardPictures[1] = null;
                imageView = levelCard2Iv;
                descTextView = levelCard2Tv;
                break;
            }
        }
        if (imageView != null) {
            showPictureView(imageView, descTextView, null);
        }
    }

    private void openPictureChooser(int pictureType) {
        // A fresh timestamp-named .jpg path in the app image folder is handed to the picker for a
        // camera shot. onActivityResult uploads this same path for request code 102, and
        // onSaveInstanceState keeps it across activity recreation.
        picturePath = StorageManager.getInstance().getImageDirPath() + System.currentTimeMillis() + ".jpg";
        //设置当前选取的图片类型
        pendingPictureType = pictureType;

        // Album results return with request code 100 and camera results with 102, the two codes
        // onActivityResult handles; the dialog is set non-cancelable and limited to one image.
        new PhotoPickerDialog().setActivity(getThisActivity()).setCancelable(false).setMaxCount(1).setAlbumRequestCode(100).setCameraRequestCode(102).setPhotoPath(picturePath).show();

    }

    /**
     * 弹窗确认是否删除图片
     */
    private void confirmDeletePicture(int pictureType) {
        // Deletion happens only on the positive button; the negative button runs doNothing, and
        // the dialog is set non-cancelable, including on outside touches.
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setMessage("确定删除该文件吗？").setNegativeButton(R.string.cancel, () -> doNothing())
                .setPositiveButton(R.string.sure, () -> deletePicture(pictureType))
                .setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    private void showPictureView(final ImageView imageView, TextView descTextView, PreDoctorPictureListInfo preDoctorInfo) {
        // A null entity hides the description and reloads the default image with an empty URL.
        // Otherwise the description is shown and the entity's URL is loaded, with the default
        // image passed for both fallback arguments.
        if (preDoctorInfo == null) {
            descTextView.setVisibility(View.GONE);

            ImageLoader.loadImage(imageView, R.mipmap.ic_pre_real_name_auth_doctor_default_img, R.mipmap.ic_pre_real_name_auth_doctor_default_img, "");
        } else {
            descTextView.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(imageView, R.mipmap.ic_pre_real_name_auth_doctor_default_img,
                    R.mipmap.ic_pre_real_name_auth_doctor_default_img, preDoctorInfo.getPictureUrl());
        }
    }

    private void uploadImage(int pictureType, String path) {
        // The extension is the text after the last dot. With no dot, lastIndexOf gives -1 and the
        // whole path is taken, which matches none of the patterns, so the file is uploaded
        // unchanged.
        String imageType = path.substring(path.lastIndexOf(".") + 1);
        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + imageType);
        // png, jpeg and jpg in any letter case are re-encoded to a new .jpg in the image folder
        // and compressed, leaving the picked file untouched; other types are uploaded as they are.
        if (imageType.matches("[pP][nN][gG]") || imageType.matches("[jJ][pP][eE][gG]") || imageType.matches("[jJ][pP][gG]")) {
            String newPath = StorageManager.getInstance().getImageDirPath() + System.currentTimeMillis() + ".jpg";
            BitmapUtil.savePNG2JPEG(path, newPath);
            BitmapUtil.compressImageFile(newPath);
            path = newPath;
        }

        // The callback needs a final copy because path may have been replaced by the converted
        // file above; the stored entity's URL is this possibly converted path.
        final String uploadPath = path;

        final ProgressDialog progressDialog = createProgressDialog("正在上传...", false);
        progressDialog.show();
        ThumbnailUploadRequest request = new ThumbnailUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes,
                                                long blockByte, long totalBytes) {
            }

            @Override
            public void onUploadException(String localPath, Exception ex) {
                // Toasts and slot updates from the upload callbacks are posted to the main-thread
                // executor rather than run on the callback's own thread.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(R.string.dc_duty_pic_upload_fail);
                    }
                });
                // Logged and dismissed directly from the callback; only the toast is posted to the
                // main thread.
                Logger.logE("tag_common", ex.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void onUploadCancle(String localPath) {
                // A cancelled upload closes the dialog without a message and leaves the slot
                // empty.
                progressDialog.dismiss();
            }

            @Override
            public void onUploadComplete(String localPath, int resultCode, String resultContent) {
                try {
                    // The server's file_name becomes pictureName, which is the value submitted
                    // later; the URL stays the local path for display. If the reply is not JSON or
                    // lacks file_name, the slot stays empty and the upload failure toast is shown.
                    // The dialog is still dismissed.
                    String fileName = new JSONObject(resultContent).getString("file_name");
                    final PreDoctorPictureListInfo preDoctorInfo = new PreDoctorPictureListInfo();
                    preDoctorInfo.setPictureName(fileName);
                    preDoctorInfo.setPictureUrl(uploadPath);
                    preDoctorInfo.setPictureType(pictureType);
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            showUploadedPicture(RealNameApplyActivity.this, preDoctorInfo);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppExecutors.getInstance().getMainThreadExecutor().execute(
                            () -> ToastUtils.showShort(R.string.dc_duty_pic_upload_fail));
                }
                progressDialog.dismiss();
            }
        });
        // The file sent is the converted path when conversion happened, and otherwise the picked
        // file itself.
        request.setFilePath(path);
        request.start();
    }

    /**
     * Each path returned by the picker is uploaded separately under the same slot code, and a null
     * list uploads nothing.
     */
    private void handlePickedImages(int pictureType, Intent data) {
        List<String> pictureFileList = ImagePicker.getPathsFromResult(data);
        if (pictureFileList != null) {
            for (String imagePath : pictureFileList) {
                uploadImage(pictureType, imagePath);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path saved in onSaveInstanceState, so a camera result
        // delivered after the activity was recreated uploads the file the camera wrote.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putString("state_camera_path", picturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and other request codes fall through the switch
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    handlePickedImages(pendingPictureType, data);
                    break;
                case 102:
                    // The camera branch does not read data; it uploads the path prepared in
                    // openPictureChooser.
                    uploadImage(pendingPictureType, picturePath);
                    break;
            }
        }
    }

    /**
     * On success the doctor is sent to the approval-state screen and this activity finishes. On
     * failure the server's message is shown and the screen stays open with its slots intact.
     */
    private void submitPictures(List<PreDoctorPictureListInfo> preDoctorPictureListInfos) {
        prescriptionRepo.setPreDoctorPictures(doctorId, preDoctorPictureListInfos, new ResultCallback<Void>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(status.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Void aVoid, ResponseStatus status) {
                ToastUtils.showShort(R.string.pre_fdd_real_name_apply_success);
                // Finishing after starting the state screen means back navigation does not return
                // to this form.
                getNavigator().startRealNameAuthStateActivity();
                finish();
            }
        });
    }

    /**
     * 展示详细的医生信息
     *
     * @param doctorInfo 医生信息
     */
    private void showDoctorBaseInfo(DoctorBaseInfo doctorInfo) {
        doctorNameTv.setText(doctorInfo.getRealName());
        doctorPhoneTv.setText(doctorInfo.getPhoneNum());
        doctorDepartmentTv.setText(doctorInfo.getDepartmentName());
        doctorHospitalTv.setText(doctorInfo.getHospitalName());
        doctorProfessionalTv.setText(doctorInfo.getDoctorLevel());
    }

    private void showApproveInfo(PreApproveDoctorInfo approveDoctorInfo) {
        doctorNameTv.setText(approveDoctorInfo.getRealName());
        doctorPhoneTv.setText(approveDoctorInfo.getPhoneNum());
        doctorDepartmentTv.setText(approveDoctorInfo.getDepartmentName());
        doctorHospitalTv.setText(approveDoctorInfo.getHospitalName());
        doctorProfessionalTv.setText(approveDoctorInfo.getDoctorLevel());
        // Existing pictures are placed one by one through showPictureSlot, so slot assignment
        // follows list order; a null list leaves every slot empty.
        if (approveDoctorInfo.getPictureList() != null) {
            for (PreDoctorPictureListInfo preDoctorInfo : approveDoctorInfo.getPictureList()) {
                showPictureSlot(preDoctorInfo);
            }
        }
    }

    /**
     * Used as the negative-button action, so choosing cancel leaves everything unchanged.
     */
    private static void doNothing() {
    }

    /**
     * The three static helpers are what the asynchronous callbacks call to reach the instance
     * methods on the given activity.
     */
    static void showApproveDetail(RealNameApplyActivity realNameApplyActivity,
                                  PreApproveDoctorInfo approveDoctorInfo) {
        realNameApplyActivity.showApproveInfo(approveDoctorInfo);
    }

    static void showDoctorInfo(RealNameApplyActivity realNameApplyActivity,
                               DoctorBaseInfo doctorInfo) {
        realNameApplyActivity.showDoctorBaseInfo(doctorInfo);
    }

    static void showUploadedPicture(RealNameApplyActivity realNameApplyActivity,
                                    PreDoctorPictureListInfo preDoctorInfo) {
        realNameApplyActivity.showPictureSlot(preDoctorInfo);
    }
}
