package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

/**
 * Used to show the progress of the upload.
 */
class UploadProgressTask implements Runnable {
    final PicUploadListener listener;
    final long uploaded, total;

    UploadProgressTask(PicUploadListener listener, long uploaded, long total) {
        this.listener = listener;
        this.uploaded = uploaded;
        this.total = total;
    }

    @Override
    public void run() {
        // Casting before dividing keeps the fraction: uploaded=512, total=2048 gives 25.0. A total
        // of 0 gives Infinity or NaN rather than an exception.
        float progress = (float) (uploaded) / total * 100;
        ((FirstJourneyPicInfo) listener.picList.get(listener.index)).setProgress(progress);
        listener.adapter.notifyDataSetChanged();
    }
}
