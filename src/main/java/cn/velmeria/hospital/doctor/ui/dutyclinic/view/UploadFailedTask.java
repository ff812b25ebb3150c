package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

class UploadFailedTask implements Runnable {
    final PicUploadCallback callback;

    UploadFailedTask(PicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        PicUploadCallback callback1 = callback;
        ((FirstJourneyPicInfo) (callback1.uploadList.get(callback1.position))).setUpLoadState(2);
        callback.adapter.notifyDataSetChanged();
        PicUploadCallback callback2 = callback;
        callback2.dialog.startUpload(callback2.uploadList, callback2.adapter);
    }
}
