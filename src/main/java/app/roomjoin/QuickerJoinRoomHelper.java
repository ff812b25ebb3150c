/*
 * Resolves a typed room or live ID into one of three join paths for a doctor and reports the
 * outcome to a ConsultViewListener. joinRoom looks up share info: a live ID hands the live URL to
 * the view, while a meeting ID continues through either doctor schedules plus the appointment, or
 * order details, depending on the linked appointment id. Each path rejects the room the helper is
 * already in and checks the room lock for non-members. It then asks whether the course is closed,
 * prompting for a password when it is, before onRoomFinish dispatches by consult type. The
 * package-private joining flag is shared by these asynchronous callbacks: it is set when a lookup
 * starts and cleared where an attempt ends. Instances come from the public constructor or from
 * Builder, and only Builder sets currentRoomId, the listeners and roomType.
 */
package app.roomjoin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.hospital.doctor.core.entity.room.CourseCloseInfo;
import cn.velmeria.hospital.doctor.core.entity.room.RoomInfoGetResult;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.hospital.doctor.view.dialog.JoinMeetingPwdDialog;
import cn.velmeria.utils.EncryptUtils;

import com.blankj.utilcode.util.ToastUtils;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.room.request.CourseCloseRequest;
import app.videoroom.callback.RoomInfoCallback;
import app.videoroom.callback.VideoRoomManager;
import doctor.consult.callbacks.ConsultViewListener;

import java.util.List;

/**
 * 房间加入辅助类
 */

public class QuickerJoinRoomHelper {

    /**
     * Used instead of the view dispatch when a finished join's consult type equals the configured
     * roomType. It receives whichever of appointment or order was loaded (the other is null) plus
     * the computed user type.
     */
    public interface RoomFinishListener {
        void onRoomFinished(AppointmentInfo appointmentInfo, OrderDetailsInfo orderDetailsInfo, int consultUserType);
    }

    /**
     * Called after a live join, or a non-matching onRoomFinish, in place of room.finish(); when it
     * is set, finishOnJoin is not consulted.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * True from the moment joinRoom starts a lookup until a path ends the attempt; the nested
     * callbacks write it directly and isJoining reads it.
     */
    boolean joining = false;
    /**
     * Room the user is already in, compared with the resolved room id to decide on the same-room
     * dialog. Only the Builder sets it, so the public constructor leaves it 0.
     */
    int currentRoomId;
    private boolean finishOnJoin;//加入房间后直接finish
    private RoomFinishListener roomFinishListener;
    /**
     * Compared with consult types 1 to 3 in onRoomFinish; the default 0 matches none of them, so
     * the view dispatch runs.
     */
    private int roomType;//与此类型相同时交给roomFinishListener处理
    private FinishListener finishListener;
    private ConsultViewListener room;//View回调接口
    Activity activity;
    private Context context;
    private int userId;

