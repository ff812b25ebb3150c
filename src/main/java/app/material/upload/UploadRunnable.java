/*
 * Carries one upload's task, job, callback and latch to the executor thread and starts the file
 * upload there, using the task's stored fields and the job's file path. The UploadCallback it
 * creates reads these fields back to report the result and release the latch.
 */
package app.material.upload;

import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;

import java.util.concurrent.CountDownLatch;

class UploadRunnable implements Runnable {
    final MaterialUploadTask task;
    final UploadJob job;
    final TaskCallback callback;
    final CountDownLatch latch;

    UploadRunnable(MaterialUploadTask task, UploadJob job, TaskCallback callback, CountDownLatch latch) {
        this.task = task;
        this.job = job;
        this.callback = callback;
        this.latch = latch;
    }

    @Override
    public void run() {
        ConsultRepository.getInstance().uploadMaterialFile(task.appointmentId, task.materialId, job.getFilePath(), task.materialDate, task.recurNum, task.doctorId, new UploadCallback(this));
    }
}
