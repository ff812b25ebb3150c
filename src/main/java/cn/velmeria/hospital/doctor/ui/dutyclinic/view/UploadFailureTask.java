/*
 * Runs on the main thread after an upload exception and ends with the same dialog call as a
 * completed upload, so the dialog hears about this picture either way.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

/**
 * Marks the picture's upload as failed.
 */
class UploadFailureTask implements Runnable {
    final PicUploadListener listener;

    UploadFailureTask(PicUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((FirstJourneyPicInfo) listener.picList.get(listener.index)).setUpLoadState(2);
        listener.adapter.notifyDataSetChanged();
        IssueReferralAndSuggestionDialog.onPicUploadFinished(listener.dialog, listener.picList, listener.adapter);
    }
}
