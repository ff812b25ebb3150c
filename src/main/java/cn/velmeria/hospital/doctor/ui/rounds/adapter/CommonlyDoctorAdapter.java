/*
 * Binds CommonlyDoctorInfo rows to the doctor list item layout. Each row shows the score to one
 * decimal place, a spacer above the first row only, and a score panel only in rounds mode. The
 * doctor record is fetched by id through DoctorManager, and so are the department and hospital
 * names. Results go into three maps that every view holder shares, so a cached value shows at once
 * while a fresh request still runs on each bind. setViewTag stamps the doctor id on the views
 * before any lookup starts, and every asynchronous result is written only if that tag still
 * matches. A tap on the choose button reports the doctor id and position to the registered
 * listener.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.CommonlyDoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 医生列表Adapter
 */
public class CommonlyDoctorAdapter extends SimpleBaseAdapter<CommonlyDoctorInfo, CommonlyDoctorAdapter.ViewHolder> {

    /**
     * Cache keyed by doctor id. Only successful fetches fill it, and it is shared across all rows,
     * so a doctor bound before appears before the network answers.
     */
    private Map<Integer, DoctorBaseInfo> mDoctorBaseInfos = new HashMap<>();
    /**
     * Cache keyed by hospital id, filled only by fetches that succeed with a non-null result;
     * getHospitalInfo reads it.
     */
    private Map<Integer, HospitalInfo> mHospitalInfos = new HashMap<>();
    /**
     * Cache keyed by department id, filled like the hospital cache.
     */
    private Map<Integer, DepartmentInfo> mDepartmentInfos = new HashMap<>();
    /**
     * Read in bindView to show or hide the score panel, so a change affects only rows bound
     * afterwards.
     */
    private boolean mIsRounds = false;

    private DoctorManager mDoctorManager;
    private OnChoiceDoctorBtnClickListener mOnChoiceDoctorBtnClickListener;
    private Context mContext;
    private boolean mIsOdifyExpert = false;

    public CommonlyDoctorAdapter(Context context) {
        super(context);
        this.mContext = context;
        // Fetched once per adapter and reused for every doctor, department and hospital lookup.
        mDoctorManager = AppApplication.getInstance().getManager(DoctorManager.class);
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setIsRounds(Boolean isRounds) {
        mIsRounds = isRounds;
    }

    public void setIsOdifyExpert(Boolean isOdify) {
        this.mIsOdifyExpert = isOdify;
    }

    public void setOnChoiceDoctorBtnClickListener(OnChoiceDoctorBtnClickListener onChoiceDoctorBtnClickListener) {
        this.mOnChoiceDoctorBtnClickListener = onChoiceDoctorBtnClickListener;
    }

    /**
     * Returns null for a hospital that no row has fetched successfully yet.
     */
    public HospitalInfo getHospitalInfo(int hospitalId) {
        if (mHospitalInfos.containsKey(hospitalId)) {
            return mHospitalInfos.get(hospitalId);
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_doctor_list_layout;
    }

    @Override
    protected void bindView(ViewHolder holder, final CommonlyDoctorInfo info, final int position) {

        // Both branches are needed because holders are reused: a view that once held row 0 must
        // lose its spacer at later positions.
        if (position == 0) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        // Must run before setDoctorInfo, because every display method compares against these tags;
        // it also blanks the fields so a reused row shows no stale doctor while loading.
        holder.setViewTag(info.getDoctorId());
        // With "0.0", 4.56 shows as "4.6" and 0.5 as "0.5", because '0' keeps a leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//格式化小数
        String score = decimalFormat.format(info.getScore());//返回的是String类型

        // For example, a score of 4.56 is shown as "4.6分".
        holder.scoreTv.setText(score + "分");
        holder.setDoctorInfo(info.getDoctorId());
        // A new listener is set on every bind, so it captures this row's info and position and
        // replaces the one left by the view's previous row.
        holder.choiceBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps on the button do nothing.
                if (mOnChoiceDoctorBtnClickListener != null) {
                    mOnChoiceDoctorBtnClickListener.onChoiceDoctorBtnClickListener(v, info.getDoctorId(), position);
                }
            }
        });

        if (mIsRounds) {
            holder.scoreView.setVisibility(View.VISIBLE);
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_doctor_list_space_view)
        private View spaceView;
        @FindViewById(R.id.item_doctor_list_photo_iv)
        private AsyncImageView avatarAiv;
        @FindViewById(R.id.item_doctor_list_name_tv)
        private TextView nameTv;
        @FindViewById(R.id.item_doctor_list_department_tv)
        private TextView departmentTv;
        @FindViewById(R.id.item_doctor_list_level_tv)
        private TextView levelTv;
        @FindViewById(R.id.item_doctor_list_hospital_tv)
        private TextView hospitalTv;
        @FindViewById(R.id.item_doctor_list_choice_btn_tv)
        private TextView choiceBtnTv;
        @FindViewById(R.id.item_doctor_list_score_view)
        private LinearLayout scoreView;
        @FindViewById(R.id.item_doctor_list_score)
        private TextView scoreTv;

