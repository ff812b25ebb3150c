package cn.velmeria.hospital.doctor.util;

import android.app.Activity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.DoctorScheduleInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.DefaultResultCallback;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.data.utils.TeachUtils;
import cn.velmeria.hospital.doctor.ui.consult.video.ConsultRoomUtils;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.Preconditions;
import cn.velmeria.utils.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：呼叫视频对话框
 */
public class RoomCallingDialogHelper {
    private Activity activity;
    private boolean isFinish;
    private BaseMessageInfo baseMessageInfo;
    private int callUserType;//呼叫用户类型
    private int appointmentType; //类型

    private OnRoundsCallListener onRoundsCallListener;
    private OnConsultCallListener onConsultCallListener;
    private OnTeachCallListener onTeachCallListener;
    private OnDCDUtyCallListener onDCDUtyCallListener;

    /**
     * activity and baseMessageInfo are required and checked here. The listeners are not checked,
     * yet the one for the accepted path is called without a null check.
     */
    private RoomCallingDialogHelper(Builder builder) {
        this.activity = Preconditions.requireNonNull(builder.activity, "activity can not be null");
        this.isFinish = builder.isFinish;
        this.baseMessageInfo = Preconditions.requireNonNull(builder.baseMessageInfo, "baseMessageInfo can not be null");
        this.callUserType = builder.callUserType;
        this.appointmentType=builder.appointmentType;

        this.onRoundsCallListener=builder.onRoundsCallListener;
        this.onConsultCallListener=builder.onConsultCallListener;
        this.onTeachCallListener=builder.onTeachCallListener;
        this.onDCDUtyCallListener=builder.onDCDUtyCallListener;
    }

