/*
 * Camera screen that lets the user take several photos and hands their paths back to the caller
 * through the activity result. Each shot pauses the camera, saves the bitmap to the gallery on the
 * main thread, puts its path at the front of photoPaths and shows it as the preview, then resumes
 * the camera a second later if the screen is still resumed. photoPaths is the one shared list: the
 * preview screen, the delete button, the upload button and the max-count dialog all read or
 * replace it.
 */
package cn.velmeria.hospital.doctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import callback.CameraErrorListener;

import cn.velmeria.cameralibrary.MyJCameraView;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.util.ArrayList;

import app.executor.AppExecutors;

import app.common.BitmapUtils;
import app.common.ImageLoader;

/**
 * @Description: 拍照页面
 */
public class CaptureActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_capture_camera_jcv)
    private MyJCameraView cameraView;
    @FindViewById(R.id.activity_capture_photo_iv)
    private ImageView photoImageView;
    @FindViewById(R.id.activity_capture_photo_delete_ib)
    private ImageButton photoDeleteButton;

    /**
     * In reupload mode each capture tap first clears all earlier photos, so the result holds at
     * most the newest shot.
     */
    private boolean reupload;
    /**
     * Only changes the max-count message, which then names a fixed 2; the limit checked is still
     * maxNum.
     */
    private boolean payment;
    private int maxNum;
    /**
     * Tracks onResume and onPause so the delayed resume after a shot does not restart the camera
     * once the screen is paused.
     */
    private boolean activityResumed;
    /**
     * Newest path first: index 0 is the one previewed and the one the delete button removes.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * 显示最大数量提示对话框
     */
    private void showMaxNumTips() {
        // The dialog's button returns the photos taken so far with RESULT_OK.
        new CommonDialog.CommonDialogBuilder(getContext())
                .setMessage(payment ? getString(R.string.upload_capture_max_tips, 2) :
                        getString(R.string.upload_capture_photo_max_num_tips, maxNum))
                .setPositiveButton(R.string.user_upload_data, () -> finishWithResult(RESULT_OK))
                .show();
    }

    /**
     * 显示无权限对话框
     */
    private void showPermissionDenied() {
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(R.string.title_dialog_tip)
                .setMessageId(R.string.camera_permission_not_granted)
                .setPositiveButton(R.string.sure, this::finish)
                .show();
    }

    /**
     * 启动拍照界面
     *
     * @param context     上下文
     * @param reupload    是否重新上传
     * @param requestCode 请求码
     */
    public static void start(FragmentActivity context, boolean reupload, int requestCode) {
        // Uses a limit of 99 and the non-payment message.
        startForResult(context, reupload, false, 99, requestCode);
    }

    /**
     * 启动拍照界面
     *
     * @param context     上下文
     * @param reupload    是否重新上传
     * @param maxNum      最大图片数量
     * @param requestCode 请求码
     */
    public static void startForResult(FragmentActivity context, boolean reupload, boolean payment, int maxNum, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        intent.putExtra("extra_data_key_reupload", reupload);
        intent.putExtra("extra_data_key_payment", payment);
        intent.putExtra("extra_data_key_max_num", maxNum);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置权限错误回调，拍照回调
     */
    private void setCameraCallbacks() {
        // 权限错误回调
        cameraView.setErrorLisenter(new CameraErrorListener() {
            @Override
            public void onPermissionError() {
                // The dialog is shown through the main-thread executor so it is created on the UI
                // thread.
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionDenied();
                    }
                });
            }

            @Override
            public void onError() {
            }
        });

        // 拍照回调
        cameraView.setTakePictureListener(bitmap -> onPictureTaken(bitmap));

    }

    private void addPhotoPath(String path) {
        //插入队列头部
        photoPaths.add(0, path);
    }

    private boolean checkCanCapture() {
        // Capture is refused once the count reaches maxNum: with maxNum 3 and three saved photos,
        // the tip dialog shows and no picture is taken; maxNum 0 refuses every capture.
        if (photoPaths.size() >= maxNum) {
            showMaxNumTips();
            return false;
        }

        return true;
    }

    private void removeLastPhoto() {
        // Removes the photo at index 0, the newest, and the preview then shows the next one or
        // hides.
        if (photoPaths.size() > 0) {
            photoPaths.remove(0);
            refreshPreview();
        }
    }

    /**
     * 在拍照完成 图片回调后 进行预览图片的更改
     */
    private void savePhoto(Bitmap bitmap) {
        photoImageView.setVisibility(View.VISIBLE);
        photoDeleteButton.setVisibility(View.VISIBLE);
        String path = BitmapUtils.saveToGallery(bitmap);
        addPhotoPath(path);
        ImageLoader.display(photoImageView, getContext(), path);
    }

    /**
     * 恢复摄像头预览
     */
    private void resumeCamera() {
        if (!activityResumed) {
            return;
        }
        cameraView.onResume();
    }

    private void onPictureTaken(final Bitmap bitmap) {
        // The camera is paused before saving, and resumeCamera runs after 1000 ms; if the activity
        // was paused in between, that resume is skipped and onResume restarts the camera later.
        cameraView.onPause();
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> savePhoto(bitmap));
        // 一秒后恢复预览
        AppHandlerProxy.postDelayed(() -> resumeCamera(), 1000);
    }

    /**
     * 刷新预览
     */
    private void refreshPreview() {
        if (photoPaths.size() > 0) {
            photoImageView.setVisibility(View.VISIBLE);
            photoDeleteButton.setVisibility(View.VISIBLE);
            ImageLoader.display(photoImageView, getContext(), photoPaths.get(0));
        } else {
            // Clearing the drawable before hiding drops the last preview image when the list
            // becomes empty.
            photoImageView.setImageDrawable(null);
            photoImageView.setVisibility(View.GONE);
            photoDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 返回图片路径
     *
     * @param resultCode 结果代码
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_data_key_paths", photoPaths);
        setResult(resultCode, intent);

        finish();
    }

    @Override
    protected void initParams() {
        reupload = getIntent().getBooleanExtra("extra_data_key_reupload", false);
        payment = getIntent().getBooleanExtra("extra_data_key_payment", false);
        maxNum = getIntent().getIntExtra("extra_data_key_max_num", 99);  //最大图片数量,默认99
    }

    @Override
    protected void initView() {
        // 设置拍照回调
        setCameraCallbacks();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code used for CapturePreviewActivity, and the list it returns
        // replaces photoPaths. Cancel keeps this screen open with the updated list; OK finishes
        // and returns it at once.
        if (requestCode == 200) {
            if (resultCode == RESULT_CANCELED) {
                photoPaths = data.getStringArrayListExtra("extra_data_key_paths");
                refreshPreview();
            } else if (resultCode == RESULT_OK) {
                photoPaths = data.getStringArrayListExtra("extra_data_key_paths");
                finishWithResult(RESULT_OK);
            }
        }
    }

    @OnClick({R.id.activity_capture_cancel_tv,
            R.id.activity_capture_capture_ib,
            R.id.activity_capture_photo_iv,
            R.id.activity_capture_photo_delete_ib,
            R.id.activity_capture_switch_ib,
            R.id.activity_capture_upload_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_capture_cancel_tv:
                finish();
                break;
            case R.id.activity_capture_capture_ib:
                // Clears before the limit check, so in reupload mode capture is allowed again even
                // after the limit was reached.
                if (reupload) {
                    photoPaths.clear();
                    refreshPreview();
                }
                if (checkCanCapture()) {
                    Logger.logI("tag_camera", "mJCameraView.takePictures()-->");
                    cameraView.takePictures();
                }
                break;
            case R.id.activity_capture_photo_iv:
                Intent intent = new Intent(getContext(), CapturePreviewActivity.class);
                intent.putStringArrayListExtra("extra_data_key_paths", photoPaths);
                startActivityForResult(intent, 200);
                break;
            case R.id.activity_capture_photo_delete_ib:
                removeLastPhoto();
                break;
            case R.id.activity_capture_switch_ib:
                cameraView.switchCamera();
                break;
            case R.id.activity_capture_upload_tv:
                // Upload with no photos does nothing and the screen stays open.
                if (photoPaths.size() > 0) {
                    finishWithResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag before pausing the camera stops a pending delayed resume from
        // restarting it.
        activityResumed = false;
        cameraView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        cameraView.onResume();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capture;
    }


}
