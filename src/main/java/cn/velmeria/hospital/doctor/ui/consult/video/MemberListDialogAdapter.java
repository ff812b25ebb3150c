/*
 * Fills the rows of a video room member list, each with a round avatar, a role label and a name
 * that is loaded asynchronously. The overrides supply the row layout, a new holder whose views are
 * bound by annotation, and per-row binding that hands the member to the holder. Members of user
 * type 0 get their name from the patient info of the appointment given at construction, and all
 * other types get it by user id from the doctor manager. Before each request the name view's tag
 * is stamped with a token, and the callback writes the name only if that tag is still the same
 * object. This keeps a reused row from showing a name fetched for an earlier member.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;

/**
 * Title: 视频成员列表Dialog
 */

public class MemberListDialogAdapter extends SimpleBaseAdapter<VideoRoomMember, MemberListDialogAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Every type-0 row looks up this one appointment, not the member's own user id, so all patient
     * rows show the same patient name.
     */
    private int mAppointmentId;

    public MemberListDialogAdapter(Context context, int appointmentId) {
        super(context);
        mContext = context;
        mAppointmentId = appointmentId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_live_video_member_list;
    }

    @Override
    protected void bindView(ViewHolder holder, VideoRoomMember item, int position) {
        // Resets all three tags to an empty string before displayView stamps the name view with a
        // fresh token for this binding.
        holder.setTag();
        holder.displayView(item);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_live_video_img)
        private AsyncImageView mImg;
        @FindViewById(R.id.item_live_video_name_tv)
        private TextView mDoctorNameTv;
        @FindViewById(R.id.item_live_video_user_type_tv)
        private TextView mDoctorTypeTv;

        private void setTag() {
            mImg.setTag("");
            mDoctorNameTv.setTag("");
            mDoctorTypeTv.setTag("");
        }

        /**
         * The avatar is loaded by user id, and the default doctor avatar is shown while loading
         * and on failure, for patient rows as well.
         */
        private void displayView(VideoRoomMember item) {
            AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(
                    new AvatarManager.DisplayParams()
                            .setAvatarView(mImg)
                            .setUserId(item.getUserId())
                            .setAvatarToken("0")
                            .setLoadingAvatar(R.drawable.ic_chat_default_doctor_avatar)
                            .setFailedAvatar(R.drawable.ic_chat_default_doctor_avatar)
                            .setIsRound(true)
                            .setIsGrey(false)
            );
            setDoctorType(mDoctorTypeTv, item);
            // Type 0 is the patient role, matching case 0 in setDoctorType.
            if (item.getUserType() == 0) {
                getPatientInfo(mDoctorNameTv);
            } else {
                getDoctorInfo(mDoctorNameTv, item);
            }
        }
    }

    public void getPatientInfo(TextView mDoctorNameTv) {
        // A new Object is compared by identity in the callback. If the row is bound again before
        // this response arrives, its tag becomes a different object and the stale name is dropped.
        final Object tag = new Object();
        mDoctorNameTv.setTag(tag);
        // Clears the name left from the row's previous binding while the request is pending.
        mDoctorNameTv.setText("");
        AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(mAppointmentId, new OnResultListener<PatientInfo>() {
            @Override
            public void onResult(BaseResult result, PatientInfo data) {
                // Only a result for the row's current lookup updates the name; on a non-zero code
                // or null data the name stays empty.
                if (result.getCode() == 0 && data != null && mDoctorNameTv.getTag() == tag) {
                    mDoctorNameTv.setText(data.getPatientBaseInfo().getRealName());
                }
            }
        });
    }

    /**
     * Maps the numeric user type to a role string. For example, 3 gives the superior doctor label
     * and 255 the system label, while an unlisted value such as 8 leaves the label empty.
     */
    private void setDoctorType(TextView mDoctorTypeTv, VideoRoomMember item) {
        String doctorTypeText = "";
        switch (item.getUserType()) {
            case 0:
                doctorTypeText = mContext.getString(R.string.chat_role_patient);
                break;
            case 1:
                doctorTypeText = mContext.getString(R.string.chat_role_attending_doctor);
                break;
            case 2:
                doctorTypeText = mContext.getString(R.string.chat_role_administrator);
                break;
            case 3:
                doctorTypeText = mContext.getString(R.string.chat_role_superior_doctor);
                break;
            case 4:
                doctorTypeText = mContext.getString(R.string.chat_role_assistant_doctor);
                break;
            case 5:
                doctorTypeText = mContext.getString(R.string.chat_role_conference_staff);
                break;
            case 6:
                doctorTypeText = mContext.getString(R.string.chat_role_mdt_doctor);
                break;
            case 7:
                doctorTypeText = mContext.getString(R.string.chat_role_mdt_patient);
                break;

            case 255:
                doctorTypeText = mContext.getString(R.string.chat_role_system_auto);
                break;

            default:
                break;
        }
        mDoctorTypeTv.setText(doctorTypeText);
    }

    private void getDoctorInfo(TextView mDoctorNameTv, VideoRoomMember item) {
        // Uses the member object itself as the token. A response counts only while the row is
        // still bound to that same instance, so rebinding the row to a different member object
        // discards the earlier response.
        mDoctorNameTv.setTag(item);
        mDoctorNameTv.setText("");
        AppApplication.getInstance().getManager(DoctorManager.class).getDoctorInfo(item.getUserId(), true,
                new DoctorManager.GetDoctorInfoStateChangeListener() {
                    @Override
                    public void onGetDoctorInfoStateChanged(int state, DoctorBaseInfo info) {
                        // Only a non-null result for the row's current member updates the name;
                        // a failed lookup leaves the name empty.
                        if (info != null && mDoctorNameTv.getTag() == item) {
                            mDoctorNameTv.setText(info.getRealName());
                        }
                    }
                });

    }

}