    /**
     * Shows the incoming-call dialog only after the caller's doctor info loads. Appointment IDs
     * above 500000 load rounds order details. Other IDs load the teaching schedule, and if that
     * request fails they load the consult appointment instead. Only success callbacks lead to a
     * dialog.
     */
    public void dealCalling() {
        // A finished caller gets no requests and no dialog.
        if (isFinish) {
            return;
        }
        int doctorId = baseMessageInfo.getSenderID();//呼叫发起者
        int callAppointmentId = baseMessageInfo.getAppointmentId();
        DoctorRepository.getInstance().getDoctorBase(doctorId, new DefaultResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, BaseResult baseResult) {
                // showCallDialog uses the same 500000 threshold to route the accept button, so
                // both must change together.
                if (callAppointmentId > 500000) {
                    RoundsRepository.getInstance().getOrderDetails(callAppointmentId, new DefaultResultCallback<OrderDetailsInfo>() {
                        @Override
                        public void onSuccess(OrderDetailsInfo appointmentInfo, BaseResult baseResult) {
                            Logger.logD("tag_room", "onNewMessage()->baseMessageInfo:appointmentInfo:" + appointmentInfo);
                            // Hospital and department each get their own line only when non-empty,
                            // e.g. "Name\nHospital" when the department is blank.
                            String doctorInfo = doctorBaseInfo.getRealName()
                                    + (StringUtils.isEmpty(doctorBaseInfo.getHospitalName()) ? "" : ("\n" + doctorBaseInfo.getHospitalName()))
                                    + (StringUtils.isEmpty(doctorBaseInfo.getDepartmentName()) ? "" : ("\n" + doctorBaseInfo.getDepartmentName()));

                            showCallDialog(activity, doctorId, callAppointmentId, activity.getString(R.string.consult_room_call_title), doctorInfo, new OnCallingDialogListener() {
                                @Override
                                public void onRoundsCall() {
                                    onRoundsCallListener.onRoundsCall(appointmentInfo);
                                }

                                @Override
                                public void onConsultCall() {

                                }
                            });
                        }
                    });
                } else {
                    TeachRepository.getInstance().listDoctorSchedules(callAppointmentId, new DefaultResultCallback<List<DoctorScheduleInfo>>() {
                        @Override
                        public void onSuccess(List<DoctorScheduleInfo> doctorScheduleInfos, BaseResult baseResult) {
                            // Stays 0 when the list is null or empty.
                            int finalScheduleID = 0;
                            //获取自己的排课ID
                            if (doctorScheduleInfos != null) {
                                // Each entry overwrites the previous value, so the last entry's ID
                                // wins.
                                for (DoctorScheduleInfo info : doctorScheduleInfos) {
                                    //取列表中最后一个排课ID
                                    finalScheduleID = info.getScheduingId();
                                }
                            }
                            // This copy is effectively final, so the nested callback can capture
                            // it.
                            int finalScheduleID1 = finalScheduleID;
                            TeachRepository.getInstance().getClassDetail(callAppointmentId, new DefaultResultCallback<TeachClassDetail>() {
                                @Override
                                public void onSuccess(TeachClassDetail teachClassDetail, BaseResult baseResult) {
                                    // A null class detail shows no dialog.
                                    if (teachClassDetail != null) {

                                        String curMsg = (StringUtils.isEmpty(teachClassDetail.getCourseName()) ? "《主题待定》" : ("《" + teachClassDetail.getCourseName() + "》"));
                                        // Titles longer than 15 characters keep their first 12
                                        // plus "...". A 20-character title therefore becomes 15
                                        // characters.
                                        if (StringUtils.length(curMsg) > 15) {
                                            curMsg = StringUtils.substring(curMsg, 0, 12) + "...";
                                        }
                                        StringBuilder message = new StringBuilder().append(curMsg);
                                        String time = TeachUtils.createDuration(teachClassDetail);
                                        message.append(StringUtils.isEmpty(time) ? "" : ("\n" + time));
                                        String doctors = "\n参课专家：" + TeachUtils.createJoinDoctor(teachClassDetail);
                                        // The prefix "\n参课专家：" already takes 6 characters. Names
                                        // longer than 9 characters are cut to their first 6 plus
                                        // "...".
                                        if (StringUtils.length(doctors) > 15) {
                                            doctors = StringUtils.substring(doctors, 0, 12) + "...";
                                        }
                                        message.append(doctors);

                                        showCallDialog(activity, doctorId, callAppointmentId,
                                                activity.getString(R.string.teach_room_dialog_calling_title),
                                                message.toString(), new OnCallingDialogListener() {
                                                    @Override
                                                    public void onRoundsCall() {
                                                    }

                                                    // Teaching IDs are at most 500000, so accepting the
                                                    // call lands here and not in onRoundsCall.
                                                    @Override
                                                    public void onConsultCall() {
                                                        ConsultRepository.getInstance().getAppointment(callAppointmentId, new DefaultResultCallback<AppointmentInfo>() {
                                                            @Override
                                                            public void onSuccess(AppointmentInfo appointmentInfo, BaseResult baseResult) {
                                                                //设置自己的排课ID
                                                                teachClassDetail.setScheduleId(finalScheduleID1);
                                                                // The schedule ID is written onto the class detail
                                                                // before the listener receives it.
                                                                onTeachCallListener.onTeachCall(appointmentInfo, teachClassDetail);
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFail(BaseResult result) {
                            super.onFail(result);
                            // When the schedule list fails, the call is handled as a consult and
                            // the appointment is fetched instead.
                            ConsultRepository.getInstance().getAppointment(callAppointmentId, new DefaultResultCallback<AppointmentInfo>() {
                                @Override
                                public void onSuccess(AppointmentInfo appointmentInfo, BaseResult baseResult) {
                                    String doctorInfo = doctorBaseInfo.getRealName()
                                            + (StringUtils.isEmpty(doctorBaseInfo.getHospitalName()) ? "" : ("\n" + doctorBaseInfo.getHospitalName()))
                                            + (StringUtils.isEmpty(doctorBaseInfo.getDepartmentName()) ? "" : ("\n" + doctorBaseInfo.getDepartmentName()));
                                    showCallDialog(activity, doctorId, callAppointmentId, activity.getString(R.string.consult_room_call_title), doctorInfo, new OnCallingDialogListener() {
                                        @Override
                                        public void onRoundsCall() {
                                        }

                                        @Override
                                        public void onConsultCall() {
                                            // Appointment type 16 goes to onDCDUtyCallListener.
                                            // Every other type goes to onConsultCallListener.
                                            if(appointmentType == 16){
                                                onDCDUtyCallListener.onDCDutyCall(appointmentInfo);
                                            }else{
                                                onConsultCallListener.onConsultCall(appointmentInfo);
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    });
                }

            }
        });

    }


    /**
     * The dialog cannot be cancelled. It closes only through refuse, accept or the 60-second
     * timeout.
     */
    private void showCallDialog(Activity activity, int doctorId, int callAppointmentId, String title, String msg, OnCallingDialogListener callingDialogListener) {
        // Refuse is on the positive button and accept is on the negative one. The labels carry the
        // meaning, not the button slots.
        Timer timer = new Timer();
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.video_call_refuse, () -> {
                    timer.cancel();
                    //拒绝
                    ConsultRoomUtils.sendRefuseMsg(doctorId, callAppointmentId);
                })
                .setNegativeButton(R.string.video_call_accept, () -> {
                    timer.cancel();
                    // This threshold must match dealCalling, or the empty listener method runs and
                    // nothing happens.
                    if (callAppointmentId > 500000) {
                        callingDialogListener.onRoundsCall();
                    } else {
                        callingDialogListener.onConsultCall();
                    }
                })
                .show();
        //弹窗60s后关闭
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so the dismissal is
                // posted to the UI thread. Each dialog starts its own Timer; an answer cancels it,
                // and it ends after this run.
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //呼叫超时关闭
                        if (dialog != null && dialog.isShowing()) {
                            // Reached only while the dialog is still showing, so an answered
                            // dialog is left alone.
                            dialog.dismiss();
                        }
                    }
                });
            }
        }, 60 * 1000);
    }


    public interface OnCallingDialogListener {
        void onRoundsCall();

        void onConsultCall();
    }

    /**
     * setActivity and setBaseMessageInfo must be called before build. setFinish(true) turns
     * dealCalling into a no-op.
     */
    public static class Builder {
        Activity activity;
        boolean isFinish;
        BaseMessageInfo baseMessageInfo;
        int callUserType;
        int appointmentType;

        OnRoundsCallListener onRoundsCallListener;
        OnConsultCallListener onConsultCallListener;
        OnTeachCallListener onTeachCallListener;
        OnDCDUtyCallListener onDCDUtyCallListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setFinish(boolean finish) {
            isFinish = finish;
            return this;
        }

        public Builder setBaseMessageInfo(BaseMessageInfo baseMessageInfo) {
            this.baseMessageInfo = baseMessageInfo;
            return this;
        }

        public Builder setCallUserType(int callUserType) {
            this.callUserType = callUserType;
            return this;
        }

        public Builder setAppointmentType(int appointmentType) {
            this.appointmentType = appointmentType;
            return this;
        }

        public Builder setOnRoundsCallListener(OnRoundsCallListener onRoundsCallListener) {
            this.onRoundsCallListener = onRoundsCallListener;
            return this;
        }

        public Builder setOnConsultCallListener(OnConsultCallListener onConsultCallListener) {
            this.onConsultCallListener = onConsultCallListener;
            return this;
        }

        public Builder setOnTeachCallListener(OnTeachCallListener onTeachCallListener) {
            this.onTeachCallListener = onTeachCallListener;
            return this;
        }

        public Builder setOnDCDUtyCallListener(OnDCDUtyCallListener onDCDUtyCallListener) {
            this.onDCDUtyCallListener = onDCDUtyCallListener;
            return this;
        }

        public RoomCallingDialogHelper build() {
            return new RoomCallingDialogHelper(this);
        }
    }

    /**
     * Receives the rounds order details when a call with an ID above 500000 is accepted.
     */
    public interface OnRoundsCallListener {
        void onRoundsCall(OrderDetailsInfo orderDetailsInfo);
    }


    /**
     * Receives the consult appointment when the schedule lookup failed and appointmentType is not
     * 16.
     */
    public interface OnConsultCallListener {
        void onConsultCall(AppointmentInfo appointmentInfo);
    }

    /**
     * Receives the appointment and the class detail, whose schedule ID comes from the last
     * schedule entry.
     */
    public interface OnTeachCallListener {
        void onTeachCall(AppointmentInfo appointmentInfo, TeachClassDetail teachClassDetail);
    }


    /**
     * Used in place of OnConsultCallListener when the schedule lookup failed and appointmentType
     * is 16.
     */
    public interface OnDCDUtyCallListener {
        void onDCDutyCall(AppointmentInfo appointmentInfo);
    }
}
