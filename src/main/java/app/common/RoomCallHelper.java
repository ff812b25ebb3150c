/*
 * Builds and drives the incoming-call flow. A Builder collects the activity, the message and the
 * result callbacks, and startCall begins a chain of requests whose callback objects reach back
 * here through their parent fields. The chain fetches the caller's doctor info, then order,
 * schedule, class or consult details, and each branch ends in showDialogFor with its own
 * CallChoiceCallback. That dialog closes itself after one minute. Refusing notifies the peer
 * through SmsTimerNotifier, and accepting calls onAccept or onRefuse on the branch's action,
 * depending on the room id.
 */
package app.common;

import android.app.Activity;

import chat.SmsTimerNotifier;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.Preconditions;

import java.util.Timer;
import java.util.TimerTask;

public class RoomCallHelper {
    private BaseMessageInfo messageInfo;
    Activity activity;
    /**
     * Read by ConsultAcceptAction: 16 selects the consult callback, and any other value selects
     * the appointment callback.
     */
    int callType;
    /**
     * When true, startCall does nothing.
     */
    private boolean skipRequest;
    OrderDetailsCallback orderCallback;
    AppointmentCallback appointmentCallback;
    TeachAppointmentCallback teachCallback;
    ConsultAppointmentCallback consultCallback;

    private RoomCallHelper(Builder builder) {
        // The activity and message are required, and building without either fails here. All
        // callbacks may stay null until a branch uses one.
        activity = Preconditions.requireNonNull(builder.activity, "activity can not be null");
        messageInfo = Preconditions.requireNonNull(builder.messageInfo, "baseMessageInfo can not be null");
        skipRequest = builder.skipRequest;
        callType = builder.callType;
        orderCallback = builder.orderCallback;
        appointmentCallback = builder.appointmentCallback;
        teachCallback = builder.teachCallback;
        consultCallback = builder.consultCallback;
    }

    public static class Builder {
        Activity activity;
        BaseMessageInfo messageInfo;
        boolean skipRequest;
        OrderDetailsCallback orderCallback;
        AppointmentCallback appointmentCallback;
        TeachAppointmentCallback teachCallback;
        ConsultAppointmentCallback consultCallback;
        int callType, fallbackType;

        public Builder() {
        }

        public Builder setActivity(Activity val) {
            activity = val;
            return this;
        }

        public Builder setMessageInfo(BaseMessageInfo val) {
            messageInfo = val;
            return this;
        }

        public Builder setCallType(int val) {
            this.callType = val;
            return this;
        }

        public Builder setSkipRequest(boolean val) {
            skipRequest = val;
            return this;
        }

        public Builder setAppointmentCallback(AppointmentCallback val) {
            this.appointmentCallback = val;
            return this;
        }

        public Builder setOrderCallback(OrderDetailsCallback val) {
            this.orderCallback = val;
            return this;
        }

        public Builder setTeachCallback(TeachAppointmentCallback val) {
            teachCallback = val;
            return this;
        }

        public RoomCallHelper build() {
            return new RoomCallHelper(this);
        }
    }

    /**
     * Refusal only notifies the peer for this user and room through SmsTimerNotifier; no branch
     * callback is called.
     */
    private static void reportRefuse(int userId, int roomId) {
        SmsTimerNotifier.sendSmsToPeer(userId, roomId);
    }

    /**
     * Room ids above 500000 call onAccept and the rest call onRefuse, matching
     * DoctorInfoCallback's split. Rounds actions act in onAccept, while consult and teach actions
     * act in onRefuse.
     */
    private static void handleAccept(int roomId, CallChoiceCallback callChoiceCallback) {
        if (roomId > 500000) {
            callChoiceCallback.onAccept();
        } else {
            callChoiceCallback.onRefuse();
        }
    }

    // Shows the incoming call dialog and dismisses it automatically after one minute
    void showDialogFor(Activity activity, int userId, int roomId, String title, String msg, CallChoiceCallback callChoiceCallback) {
        // Each dialog gets its own timer, which is cancelled by either button or after the
        // auto-dismiss runs, so its thread does not outlive the dialog.
        Timer timer = new Timer();
        // cancelable(false) leaves the two buttons and the timeout as the only ways to close the
        // dialog.
        CommonDialog commonDialog = new CommonDialog.CommonDialogBuilder(activity)
                .title(title)
                .message(msg)
                .cancelable(false)
                .negativeButton(R.string.video_call_refuse, () -> {
                    timer.cancel();
                    reportRefuse(userId, roomId);
                })
                .positiveButton(R.string.video_call_accept, () -> {
                    timer.cancel();
                    handleAccept(roomId, callChoiceCallback);
                })
                .show();
        // The timer fires after 60,000 ms. DismissTask then posts the close to the UI thread, and
        // the finally block cancels the timer even if that post throws.
        TimerTask dismissTask = new DismissTask(this, activity, commonDialog);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    dismissTask.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 1000 * 60);
    }

    public void startCall() {
        // The flow starts with the sender's doctor info. The appointment id from the message
        // becomes the room id used by every later step.
        if (!skipRequest) {
            int userId = messageInfo.getSenderID();
            int roomId = messageInfo.getAppointmentId();
            DoctorRepository.getInstance().getDoctorBase(userId, new DoctorInfoCallback(this, roomId, userId));
        }
    }

    /**
     * Actions given to showDialogFor. handleAccept calls exactly one of these per accept press,
     * and the refuse button calls neither.
     */
    public interface CallChoiceCallback {
        void onAccept();

        void onRefuse();
    }

    public interface OrderDetailsCallback {
        void onSelected(OrderDetailsInfo info);
    }

    public interface AppointmentCallback {
        void onSelected(AppointmentInfo info);
    }

    public interface TeachAppointmentCallback {
        void onSelected(AppointmentInfo info, TeachClassDetail detail);
    }

    public interface ConsultAppointmentCallback {
        void onSelected(AppointmentInfo info);
    }
}
