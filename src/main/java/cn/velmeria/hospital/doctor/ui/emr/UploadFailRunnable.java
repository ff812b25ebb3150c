/*
 * Main-thread task for a failed upload: if locate() still finds the picture, it is marked failed
 * (2), its row is redrawn, and uploadNextPic moves on to the next waiting picture.
 */
package cn.velmeria.hospital.doctor.ui.emr;

class UploadFailRunnable implements Runnable{
    final PicUploadCallback callback;

    public UploadFailRunnable(PicUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.locate()) {
            return;
        }
        callback.activity.picList.get(callback.position).setUpLoadState(2);
        callback.activity.adapter.notifyItemChanged(callback.position);
        callback.activity.uploadNextPic();// 接着开启上传
    }
}