        /**
         * Tags each view with the row's doctor id and resets the avatar to the placeholder
         * drawable and the texts to empty.
         */
        private void setViewTag(int userId) {
            avatarAiv.setTag(userId);
            avatarAiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_remark_photo_attending_doctor));
            nameTv.setTag(userId);
            nameTv.setText("");
            departmentTv.setTag(userId);
            departmentTv.setText("");
            levelTv.setTag(userId);
            levelTv.setText("");
            hospitalTv.setTag(userId);
            choiceBtnTv.setTag((userId));
            scoreTv.setTag((userId));
            scoreTv.setTag((userId));
            hospitalTv.setText("");
        }

        /**
         * A cached record is shown immediately, and a request is still made every time, so the row
         * may be filled twice: first from cache, then with the fresh result.
         */
        private void setDoctorInfo(final int doctorId) {
            if (mDoctorBaseInfos.containsKey(doctorId)) {
                displayInfo(mDoctorBaseInfos.get(doctorId));
            }
            getDoctorInfo(doctorId);
        }

        private void getDoctorInfo(final int doctorId) {
            mDoctorManager.getDoctorInfo(doctorId, false, new DoctorManager.GetDoctorInfoStateChangeListener() {
                @Override
                public void onGetDoctorInfoStateChanged(int result, DoctorBaseInfo doctorBaseInfo) {
                    // Only result 0 caches and displays. On any other result the row keeps
                    // whatever setViewTag or the cached record left in it.
                    if (result == 0) {
                        mDoctorBaseInfos.put(doctorId, doctorBaseInfo);
                        displayInfo(doctorBaseInfo);
                    }
                }
            });
        }

        private void displayInfo(DoctorBaseInfo doctorBaseInfo) {
            // The record's user id is compared with the doctor id tagged in setViewTag. A late
            // reply for a row that has since been rebound to another doctor is dropped.
            if (doctorBaseInfo.getUserId() == (int) avatarAiv.getTag()) {
                nameTv.setText(doctorBaseInfo.getRealName());
                levelTv.setText(doctorBaseInfo.getDoctorLevel());
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                        .setUserId(doctorBaseInfo.getUserId())
                        .setAvatarView(avatarAiv)
                        .setFailedAvatar(R.drawable.bg_remark_photo_attending_doctor)
                        .setLoadingAvatar(R.drawable.bg_remark_photo_attending_doctor)
                        .setAvatarToken(doctorBaseInfo.getAvaterToken())
                        .setIsRound(true)
                        .setIsVisualize(false));
                // Department and hospital are looked up only after a doctor record arrives,
                // because their ids come from that record.
                setDepartmentInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getDepartmentId());
                setHospitalInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getHospitalId());
            }
        }

        /**
         * Same cache-then-refresh pattern as setDoctorInfo, keyed by hospital id, with the doctor
         * id carried along for the tag check.
         */
        private void setHospitalInfo(final int userId, final int hospitalId) {
            if (mHospitalInfos.containsKey(hospitalId)) {
                displayHospitalInfo(userId, mHospitalInfos.get(hospitalId));
            }
            getHospitalInfo(userId, hospitalId);
        }

        private void getHospitalInfo(final int userId, final int hospitalId) {
            mDoctorManager.getHospitalInfo(hospitalId, false, new DoctorManager.GetHospitalInfoStateChangeListener() {
                @Override
                public void onGetHospitalInfoStateChanged(int result, HospitalInfo hospitalInfo) {
                    if (result == 0 && hospitalInfo != null) {
                        mHospitalInfos.put(hospitalId, hospitalInfo);
                        displayHospitalInfo(userId, hospitalInfo);
                    }

                }
            });
        }

        private void displayHospitalInfo(int userId, HospitalInfo hospitalInfo) {
            // The hospital name is written only if this view still belongs to the doctor that
            // started the request.
            if ((int) hospitalTv.getTag() == userId) {
                hospitalTv.setText(hospitalInfo.getHospitalName());
            }
        }

        /**
         * Same cache-then-refresh pattern, keyed by department id.
         */
        private void setDepartmentInfo(final int userId, final int departmentId) {
            if (mDepartmentInfos.containsKey(departmentId)) {
                displayDepartmentInfo(userId, mDepartmentInfos.get(departmentId));
            }
            getDepartmentInfo(userId, departmentId);
        }

        private void getDepartmentInfo(final int userId, final int departmentId) {
            mDoctorManager.getDepartmentInfo(departmentId, false, new DoctorManager.GetDepartmentInfoStateChangeListener() {
                @Override
                public void onGetDepartmentInfoStateChanged(int result, DepartmentInfo departmentInfo) {
                    if (result == 0 && departmentInfo != null) {
                        mDepartmentInfos.put(departmentId, departmentInfo);
                        displayDepartmentInfo(userId, departmentInfo);
                    }
                }
            });
        }

        private void displayDepartmentInfo(int userId, DepartmentInfo departmentInfo) {
            // The department name is written only if the tag still matches, as in
            // displayHospitalInfo.
            if ((int) departmentTv.getTag() == userId) {
                departmentTv.setText(departmentInfo.getDepartmentName());
            }
        }
    }

    /**
     * The second argument carries the doctor id of the tapped row, and the view is the tapped
     * choose button.
     */
    public interface OnChoiceDoctorBtnClickListener {
        void onChoiceDoctorBtnClickListener(View view, Integer doctorInfo, int position);
    }
}
