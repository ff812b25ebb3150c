/*
 * On the UI thread, ends an unanswered call: it drops the call's timer, sets state 4 on screen and
 * on its VideoInfo, shows a tip, and sends the call state message.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;

class NoAnswerRunnable implements Runnable {
    final NoAnswerTask task;

    NoAnswerRunnable(NoAnswerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.callTimers.delete(task.index);
        task.activity.updateCallState(task.index, 4);
        VideoInfo callInfo = task.activity.getVideoInfo(task.index, 0);
        if (callInfo != null) {
            callInfo.setCallState(4);
        }
        task.activity.showTipMessage("对方无应答，请稍后重试");
        DCRoomActivity activity = task.activity;
        DCRoomActivity.sendCallStateMessage(activity, activity.getRoomId(), activity.roomInfo, task.index, 0);
    }
}
