package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import app.executor.AppExecutors;
import app.rounds.adapter.FirstCourseMedicalAdapter;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one callback per upload, holding the shared list and the item's index. Every event is
 * moved to the main thread before the list or adapter is touched.
 */
class PicUploadCallback implements OnNginxUploadStateCallback {
    final PaientInformationDialog dialog;
    final List uploadList;
    final int position;
    final FirstCourseMedicalAdapter adapter;

    PicUploadCallback(PaientInformationDialog dialog, List list, int position, FirstCourseMedicalAdapter adapter) {
        this.dialog = dialog;
        this.uploadList = list;
        this.position = position;
        this.adapter = adapter;
    }

    /**
     * If the response cannot be parsed or has no file_name, fileName stays empty. The item is
     * still marked 3 but keeps its previous service URL.
     */
    private void handleUploadResult(java.lang.String response, int index, List<FirstJourneyPicInfo> list, final FirstCourseMedicalAdapter adapter) {
        java.lang.String fileName = "";
        try {
            JSONObject json = new JSONObject(response);
            fileName = json.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the item at index 0 is reported through uploadFirstJourneyRequester.
        if (index == 0) {
            if (!StringUtils.isEmpty(fileName)) {
                dialog.uploadFirstJourneyRequester(fileName);
            }
        }
        list.get(index).setUpLoadState(3);
        if (!StringUtils.isEmpty(fileName)) {
            list.get(index).setServiceUrl(fileName);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + list);
        adapter.notifyDataSetChanged();
        // This continues the chain with the next waiting item.
        dialog.startUpload(list, adapter);
    }

    @Override
    public void onUploadCancle(java.lang.String s) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + s);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onUploadComplete(java.lang.String s, int i, java.lang.String s1) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + s + ",s1:" + s1);
        PicUploadCallback callback = this;
        // s1 is treated as the response body, and the stored position picks the item to update.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> callback.handleUploadResult(s1, position, uploadList, adapter));
    }

    @Override
    public void onUploadException(java.lang.String s, java.lang.Exception e) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + s + " ,e:" + e);

        // A failure marks the item 2 and moves on, so one bad file does not stall the others.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailedTask(this));
    }

    @Override
    public void onUploadProgresssChange(java.lang.String s, long l, long l1, long l2) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + s + ",l:" + l + ",l1:" + l1 + ",l2:" + l2);

        // l is passed as bytes sent and l2 as the total.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressTask(this, l, l2));
    }
}
