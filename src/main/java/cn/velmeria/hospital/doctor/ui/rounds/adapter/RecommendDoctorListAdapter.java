/*
 * Renders a list of doctors, each row showing name, level, avatar, department, hospital, a choose
 * button and a score. Binding first resets the row to placeholders and tags its views with the
 * doctor id. It then shows any cached doctor info and requests fresh data from DoctorManager.
 * Department and hospital lookups are chained off the returned doctor info, and their results go
 * into adapter-wide caches. A callback writes to a row only while that row's tag still holds the
 * same doctor id, so a recycled row is not overwritten by a late reply.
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
import cn.velmeria.hospital.doctor.core.entity.rounds.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class RecommendDoctorListAdapter extends SimpleBaseAdapter<RecommendDoctorInfo,RecommendDoctorListAdapter.ViewHolder> {

    private Context mContext;
    private DoctorManager mDoctorManager;
    /**
     * Shared by every row and filled only from successful callbacks; keyed by doctor id, whereas
     * the two maps below are keyed by hospital id and department id.
     */
    private Map<Integer, DoctorBaseInfo> mDoctorBaseInfos = new HashMap<>();
    private Map<Integer, HospitalInfo> mHospitalInfos = new HashMap<>();
    private Map<Integer, DepartmentInfo> mDepartmentInfos = new HashMap<>();
    private OnChoiceDoctorBtnClickListener mOnChoiceDoctorBtnClickListener;
    /**
     * When true, bindView shows the score section; otherwise it is hidden.
     */
    private boolean mIsRounds = false;
    private boolean mIsOdifyExpert = false;


    public RecommendDoctorListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mDoctorManager =  AppApplication.getInstance().getManager(DoctorManager.class);
    }

    public void setIsRounds(Boolean isRounds) {
        this.mIsRounds = isRounds;
    }

    public void setIsOdifyExpert(Boolean isOdifyExpert) {
        this.mIsOdifyExpert = isOdifyExpert;
    }

    public void setOnChoiceDoctorBtnClickListener(OnChoiceDoctorBtnClickListener choiceDoctorBtnClickListener) {
        this.mOnChoiceDoctorBtnClickListener = choiceDoctorBtnClickListener;
    }

    /**
     * Returns null until a successful fetch for this id has been cached, so callers must handle a
     * doctor that has not loaded yet.
     */
    public DoctorBaseInfo getDoctorBaseInfo(int doctorId) {
        return mDoctorBaseInfos.containsKey(doctorId) ? mDoctorBaseInfos.get(doctorId) : null;
    }

    public HospitalInfo getHospitalInfo(int hospitalId) {
        return mHospitalInfos.containsKey(hospitalId) ? mHospitalInfos.get(hospitalId) : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_doctor_list_layout;
    }

    @Override
    protected void bindView(final ViewHolder viewHolder, final RecommendDoctorInfo data, final int position) {
        // Only the first row shows the top spacer.
        viewHolder.spaceView.setVisibility(position==0 ? View.VISIBLE : View.GONE);
        // Must run before setDoctorInfo: the display methods compare against these tags, and
        // casting a missing tag to int would throw.
        viewHolder.setViewTag(data.getDoctorId());
        viewHolder.setDoctorInfo(data.getDoctorId());
        // A new listener is attached on each bind, capturing this bind's data and position, so a
        // recycled view reports the row it currently shows.
        viewHolder.choiceBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChoiceDoctorBtnClickListener != null) {
                    mOnChoiceDoctorBtnClickListener.onChoiceDoctorBtnClickListener(v, data.getDoctorId(), position);
                }
            }
        });
        if (mIsRounds) {
            viewHolder.scoreView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.scoreView.setVisibility(View.GONE);
        }
        // One decimal place with a leading digit, e.g. 4.56 becomes "4.6分" and 0.5 becomes
        // "0.5分".
        DecimalFormat df = new DecimalFormat("0.0");
        // The score text is set even when the score section is hidden, so it is already filled if
        // rounds mode is switched on.
        viewHolder.scoreTv.setText(df.format(data.getScore()) + "分");
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_doctor_list_photo_iv)
        private AsyncImageView avatarAiv;//头像
        @FindViewById(R.id.item_doctor_list_name_tv)
        private TextView nameTv;//姓名
        @FindViewById(R.id.item_doctor_list_department_tv)
        private TextView departmentTv;//科室
        @FindViewById(R.id.item_doctor_list_hospital_tv)
        private TextView hospitalTv;//医院
        @FindViewById(R.id.item_doctor_list_level_tv)
        private TextView levelTv;//医生等级
        @FindViewById(R.id.item_doctor_list_choice_btn_tv)
        private TextView choiceBtnTv;//选中按钮
        @FindViewById(R.id.item_doctor_list_space_view)
        private View spaceView;//间隔线
        @FindViewById(R.id.item_doctor_list_score_view)
        private LinearLayout scoreView;//分数布局
        @FindViewById(R.id.item_doctor_list_score)
        private TextView scoreTv;//分数

        /**
         * Clears the texts and sets the placeholder avatar so a recycled row does not show the
         * previous doctor while requests are pending; every view gets the doctor id as its tag.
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
         * Cached info is shown at once, but a request is still always made, so displayInfo can run
         * twice for one bind: once from the cache and once from the callback.
         */
        private void setDoctorInfo(final int doctorId) {
            if (mDoctorBaseInfos.containsKey(doctorId)) {
                displayInfo(mDoctorBaseInfos.get(doctorId));
            }
            getDoctorInfo(doctorId);
        }

        /**
         * Only code 0 stores and displays the result; any other code leaves the placeholders or
         * the cached values in place.
         */
        private void getDoctorInfo(final int doctorId) {
            mDoctorManager.getDoctorInfo(doctorId, false, new DoctorManager.GetDoctorInfoStateChangeListener() {
                @Override
                public void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo) {
                    if (code == 0) {
                        mDoctorBaseInfos.put(doctorId, doctorBaseInfo);
                        displayInfo(doctorBaseInfo);
                    }
                }
            });
        }

        /**
         * Drops stale replies. For example, a row bound to doctor 12 starts a fetch and is then
         * rebound to doctor 34. When doctor 12's reply arrives, the tag is 34, so the row is left
         * untouched, although getDoctorInfo has already cached the reply.
         */
        private void displayInfo(DoctorBaseInfo info) {
            if (info.getUserId() == (int) avatarAiv.getTag()) {
                nameTv.setText(info.getRealName());
                levelTv.setText(info.getDoctorLevel());
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                        .setUserId(info.getUserId())
                        .setAvatarView(avatarAiv)
                        .setFailedAvatar(R.drawable.bg_remark_photo_attending_doctor)
                        .setLoadingAvatar(R.drawable.bg_remark_photo_attending_doctor)
                        .setAvatarToken(info.getAvaterToken())
                        .setIsRound(true)
                        .setIsVisualize(false));
                // Department and hospital are looked up only after doctor info arrives, because
                // their ids come from that info. The user id is passed on as the doctor id for the
                // later tag checks.
                setDepartmentInfo(info.getUserId(), info.getDepartmentId());
                setHospitalInfo(info.getUserId(), info.getHospitalId());
            }
        }

        /**
         * Same cache-then-refresh pattern as setDoctorInfo, but the cache key is the department
         * id, so doctors in the same department share one entry.
         */
        private void setDepartmentInfo(final int doctorId, final int departmentId) {
            if (mDepartmentInfos.containsKey(departmentId)) {
                displayDepartmentInfo(doctorId, mDepartmentInfos.get(departmentId));
            }
            getDepartmentInfo(doctorId, departmentId);
        }

        private void getDepartmentInfo(final int doctorId, final int departmentId) {
            mDoctorManager.getDepartmentInfo(departmentId, false, new DoctorManager.GetDepartmentInfoStateChangeListener() {
                @Override
                public void onGetDepartmentInfoStateChanged(int code, DepartmentInfo info) {
                    // Unlike the doctor callback, a null result is rejected here, so the cache
                    // never holds a null department.
                    if (code == 0 && info != null) {
                        mDepartmentInfos.put(departmentId, info);
                        displayDepartmentInfo(doctorId, info);
                    }
                }
            });
        }

        private void displayDepartmentInfo(int doctorId, DepartmentInfo info) {
            // Checks the department view's own tag, which setViewTag set to the same doctor id as
            // the avatar tag.
            if ((int) departmentTv.getTag() == doctorId) {
                departmentTv.setText(info.getDepartmentName());
            }
        }

        private void setHospitalInfo(final int doctorId, final int hospitalId) {
            // A hospital is cached once per hospital id and reused across every doctor row that
            // points to it.
            if (mHospitalInfos.containsKey(hospitalId)) {
                displayHospitalInfo(doctorId, mHospitalInfos.get(hospitalId));
            }
            getHospitalInfo(doctorId, hospitalId);
        }

        private void getHospitalInfo(final int doctorId, final int hospitalId) {
            mDoctorManager.getHospitalInfo(hospitalId, false, new DoctorManager.GetHospitalInfoStateChangeListener() {
                @Override
                public void onGetHospitalInfoStateChanged(int code, HospitalInfo info) {
                    // Needs both success and a non-null result before caching, so getHospitalInfo
                    // on the adapter returns null only for ids not yet loaded.
                    if (code == 0 && info != null) {
                        mHospitalInfos.put(hospitalId, info);
                        displayHospitalInfo(doctorId, info);
                    }
                }
            });
        }

        private void displayHospitalInfo(int doctorId, HospitalInfo info) {
            // Text is written only when the row still belongs to the doctor that started the
            // request.
            if ((int) hospitalTv.getTag() == doctorId) {
                hospitalTv.setText(info.getHospitalName());
            }
        }
    }

    /**
     * Called from the choose button; the id is boxed, and the position is the one the row had when
     * it was last bound.
     */
    public interface OnChoiceDoctorBtnClickListener {
        void onChoiceDoctorBtnClickListener(View view, Integer doctorId, int position);
    }

}
