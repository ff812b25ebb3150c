package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

/**
 * Used to show the progress of the upload.
 */
class UploadProgressTask implements Runnable {
    final PicUploadListener listener;
    final long l, l2;

    UploadProgressTask(PicUploadListener listener, long l, long l2) {
        this.listener = listener;
        this.l = l;
        this.l2 = l2;
    }

    @Override
    public void run() {
        // Casting before dividing keeps the fraction: l=512, l2=2048 gives 25.0. An l2 of 0 gives
        // Infinity or NaN rather than an exception.
        float progress = (float) (l) / l2 * 100;
        ((FirstJourneyPicInfo) listener.picList.get(listener.index)).setProgress(progress);
        listener.adapter.notifyDataSetChanged();
    }
}
