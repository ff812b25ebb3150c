/*
 * A timer task that posts a DismissRunnable to the activity's UI thread, because the timer runs on
 * its own thread and the dialog must be closed on the thread that owns its views.
 */
package app.common;

import android.app.Activity;

import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.util.TimerTask;

class DismissTask extends TimerTask {
    final Activity activity;
    final CommonDialog dialog;

    DismissTask(RoomCallHelper parent, Activity activity, CommonDialog commonDialog) {
        this.activity = activity;
        this.dialog = commonDialog;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new DismissRunnable(this));
    }
}