    /**
     * Leaves currentRoomId, roomType and both listeners at their defaults and finishOnJoin false,
     * so joins end in the view dispatch without closing the page.
     */
    public QuickerJoinRoomHelper(ConsultViewListener consultViewListener, Context context, int userId) {
        this(consultViewListener, userId, false);
        this.context = context;
        // 同一房间的提示框显示在打开的页面上
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    private QuickerJoinRoomHelper(ConsultViewListener consultViewListener, int userId, boolean finishOnJoin) {
        this.room = consultViewListener;
        this.userId = userId;
        this.finishOnJoin = finishOnJoin;
    }

    /**
     * Asks the server whether the course behind the order or appointment is closed. A failed
     * request goes straight to onRoomFinish, a closed course (isClose 1) goes through the password
     * dialog, and any other value finishes directly. onFinish is empty, so joining is cleared
     * later by onRoomFinish or the dialog.
     */
    private void joinCourse(int consultType, int roomId, OrderDetailsInfo orderDetailsInfo, AppointmentInfo appointmentInfo, int consultUserType) {

        CourseCloseRequest courseCloseRequest = new CourseCloseRequest(new RequestCallback<CourseCloseInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                onRoomFinish(consultType, roomId, orderDetailsInfo, appointmentInfo, consultUserType);
            }

            @Override
            public void onSuccess(CourseCloseInfo courseCloseInfo, ResponseStatus status) {
                if (courseCloseInfo.getIsClose() == 1) {//房间已关闭
                    showPwdDialog(courseCloseInfo, consultType, roomId, orderDetailsInfo, appointmentInfo, consultUserType);
                } else {//房间未关闭
                    onRoomFinish(consultType, roomId, orderDetailsInfo, appointmentInfo, consultUserType);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        // The order id is used when an order is present; otherwise appointmentInfo and its
        // appointment must be non-null or this line throws.
        courseCloseRequest.setAppointmentId(orderDetailsInfo == null ? appointmentInfo.getAppointment().getAppointmentId() : orderDetailsInfo.getOrderId());
        courseCloseRequest.execute();
    }

    /**
     * Maps the current user's role on an appointment to a user type: attending doctor gives 1,
     * doctor gives 3, anyone else 6. The checks run in that order, so a userId of 42 that matches
     * both the attending and the doctor id yields 1.
     */
    private int getConsultUserType(AppointmentInfo appointmentInfo) {
        Logger.I("cn.velmeria.hospital.doctor.ui.main.utils.QuickerJoinRoomHelper#createConsultUserType#AppointmentInfo:" + appointmentInfo);
        int consultType;
        if (userId == appointmentInfo.getAppointment().getAttendingDoctorUserId()) {
            consultType = 1;
        } else if (userId == appointmentInfo.getAppointment().getDoctorUserId()) {
            consultType = 3;
        } else {
            consultType = 6;
        }
        return consultType;
    }

    /**
     * Same idea for orders, but the values are reversed: the order's doctor gives 3, the launching
     * doctor 1 and others 6. A userId of 42 that matches both ids yields 3.
     */
    private int getOrderUserType(OrderDetailsInfo orderInfo) {
        int type;
        if (userId == orderInfo.getDoctorId()) {
            type = 3;
        } else if (userId == orderInfo.getLaunchDoctorId()) {
            type = 1;
        } else {
            type = 6;
        }
        return type;
    }

    /**
     * Returns 0 when the appointment has no extension record; callers treat 0 as no room, so the
     * same-room check is skipped.
     */
    private int getAppointmentRoomId(AppointmentInfo appointmentInfo) {
        return appointmentInfo.getAppointmentExtends() == null ? 0 : appointmentInfo.getAppointmentExtends().getRoomId();
    }

    /**
     * Routes by the linked appointment id: 499999 starts the schedule lookup, while 500000 and
     * above load order details. The id parameter is forwarded to the callbacks as the room id
     * later passed to joinCourse. isMember is true only for the value 1.
     */
    private void handleShareInfo(int id, RoomShareInfo roomShareInfo) {
        boolean isMember = roomShareInfo.getIsMember() == 1;
        Logger.I("cn.velmeria.hospital.doctor.ui.main.utils.QuickerJoinRoomHelper#isMember:" + isMember);
        int appointmentId = roomShareInfo.getAppointmentId();
        if (appointmentId < 500000) { //请求排班信息
            TeachRepository.getInstance().listDoctorSchedules(appointmentId, new ScheduleListCallback(QuickerJoinRoomHelper.this, appointmentId, isMember, id));
        } else {
            RoundsRepository.getInstance().getOrderDetails(appointmentId, new OrderRoomCallback(QuickerJoinRoomHelper.this, isMember, id));
        }
    }

    /**
     * Dismiss listener for the password dialog: it sets the application-wide room state to 0
     * whichever way the dialog closed, and the dialog argument is not read.
     */
    private static void resetRoomState(DialogInterface dialog) {
        AppApplication.getInstance().setRoomState(0);
    }

    /**
     * Ends a join attempt. When consultType equals roomType only the room-finish listener runs,
     * and nothing happens if it is null. Otherwise the page may close first, then the view gets
     * the method for type 1 (orders) or type 2 or 3 (appointments). joining is cleared on both
     * branches.
     */
    private void onRoomFinish(int consultType, int roomId, OrderDetailsInfo orderDetailsInfo, AppointmentInfo appointmentInfo, int inChairUserType) {
        Logger.I("cn.velmeria.hospital.doctor.ui.main.utils.QuickerJoinRoomHelper#onRoomFinish#roomType:" + consultType + ",id:" + roomId);
        if (consultType == roomType) {
            if (roomFinishListener != null) {
                roomFinishListener.onRoomFinished(appointmentInfo, orderDetailsInfo, inChairUserType);
            }
        } else {
            if (finishListener != null) {
                finishListener.onFinish();
            } else {
                if (finishOnJoin) {
                    room.finish();
                }
            }

            // Type 1 passes the stored user type. Type 2 recomputes it from the appointment, so
            // appointmentInfo must be non-null there, and type 3 also needs appointmentInfo for
            // its scheduling id.
            if (consultType == 1) {
                room.onScheduleChanged(0, roomId, inChairUserType, 0, false, false, 0);
            } else if (consultType == 2) {
                room.onLayoutChanged(roomId, getConsultUserType(appointmentInfo), 0, false, false, 0);
            } else if (consultType == 3) {
                room.onTimeSlotSelected(roomId, inChairUserType, appointmentInfo.getAppointment().getScheduingId(), 0, false, 0);
            }
        }
        joining = false;
    }

    //活动房间已锁定提示
    protected void showSameRoomLockedDialog() {
        // Built on the stored context, which the Builder sets to its activity and the public
        // constructor to the context it was given.
        new CommonNewDialog.Builder(context)
                .setTitle(R.string.video_room_h5_to_app_same_room_dialog_title)
                .setMessageText("活动房间已锁定，请联系工作人员")
                .setCancelable(false)
                .setButtonText(R.string.close).setOnButtonClickListener(QuickerJoinRoomHelper::onSameRoomLockConfirm)
                .build().show();
    }

    /**
     * Click handler with an empty body; pressing the button runs no code in this class.
     */
    private static void onSameRoomLockConfirm() {
    }

    //重复加入同一房间提示
    protected void showSameRoomDialog(Activity activity) {
        // Uses the activity argument rather than the stored context; callers pass the helper's
        // activity field, which the public constructor fills only when its context is an Activity.
        new CommonNewDialog.Builder(activity)
                .setTitle(R.string.video_room_h5_to_app_same_room_dialog_title)
                .setMessage(R.string.video_room_h5_to_app_same_room_dialog_msg)
                .setCancelable(false)
                .setButtonText(R.string.video_room_h5_to_app_app_same_dialog_close).setOnButtonClickListener(QuickerJoinRoomHelper::onSameRoomDialogClose)
                .build().show();
    }

    /**
     * Empty click handler, as for the locked-room dialog.
     */
    private static void onSameRoomDialogClose() {
    }

    /**
     * Entry point. A room id of 0 returns at once without touching joining; any other id sets
     * joining before the asynchronous share-info lookup.
     */
    public void joinRoom(int roomId) {
        Logger.I("cn.velmeria.hospital.doctor.ui.main.utils.QuickerJoinRoomHelper#start#roomId:" + roomId);

        if (roomId == 0) return;

        joining = true;
        RoundsRepository.getInstance().getRoomShareInfo(roomId, new ResultCallback<RoomShareInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                joining = false;
                // Only status -102 shows the wrong-ID toast here; other errors get only the
                // superclass handling.
                if (status.getCode() == -102) {
                    ToastUtils.showShort("请输入正确的房间ID或直播ID号");
                }
            }

            @Override
            public void onSuccess(RoomShareInfo response, ResponseStatus status) {

                // A null response, or an id that matches neither the live id nor the meeting id,
                // ends the attempt with the same toast.
                if (response != null) {
                    // The live id is tested first, so an id equal to both the live id and the
                    // meeting id takes the live path. The live URL goes to the view, then
                    // finishListener or finishOnJoin decides whether the page closes.
                    if (roomId == response.getLiveId()) {
                        joining = false;
                        room.onFilterApplied(response.getLiveUrl(), null, true, false, 0);
                        if (finishListener != null) {
                            finishListener.onFinish();
                        } else {
                            if (finishOnJoin) {
                                room.finish();
                            }
                        }
                    } else if (roomId == response.getMeetingId()) {
                        // Meeting ids continue into the appointment-or-order lookup, and joining
                        // stays true until that chain ends.
                        handleShareInfo(response.getAppointmentId(), response);
                    } else {
                        joining = false;
                        ToastUtils.showShort("请输入正确的房间ID或直播ID号");
                    }
                } else {
                    joining = false;
                    ToastUtils.showShort("请输入正确的房间ID或直播ID号");
                }
            }
        });
    }

    /**
     * Reports the flag that joinRoom sets and that the callbacks and the password dialog clear.
     */
    public boolean isJoining() {
        return joining;
    }


    /**
     * Carries the lookup state for the schedule branch. The schedule list itself is never read:
     * success and failure both fetch the appointment and differ only in which callback runs. That
     * callback fixes the consult type: 3 after success, 2 after failure.
     */
    class ScheduleListCallback extends ResultCallback<List<DoctorScheduleInfo>> {
        final int appointmentId;
        final boolean isMember;
        final int roomId;
        final QuickerJoinRoomHelper helper;

        ScheduleListCallback(QuickerJoinRoomHelper helper, int appointmentId, boolean isMember, int roomId) {
            this.helper = helper;
            this.appointmentId = appointmentId;
            this.isMember = isMember;
            this.roomId = roomId;
        }

        @Override
        public void onError(ResponseStatus status) {
            super.onError(status);
            //获取预约信息
            ConsultRepository.getInstance().getAppointment(appointmentId, new AppointmentRoomCallback(this));
        }

        @Override
        public void onSuccess(List<DoctorScheduleInfo> response, ResponseStatus status) {
            //获取预约信息
            ConsultRepository.getInstance().getAppointment(appointmentId, new AppointmentQueryCallback(this));
        }

        /**
         * Handles the appointment after a successful schedule lookup and joins with consult type
         * 3.
         */
        class AppointmentQueryCallback extends ResultCallback<AppointmentInfo> {
            final ScheduleListCallback scheduleCallback;

            AppointmentQueryCallback(ScheduleListCallback scheduleListCallback) {
                this.scheduleCallback = scheduleListCallback;
            }

            @Override
            public void onSuccess(AppointmentInfo response, ResponseStatus status) {
                int realRoomId = scheduleCallback.helper.getAppointmentRoomId(response);
                // A room id of 0 never counts as the same room; a match with currentRoomId shows
                // the same-room dialog and stops the attempt.
                if (realRoomId != 0 && realRoomId == scheduleCallback.helper.currentRoomId) {
                    scheduleCallback.helper.showSameRoomDialog(scheduleCallback.helper.activity);
                    scheduleCallback.helper.joining = false;
                } else {
                    int consultUserType = scheduleCallback.helper.getConsultUserType(response);
                    // Members skip the lock check; non-members first load the room info for the
                    // appointment's own room id.
                    if (scheduleCallback.isMember) {
                        scheduleCallback.helper.joinCourse(3, scheduleCallback.roomId, null, response, consultUserType);
                    } else {
                        VideoRoomManager.getInstance().getRoomInfo(realRoomId, new RoomLockCheckCallback(this, response, consultUserType));
                    }
                }
            }

            /**
             * Completes the non-member check. A null result ends the attempt without a message, a
             * locked room shows the locked dialog, and an unlocked one proceeds to joinCourse with
             * type 3.
             */
            class RoomLockCheckCallback implements RoomInfoCallback {
                final AppointmentQueryCallback queryCallback;
                final AppointmentInfo appointment;
                final int consultUserType;

                RoomLockCheckCallback(AppointmentQueryCallback queryCallback, AppointmentInfo appointment, int consultUserType) {
                    this.queryCallback = queryCallback;
                    this.appointment = appointment;
                    this.consultUserType = consultUserType;
                }

                @Override
                public void onRoomInfoGet(RoomInfoGetResult response) {
                    if (response == null) {
                        queryCallback.scheduleCallback.helper.joining = false;
                    } else if (response.getReserved().isLock()) {
                        queryCallback.scheduleCallback.helper.joining = false;
                        queryCallback.scheduleCallback.helper.showSameRoomLockedDialog();
                    } else {
                        queryCallback.scheduleCallback.helper.joinCourse(3, queryCallback.scheduleCallback.roomId, null, appointment, consultUserType);
                    }
                }
            }
        }

        /**
         * Same steps as AppointmentQueryCallback but reached after the schedule lookup fails. It
         * joins with consult type 2 and checks the lock with a lambda instead of a named callback.
         */
        class AppointmentRoomCallback extends ResultCallback<AppointmentInfo> {
            final ScheduleListCallback scheduleCallback;

            AppointmentRoomCallback(ScheduleListCallback scheduleListCallback) {
                this.scheduleCallback = scheduleListCallback;
            }

            @Override
            public void onSuccess(AppointmentInfo response, ResponseStatus status) {
                int realRoomId = scheduleCallback.helper.getAppointmentRoomId(response);
                if (realRoomId != 0 && realRoomId == scheduleCallback.helper.currentRoomId) {
                    scheduleCallback.helper.showSameRoomDialog(scheduleCallback.helper.activity);
                    scheduleCallback.helper.joining = false;
                } else {
                    int consultUserType = scheduleCallback.helper.getConsultUserType(response);
                    if (scheduleCallback.isMember) {
                        scheduleCallback.helper.joinCourse(2, scheduleCallback.roomId, null, response, consultUserType);
                    } else {
                        // The lambda has the same three outcomes as RoomLockCheckCallback: a null
                        // result ends the attempt, a locked room shows the dialog, and otherwise
                        // the join continues as type 2.
                        VideoRoomManager.getInstance().getRoomInfo(realRoomId, result -> {
                            if (result == null) {
                                scheduleCallback.helper.joining = false;
                            } else if (result.getReserved().isLock()) {
                                scheduleCallback.helper.joining = false;
                                scheduleCallback.helper.showSameRoomLockedDialog();
                            } else {
                                scheduleCallback.helper.joinCourse(2, scheduleCallback.roomId, null, response, consultUserType);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Order branch for linked ids of 500000 and above; it joins with consult type 1, passing the
     * order and a null appointment.
     */
    class OrderRoomCallback extends ResultCallback<OrderDetailsInfo> {
        final boolean isMember;
        final QuickerJoinRoomHelper helper;
        final int requestedRoomId;

        OrderRoomCallback(QuickerJoinRoomHelper helper, boolean isMember, int requestedRoomId) {
            this.helper = helper;
            this.isMember = isMember;
            this.requestedRoomId = requestedRoomId;
        }

        @Override
        public void onSuccess(OrderDetailsInfo response, ResponseStatus status) {
            int remoteRoomId = response.getRoomId();
            // The order's room id is compared without a 0 guard. With currentRoomId at 0, as the
            // public constructor leaves it, an order whose room id is 0 counts as the same room.
            if (remoteRoomId == helper.currentRoomId) {
                helper.showSameRoomDialog(helper.activity);
                helper.joining = false;
            } else {
                // The user type comes from the user's role on the order, so a launching doctor
                // gets 1 here.
                int consultUserType = helper.getOrderUserType(response);
                if (isMember) {
                    helper.joinCourse(1, requestedRoomId, response, null, consultUserType);
                } else {
                    VideoRoomManager.getInstance().getRoomInfo(remoteRoomId, new OrderRoomLockCheckCallback(this, response, consultUserType));
                }
            }
        }

        /**
         * Lock check for orders, with the same three outcomes as the appointment branches; it
         * joins as type 1 with the requested room id.
         */
        class OrderRoomLockCheckCallback implements RoomInfoCallback {
            final OrderRoomCallback orderRoomCallback;
            final OrderDetailsInfo order;
            final int orderUserType;

            OrderRoomLockCheckCallback(OrderRoomCallback orderRoomCallback, OrderDetailsInfo order, int orderUserType) {
                this.orderRoomCallback = orderRoomCallback;
                this.order = order;
                this.orderUserType = orderUserType;
            }

            @Override
            public void onRoomInfoGet(RoomInfoGetResult response) {
                if (response == null) {
                    orderRoomCallback.helper.joining = false;
                } else if (response.getReserved().isLock()) {
                    orderRoomCallback.helper.joining = false;
                    orderRoomCallback.helper.showSameRoomLockedDialog();
                } else {
                    orderRoomCallback.helper.joinCourse(1, orderRoomCallback.requestedRoomId, order, null, orderUserType);
                }
            }
        }
    }

    //房间已关闭时需输入密码才能加入
    protected void showPwdDialog(CourseCloseInfo courseCloseInfo, int consultType, int roomId, OrderDetailsInfo orderDetailsInfo, AppointmentInfo appointmentInfo, int inChairUserType) {
        // Created on the stored context. Its listener closes over the join arguments, so a correct
        // password can resume onRoomFinish with them.
        JoinMeetingPwdDialog joinMeetingPwdDialog = new JoinMeetingPwdDialog(context);
        joinMeetingPwdDialog.setOnMeetingPwdBtnClickListener(new JoinMeetingPwdDialog.OnMeetingPwdClickListener() {
            @Override
            public void onCancel() {
                // Cancel clears joining itself; the dismiss listener additionally resets the
                // application room state.
                joining = false;
                joinMeetingPwdDialog.dismiss();
            }

            @Override
            public void onJoin(String password) {
                // The typed password is hashed to an MD5 hex string and compared with the server
                // value by String.equals, which is case-sensitive, so both must use the same hex
                // letter case. The tip is hidden before each comparison and shown again on a
                // mismatch, which leaves the dialog open for another try.
                String LocPwd = EncryptUtils.md5HexOfString(password);
                joinMeetingPwdDialog.showPwdTip(false);
                if (courseCloseInfo.getPwd().equals(LocPwd)) {
                    // Dismissing also fires the dismiss listener that resets the application room
                    // state.
                    joinMeetingPwdDialog.dismiss();

                    onRoomFinish(consultType, roomId, orderDetailsInfo, appointmentInfo, inChairUserType);
                } else {//密码错误
                    joinMeetingPwdDialog.showPwdTip(true);
                }
            }
        });
        //弹窗消失后，重置状态
        joinMeetingPwdDialog.setOnDismissListener(QuickerJoinRoomHelper::resetRoomState);
        joinMeetingPwdDialog.show();
    }

    /**
     * Builder path: context and activity both become the builder's activity, and this is the only
     * place currentRoomId, roomType and the two listeners receive values.
     */
    private QuickerJoinRoomHelper(Builder builder) {
        activity = builder.activity;
        context = builder.activity;
        room = builder.room;
        userId = builder.userId;
        finishOnJoin = builder.joining;
        currentRoomId = builder.roomId;
        finishListener = builder.finishListener;
        roomFinishListener = builder.roomFinishListener;
        boolean finishFlag = builder.finishOnJoin;
        roomType = builder.roomType;
    }

    /**
     * Each setter returns the builder for chaining. Unset fields keep Java defaults (0, null,
     * false), so a roomType left at 0 matches no consult type.
     */
    public static class Builder {
        private int roomId;

        private Activity activity;
        private boolean joining = false;
        private ConsultViewListener room;
        private int userId;
        private boolean finishOnJoin;
        private RoomFinishListener roomFinishListener;
        private int roomType;
        private FinishListener finishListener;

        /**
         * The activity is required here and later serves as both the dialog context and the host
         * of the same-room dialog.
         */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public QuickerJoinRoomHelper build() {
            return new QuickerJoinRoomHelper(this);
        }

        /**
         * The room the user is currently in, used by the same-room check in each branch.
         */
        public Builder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRoom(ConsultViewListener room) {
            this.room = room;
            return this;
        }

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Builder setRoomFinishListener(RoomFinishListener roomFinishListener) {
            this.roomFinishListener = roomFinishListener;
            return this;
        }

        /**
         * The consult type (1, 2 or 3) whose finished joins go to the RoomFinishListener instead
         * of the view.
         */
        public Builder setRoomType(int roomType) {
            this.roomType = roomType;
            return this;
        }
    }
}
