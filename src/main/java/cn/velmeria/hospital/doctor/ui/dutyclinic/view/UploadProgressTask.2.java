package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

class UploadProgressTask implements Runnable {
    final PicUploadCallback callback;
    final long uploaded;
    final long total;

    UploadProgressTask(PicUploadCallback callback, long l, long l1) {
        this.callback = callback;
        this.uploaded = l;
        this.total = l1;
    }

    @Override
    public void run() {
        // This is a percentage: 512 of 2048 gives 25.0. A total of 0 yields NaN or Infinity under
        // float division.
        float f = (float) uploaded / (float) total * 100.0F;
        PicUploadCallback callback1 = callback;
        ((FirstJourneyPicInfo) (callback1.uploadList.get(callback1.position))).setProgress(f);
        callback.adapter.notifyDataSetChanged();
    }
}
