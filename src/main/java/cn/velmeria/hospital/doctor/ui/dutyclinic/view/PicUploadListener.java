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

/**
 * Upload callback for the picture at position index of picList. Each callback hands its work to
 * the main thread, so list items and the adapter are only changed there.
 */
class PicUploadListener implements OnNginxUploadStateCallback {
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
    public void onUploadCancle(String s) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + s);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Nothing to do when an upload is cancelled.
            }
        });
    }

    @Override
    public void onUploadComplete(String s, int i1, String s1) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + s + ",s1:" + s1);
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(s1, index, picList, adapter));
    }

    /**
     * If s1 is not JSON or has no file_name, fileName stays empty. The dialog and item URLs are
     * then left alone, and the item gets state 2 (failed).
     */
    private void handleUploadResult(String s1, int index, List picList, FirstCourseMedicalAdapter adapter) {
        String fileName = "";

        try {
            JSONObject jsonObject = new JSONObject(s1);
            fileName = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the picture at position 0 supplies the dialog's first picture URL.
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
        // The failure task calls this too, so the dialog hears of every finished upload, whether
        // it succeeded or not.
        IssueReferralAndSuggestionDialog.onPicUploadFinished(dialog, picList, adapter);
    }


    @Override
    public void onUploadException(String s, Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + s + " ,e:" + e);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailureTask(this));

    }

    @Override
    public void onUploadProgresssChange(String s, long l, long l1, long l2) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressTask(this, l, l2));
    }
}
