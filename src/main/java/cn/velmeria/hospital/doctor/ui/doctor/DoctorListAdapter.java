/*
 * Backs a list of doctor ids, one row per id, showing each doctor's name, level, avatar,
 * department name and hospital name. A bind first clears and tags the row, then draws any cached
 * doctor info and always asks DoctorManager again, so a row can be drawn twice. Once doctor info
 * is drawn, the department and hospital are looked up the same way, each with its own cache keyed
 * by department or hospital id. Every draw checks a view tag against the doctor id so replies for
 * a recycled row are dropped. A rounds flag toggles the score section, and the choice button
 * forwards clicks to an optional listener.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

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
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;

import java.util.HashMap;
import java.util.Map;

public class DoctorListAdapter extends SimpleBaseAdapter<Integer, DoctorListAdapter.ViewHolder> {
    private Context mContext;
    private DoctorManager mDoctorManager;
    /**
     * Doctor id to base info, written on each successful reply and read by bind and
     * getDoctorBaseInfo.
     */
    private Map<Integer, DoctorBaseInfo> mDoctorBaseInfos = new HashMap<>();
    /**
     * Hospital id to hospital info, shared by all rows so doctors of one hospital reuse one entry.
     */
    private Map<Integer, HospitalInfo> mHospitalInfos = new HashMap<>();
    private Map<Integer,DepartmentInfo> mDepartmentInfos = new HashMap<>();
    /**
     * Read on each bind, so a change shows only on rows bound after it.
     */
    private boolean mIsRounds = false;
    private OnChoiceDoctorBtnClickListener mOnChoiceDoctorBtnClickListener;

    public DoctorListAdapter(Context context) {
        super(context);
        mContext = context;
        mDoctorManager = AppApplication.getInstance().getManager(DoctorManager.class);
    }

    /**
     * The argument is unboxed into the boolean field, so it must not be null.
     */
    public void setIsRounds(Boolean isRounds) {
        this.mIsRounds = isRounds;
    }

    public void setOnChoiceDoctorBtnClickListener(OnChoiceDoctorBtnClickListener onChoiceDoctorBtnClickListener) {
        this.mOnChoiceDoctorBtnClickListener = onChoiceDoctorBtnClickListener;
    }
    /**
     * Keyed by the same doctor id the rows use; returns null until that doctor's info has arrived
     * at least once.
     */
    public DoctorBaseInfo getDoctorBaseInfo(int userId) {

        return mDoctorBaseInfos.containsKey(userId) ? mDoctorBaseInfos.get(userId) : null;
    }

    public HospitalInfo getHospitalInfo(int hospitalId) {
        return mHospitalInfos.containsKey(hospitalId) ? mHospitalInfos.get(hospitalId) : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_doctor_list_layout;
    }

    @Override
    protected void bindView(ViewHolder holder, Integer doctorId, int position) {
        // Shows the top space only above the first row.
        holder.spaceView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.setViewTag(doctorId);
        holder.setDoctorInfo(doctorId);
        // A new listener is set on each bind, replacing the one from the view's previous row, so
        // clicks report this row's id and position.
        holder.choiceBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChoiceDoctorBtnClickListener != null) {
                    mOnChoiceDoctorBtnClickListener.onChoiceDoctorBtnClickListener(v, doctorId, position);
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

        @FindViewById(R.id.item_doctor_list_score)
        private TextView scoreTv;

        @FindViewById(R.id.item_doctor_list_name_tv)
        private TextView nameTv;

        @FindViewById(R.id.item_doctor_list_photo_iv)
        private AsyncImageView avatarAiv;

        @FindViewById(R.id.item_doctor_list_level_tv)
        private TextView levelTv;

        @FindViewById(R.id.item_doctor_list_department_tv)
        private TextView departmentTv;


        @FindViewById(R.id.item_doctor_list_hospital_tv)
        private TextView hospitalTv;

        @FindViewById(R.id.item_doctor_list_score_view)
        private LinearLayout scoreView;

        @FindViewById(R.id.item_doctor_list_choice_btn_tv)
        private TextView choiceBtnTv;



        /**
         * Clears text and puts the placeholder avatar back so a recycled row shows nothing from
         * its last doctor; the score text is cleared but not tagged.
         */
        private void setViewTag(int doctorId) {
            avatarAiv.setTag(doctorId);
            avatarAiv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_remark_photo_attending_doctor));
            nameTv.setTag(doctorId);
            nameTv.setText("");
            departmentTv.setTag(doctorId);
            departmentTv.setText("");
            levelTv.setTag(doctorId);
            levelTv.setText("");
            hospitalTv.setTag(doctorId);
            choiceBtnTv.setTag(doctorId);
            hospitalTv.setText("");
            scoreTv.setText("");
        }

        /**
         * A cache hit is drawn first, but a request is still made, and its reply redraws the row
         * with newer data.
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
                public void onGetDoctorInfoStateChanged(int state, DoctorBaseInfo doctorBaseInfo) {
                    // Only state 0 is stored and drawn; the map is written before drawing so later
                    // binds find it.
                    if (state == 0) {
                        mDoctorBaseInfos.put(doctorId,doctorBaseInfo);
                        displayInfo(doctorBaseInfo);
                    }
                }
            });
        }

        private void displayInfo(DoctorBaseInfo doctorBaseInfo) {
            // Only show the data if the view has not been recycled for another doctor
            if (doctorBaseInfo.getUserId() == ((int)avatarAiv.getTag())) {
                scoreTv.setText("8.0分");
                nameTv.setText(doctorBaseInfo.getRealName());
                levelTv.setText(doctorBaseInfo.getDoctorLevel());
                AppApplication.getInstance().getManager( AvatarManager.class)
                        .displayAvatar(new AvatarManager.DisplayParams()
                                .setUserId(doctorBaseInfo.getUserId())
                                .setAvatarView(avatarAiv)
                                .setFailedAvatar( R.drawable.bg_remark_photo_attending_doctor)
                                .setLoadingAvatar( R.drawable.bg_remark_photo_attending_doctor)
                                .setAvatarToken(doctorBaseInfo.getAvaterToken())
                                .setIsRound(true)
                                .setIsVisualize(false));
                // The doctor id is passed on for the tag check and the department and hospital ids
                // for the lookups.
                setDepartmentInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getDepartmentId());
                setHospitalInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getHospitalId());
            }
        }

        /**
         * Same cache-then-refresh pattern as setDoctorInfo, keyed by department id.
         */
        private void setDepartmentInfo(int doctorId, int departmentId) {
            if (mDepartmentInfos.containsKey(departmentId)) {
                displayDepartmentInfo(doctorId, mDepartmentInfos.get(departmentId));
            }
            getDepartmentInfo(doctorId, departmentId);
        }

        private void getDepartmentInfo(int doctorId, int departmentId) {
            mDoctorManager.getDepartmentInfo(departmentId, false, new DoctorManager.GetDepartmentInfoStateChangeListener() {
                @Override
                public void onGetDepartmentInfoStateChanged(int result,  DepartmentInfo departmentInfo) {
                    // A failed lookup or a null result leaves the department text blank.
                    if (result == 0 && departmentInfo != null) {
                        mDepartmentInfos.put(departmentId, departmentInfo);
                        displayDepartmentInfo(doctorId, departmentInfo);
                    }
                }
            });
        }

        private void displayDepartmentInfo(int doctorId, DepartmentInfo departmentInfo) {
            // Uses the department view's tag; setViewTag gives every view the same id, so this
            // matches the avatar check.
            if ((int)departmentTv.getTag() == doctorId) {
                departmentTv.setText(departmentInfo.getDepartmentName());
            }
        }

        /**
         * Cache-then-refresh again, keyed by hospital id; the text is set only if the row still
         * shows this doctor.
         */
        private void setHospitalInfo(int doctorId, int hospitalId) {
            if (mHospitalInfos.containsKey(hospitalId)) {
                displayHospitalInfo(doctorId, mHospitalInfos.get(hospitalId));
            }
            getHospitalInfo(doctorId, hospitalId);
        }

        private void getHospitalInfo(int doctorId, int hospitalId) {
            mDoctorManager.getHospitalInfo(hospitalId, false, new DoctorManager.GetHospitalInfoStateChangeListener() {
                @Override
                public void onGetHospitalInfoStateChanged(int result, HospitalInfo hospitalInfo) {
                    if (result == 0 && hospitalInfo != null) {
                        mHospitalInfos.put(hospitalId, hospitalInfo);
                        displayHospitalInfo(doctorId, hospitalInfo);
                    }
                }
            });
        }

        private void displayHospitalInfo(int doctorId, HospitalInfo hospitalInfo) {
            if ((int)hospitalTv.getTag() == doctorId) {
                hospitalTv.setText(hospitalInfo.getHospitalName());
            }
        }

    }
    /**
     * Called with the clicked view plus the doctor id and position the row had when it was last
     * bound.
     */
    public interface OnChoiceDoctorBtnClickListener {
        void onChoiceDoctorBtnClickListener(View v, Integer doctorId, int position);
    }
}
