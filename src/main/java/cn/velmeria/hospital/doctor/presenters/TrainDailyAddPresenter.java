/*
 * Backs the screen that adds or edits a training daily entry: it either updates an existing
 * TrainDaily or submits a new one built from TrainDetails, and uploads a picture for it. The host
 * sets one of the two models through the setters; onCreate shows an existing entry, and
 * updateTrainDaily picks its branch by which model is set. uploadPic turns PNG, JPEG and JPG files
 * into a compressed JPG, shows a non-cancelable progress dialog, and posts success or a retry
 * dialog to the main thread; the view receives the original path with the server's file_name.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.upload.request.LogUploadRequest;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import android.app.ProgressDialog;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDailyAddController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainDailyAddPresenter implements TrainDailyAddController.Presenter {

    private static final String TAG = "TrainDailyAddPresenter";
    private TrainDailyAddController.View view;
    private TrainService repository;

    /**
     * Set when editing an existing entry; takes priority over trainDetails in updateTrainDaily.
     */
    private TrainDaily trainDaily;

    /**
     * Used only when trainDaily is null; its place clock info supplies the place id for a new
     * entry.
     */
    private TrainDetails trainDetails;

    public TrainDailyAddPresenter(TrainDailyAddController.View mainAddView) {
        view = mainAddView;
        repository = TrainRepository.getInstance();
    }

    private void retryUpload(String filePath) {
        uploadPic(filePath);
    }

    private void showUploadFailDialog(final String filePath) {
        // Cancel does nothing; retry reruns the whole uploadPic on the original path, so a PNG is
        // converted again.
        new CommonDialog.CommonDialogBuilder(view.context()).setMessage(R.string.dc_duty_pic_upload_fail)
                .setNegativeButton(R.string.dc_duty_upload_cancel, TrainDailyAddPresenter::ignoreCancel)
                .setPositiveButton(R.string.dc_duty_upload_retry, () -> retryUpload(filePath))
                .show();
    }

    private static void ignoreCancel() {
    }

    /**
     * The dialog is shown before being returned; with isCancelAble false only code can close it,
     * as the upload callbacks do.
     */
    protected ProgressDialog createProgressDialog(String message, boolean isCancelAble) {
        ProgressDialog pd = new ProgressDialog(view.context());
        pd.setIndeterminate(false);
        pd.setMessage(message);
        pd.show();
        pd.setCancelable(isCancelAble);
        return pd;
    }

    @Override
    public void onCreate() {
        Logger.I(TAG + "#onCreate");
        if (trainDaily != null) {
            Logger.I(TAG + "#onCreate:trainDaily" + trainDaily.toString());
            view.showTrainDaily(trainDaily);
        }
    }


    @Override
    public void updateTrainDaily(int isWork, String content, String picPath, String article) {
        // An existing entry passes 1 as the first argument with its own learn, student, pt, period
        // and place ids; a new entry passes 0 and an empty learn id.
        if (trainDaily != null) {
            repository.submitTrainApplication(1, trainDaily.getLearnId(), trainDaily.getStudentId(),
                    trainDaily.getPtId(), trainDaily.getPeriodId(), trainDaily.getPlaceId(),
                    isWork, content, picPath, article, new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String data, ResponseStatus status) {
                            view.onSubmitSuccess(data, status);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs whenever the callback finishes, after the base handling, in
                            // both branches.
                            view.onSubmitFinish();
                        }
                    });
        } else if (trainDetails.getPlaceClockInfo() != null) {
            repository.submitTrainApplication(0,"",trainDetails.getStudentId(),trainDetails.getPtId(),trainDetails.getPeriodId(),
                    trainDetails.getPlaceClockInfo().getPlaceId(),isWork,content,picPath,article,new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String data, ResponseStatus status) {
                            view.onSubmitSuccess(data, status);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            view.onSubmitFinish();
                        }
                    });
        }

    }

    @Override
    public void uploadPic(final String path) {
        // Text after the last dot; with no dot, lastIndexOf gives -1 and the whole path becomes
        // the suffix, e.g. /tmp/photo, which matches no pattern and is uploaded as is.
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        Logger.I(TAG + "#uploadPic" + path);
        final String uploadPath;
        // Each pattern matches the whole suffix in any letter case: e.g. PnG or JPEG is converted,
        // while gif or webp is sent unchanged.
        if (!suffix.matches("[pP][nN][gG]") && !suffix.matches("[jJ][pP][eE][gG]") && !suffix.matches("[jJ][pP][gG]")) {
            uploadPath = path;
        } else {
            // Only the suffix after the last dot is swapped, e.g. /png/a.png becomes
            // /png/a.jpg.
            uploadPath = path.substring(0, path.lastIndexOf(".") + 1) + "jpg";
            // For a .jpg source uploadPath equals path, so both helper calls are given the picked
            // file itself.
            BitmapUtil.savePNG2JPEG(path, uploadPath);
            BitmapUtil.compressImageFile(uploadPath);
        }
        final ProgressDialog dialog = createProgressDialog("正在上传...", false);
        dialog.show();
        LogUploadRequest imageUploadRequest = new LogUploadRequest(new OnNginxUploadStateCallback() {

            private void showFailDialog(String filePath) {
                TrainDailyAddPresenter.this.showUploadFailDialog(filePath);
            }

            @Override
            public void onUploadProgresssChange(String uploadId, long currWrite, long currTotalWrite,
                                                long currTotalSize) {

            }

            @Override
            public void onUploadException(String uploadId, Exception exception) {
                dialog.dismiss();
                // Building the retry dialog is posted to the main-thread executor, since Android
                // dialogs must be created on the UI thread.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> showFailDialog(path));
            }

            @Override
            public void onUploadComplete(String uploadId, int httpResponseCode, String httpResponseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResponseBody);
                    Logger.I(TAG + "#onUploadComplete:" + httpResponseBody);
                    // A body without file_name throws here and shows the fail dialog. The progress
                    // dialog still closes.
                    final String fileName = jsonObject.getString("file_name");
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Hands the picked path and the server's file name to the view on the
                            // main thread.
                            view.onPicUploadSuccess(path, fileName);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> showFailDialog(path));
                }
                // Runs after either the success post or the fail post, so the progress dialog
                // closes in both cases while the view update happens later on the main thread.
                dialog.dismiss();
            }

            @Override
            public void onUploadCancle(String uploadId) {
                // A cancelled upload only closes the progress dialog; neither the view nor the
                // retry dialog is involved.
                dialog.dismiss();
            }
        });
        // The converted path is uploaded, while the callbacks report the original path.
        imageUploadRequest.setFilePath(uploadPath);
        imageUploadRequest.start();
    }

    @Override
    public void destroy() {

    }

    public void setTrainDaily(TrainDaily trainDaily) {
        Logger.I(TAG + "#setTrainDaily");
        this.trainDaily = trainDaily;

    }

    public void setTrainDetails(TrainDetails trainDetails) {
        Logger.I(TAG + "#setTrainDetails");
        this.trainDetails = trainDetails;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
