package cn.velmeria.hospital.doctor.ui.emr;

//更新上传进度
class ProgressTask implements Runnable {
    final UploadCallback uploadCallback;
    final long current;
    final long total;

    ProgressTask(UploadCallback uploadCallback, long current, long total) {
        this.uploadCallback = uploadCallback;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Updates only while the picture is still there and still the current upload.
        if (uploadCallback.locate()) {
            // The float cast avoids integer division: 512 of 2048 gives 25.0.
            uploadCallback.activity.picList.get(uploadCallback.index).setProgress((float) current / total * 100.0F);
        }
    }
}
