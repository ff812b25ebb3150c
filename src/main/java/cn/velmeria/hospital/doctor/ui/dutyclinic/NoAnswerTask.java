/*
 * TimerTask that, when the timer fires, posts a NoAnswerRunnable for the same activity and call
 * index to the UI thread.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import java.util.TimerTask;

class NoAnswerTask extends TimerTask {
    final DCRoomActivity activity;
    final int index;

    NoAnswerTask(DCRoomActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new NoAnswerRunnable(this));
    }
}
