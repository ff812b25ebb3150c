/*
 * Applies one picture's upload callbacks to its entry in a picture list shown by an adapter inside
 * a referral dialog. Each callback logs, then posts its work to the main-thread executor. A
 * completed upload is parsed right here, while failures and progress are handed to task classes
 * that read this listener's package-visible fields. Completion and failure both update the item at
 * index, refresh the adapter and then report to the dialog; state 3 means uploaded and 2 means
 * failed.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.executor.AppExecutors;

import app.rounds.adapter.FirstCourseMedicalAdapter;

class PicUploadListener implements OnNginxUploadStateCallback {
    /**
     * Items are cast to FirstJourneyPicInfo when read, so index must still point at this picture
     * when each posted task runs.
     */
    final List picList;
    final int index;
    final FirstCourseMedicalAdapter adapter;
    final IssueReferralAndSuggestionDialog dialog;

    PicUploadListener(IssueReferralAndSuggestionDialog dialog, List picList,
                      int index, FirstCourseMedicalAdapter adapter) {
        this.dialog = dialog;
        this.picList = picList;
        this.index = index;
        this.adapter = adapter;
    }

    @Override
    public void onUploadCancle(String localPath) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
        // A cancel posts an empty runnable, so the item's state and the adapter stay as they were.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing to do when an upload is cancelled.
            }
        });
    }

    @Override
    public void onUploadComplete(String localPath, int code, String content) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
        // Handling runs on the main-thread executor because it calls the adapter's
        // notifyDataSetChanged.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(content, index, picList, adapter));
    }

    /**
     * If content is not JSON or has no file_name, fileName stays empty. The dialog and item URLs are
     * then left alone, and the item gets state 2 (failed).
     */
    private void handleUploadResult(String content, int index, List picList, FirstCourseMedicalAdapter adapter) {
        String fileName = "";

        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws JSONException when the key is missing, and the catch below then
            // leaves fileName empty.
            fileName = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the picture at index 0 feeds the dialog's first-picture URL.
        if (index == 0 && !StringUtils.isEmpty(fileName)) {
            //获取第一张图片的 url
            IssueReferralAndSuggestionDialog.setFirstPicUrl(dialog, fileName);
        }
        ((FirstJourneyPicInfo) picList.get(index)).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
        if (!StringUtils.isEmpty(fileName)) {
            ((FirstJourneyPicInfo) picList.get(index)).setServiceUrl(fileName);
        }

        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + picList);
        adapter.notifyDataSetChanged();
        // Called after the adapter refresh, once the item's final state is set.
        IssueReferralAndSuggestionDialog.onPicUploadFinished(dialog, picList, adapter);
    }


    @Override
    public void onUploadException(String localPath, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
        // The task reads picList, index, adapter and dialog back from this listener.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailureTask(this));

    }

    @Override
    public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
        // Only the sent and total byte counts reach the task; blockByte is logged and nothing
        // more.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressTask(this, successBytes, totalBytes));
    }
}
