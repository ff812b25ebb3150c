/*
 * Adapter whose items are doctor ids; each row starts blank and is filled asynchronously with the
 * doctor's name, title, level, avatar, department and hospital. For each entity the holder first
 * checks an in-memory map. On a miss it loads a cached BaseConfigInfo through BaseConfigManager's
 * database lookup, shows it if one exists, then queries the network with the cached token, or "0"
 * when there is none, and replaces the cache entry on success. SparseArrays of pending ids keep
 * the same id from being fetched twice at once. Because holders are reused across rows, every view
 * is tagged with the row's doctor id, and each display step writes only while that tag still
 * matches.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;

import java.util.HashMap;
import java.util.Map;

public class SelectDoctorAdapter extends SimpleBaseAdapter<Integer, SelectDoctorAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Doctor cache keyed by doctor id, filled from the database or the network; entries are only
     * added or replaced, never removed here.
     */
    private Map<Integer, BaseConfigInfo> mBaseConfigs = new HashMap<>();
    /**
     * Doctor ids with a fetch in flight; an entry is removed when the network callback returns,
     * whether or not it succeeded.
     */
    private SparseArray<Integer> mRequesters = new SparseArray<>();
    /**
     * Hospital cache keyed by hospital id, so doctors in the same hospital share one entry and one
     * fetch.
     */
    private Map<Integer, BaseConfigInfo> mHospitalInfos = new HashMap<>();
    /**
     * Hospital ids with a fetch in flight, used the same way as mRequesters.
     */
    private SparseArray<Integer> mHospitalRequesters = new SparseArray<>();
    /**
     * Department cache keyed by department id, shared across doctors in the same department.
     */
    private Map<Integer, BaseConfigInfo> mDepartmentInfos = new HashMap<>();
    /**
     * Department ids with a fetch in flight, cleared when the network callback returns.
     */
    private SparseArray<Integer> mDepartmentRequesters = new SparseArray<>();

    public SelectDoctorAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_doctor;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, Integer integer, int position) {
        // setViewTag must run first. A cache hit displays synchronously and displayInfo unboxes
        // the avatar tag, so running it later would compare against the previous row's id or, on a
        // fresh view, unbox a null tag.
        viewHolder.setViewTag(integer);
        viewHolder.setDoctorInfo(integer);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_select_doctor_photo_iv)
        private AsyncImageView avatarAiv;
        @FindViewById(R.id.item_select_doctor_name_tv)
        private TextView nameTv;
        @FindViewById(R.id.item_select_doctor_department_tv)
        private TextView departmentTv;
        @FindViewById(R.id.item_select_doctor_title_tv)
        private TextView titleTv;
        @FindViewById(R.id.item_select_doctor_level_tv)
        private TextView levelTv;
        @FindViewById(R.id.item_select_doctor_hospital_tv)
        private TextView hospitalTv;

        /**
         * 设置view的tag
         *
         * @param doctorId 医生id
         */
        private void setViewTag(int doctorId) {
            // Each view is reset and tagged so that a reused holder does not keep showing the
            // previous doctor, and so that late callbacks can detect that the row now belongs to
            // someone else.
            avatarAiv.setTag(doctorId);
            avatarAiv.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_doctor_default_avatar));
            nameTv.setTag(doctorId);
            nameTv.setText("");
            departmentTv.setTag(doctorId);
            departmentTv.setText("");
            titleTv.setTag(doctorId);
            titleTv.setText("");
            levelTv.setTag(doctorId);
            levelTv.setText("");
            hospitalTv.setTag(doctorId);
            hospitalTv.setText("");
        }

        /**
         * 设置医生信息
         */
        private void setDoctorInfo(int doctorId) {
            if (mBaseConfigs.containsKey(doctorId)) {
                BaseConfigInfo baseConfigInfo = mBaseConfigs.get(doctorId);
                displayInfo(baseConfigInfo);
            } else {
                // When a fetch for this id is already pending, nothing new starts. The pending
                // callbacks update only the holder that started them, so another holder bound to
                // the same id fills in on a later bind.
                if (mRequesters.indexOfKey(doctorId) < 0) {
                    mRequesters.put(doctorId, doctorId);
                    getDoctorInfo(doctorId);
                }
            }
        }

        /**
         * 获取医生数据信息
         *
         * @param doctorId 医生id
         */
        private void getDoctorInfo(final int doctorId) {
            AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100009,
                    doctorId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                        @Override
                        public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                            // A cached copy is displayed at once, but the network is still asked
                            // for a newer one and is sent the cached token.
                            if (baseConfigInfo != null) {
                                mBaseConfigs.put(doctorId, baseConfigInfo);
                                displayInfo(baseConfigInfo);
                            }
                            RequestParams requestParams = new RequestParams();
                            requestParams.setDoctorId(doctorId);
                            requestParams.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                            requestParams.setType(100009);
                            AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(requestParams, new OnResultListener() {
                                @Override
                                public void onResult(BaseResult baseResult, Object o) {
                                    if (baseResult.getCode() == 0) {
                                        DoctorBaseInfo doctorBaseInfo = (DoctorBaseInfo) o;
                                        BaseConfigInfo<DoctorBaseInfo> configInfo = new BaseConfigInfo<>();
                                        configInfo.setToken(baseResult.getToken());
                                        configInfo.setData(doctorBaseInfo);
                                        mBaseConfigs.put(doctorId, configInfo);
                                        displayInfo(configInfo);
                                    }
                                    // Clearing the pending mark even on failure lets the next bind
                                    // retry, since the cache still has no entry for this id.
                                    mRequesters.remove(doctorId);
                                }
                            });
                        }
                    });
        }

        /**
         * 显示医生基本信息
         */
        private void displayInfo(@NonNull BaseConfigInfo baseConfigInfo) {
            DoctorBaseInfo doctorBaseInfo = (DoctorBaseInfo) baseConfigInfo.getData();
            // All views carry the same tag, so the avatar's tag stands for the row. Example: a
            // holder that started a fetch for doctor 7 and was rebound to doctor 12 sees tag 12,
            // and the stale answer is skipped.
            if (doctorBaseInfo.getUserId() == (int) avatarAiv.getTag()) {
                nameTv.setText(doctorBaseInfo.getRealName());
                titleTv.setText(doctorBaseInfo.getDoctorTitle());
                levelTv.setText(doctorBaseInfo.getDoctorLevel());
                AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams().setUserId(doctorBaseInfo.getUserId())
                        .setAvatarView(avatarAiv).setAvatarToken(doctorBaseInfo.getAvaterToken()).setIsRound(false).setIsVisualize(false));
                // Department and hospital are looked up only once doctor info is known, and the
                // doctor id is passed along so their display steps can recheck the row's tag.
                setDepartmentInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getDepartmentId());
                setHospitalInfo(doctorBaseInfo.getUserId(), doctorBaseInfo.getHospitalId());
            }
        }

        /**
         * 设置科室信息
         *
         * @param doctorId     医生Id
         * @param departmentId 科室id
         */
        private void setDepartmentInfo(int doctorId, int departmentId) {
            // A cache hit displays immediately; otherwise getDepartmentInfo decides whether a
            // fetch is needed.
            if (mDepartmentInfos.containsKey(departmentId)) {
                BaseConfigInfo baseConfigInfo = mDepartmentInfos.get(departmentId);
                displayDepartmentInfo(doctorId, baseConfigInfo);
            } else {
                getDepartmentInfo(doctorId, departmentId);
            }
        }

        /**
         * 获取科室信息数据
         *
         * @param doctorId     医生id
         * @param departmentId 科室id
         */
        private void getDepartmentInfo(final int doctorId, final int departmentId) {
            // The pending check lives here rather than in the caller. While a department fetch is
            // in flight, a second row with the same department starts nothing and stays blank
            // until it is bound again.
            if (mDepartmentRequesters.indexOfKey(departmentId) < 0) {
                mDepartmentRequesters.append(departmentId, departmentId);
                AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100003,
                        departmentId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                            @Override
                            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                                if (baseConfigInfo != null) {
                                    mDepartmentInfos.put(departmentId, baseConfigInfo);
                                    displayDepartmentInfo(doctorId, baseConfigInfo);
                                }
                                RequestParams requestParams = new RequestParams();
                                requestParams.setDepartmentId(departmentId);
                                // The cached token, or "0" without a cache entry, goes to the
                                // server along with the department id and its type code.
                                requestParams.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                                requestParams.setType(100003);
                                AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(requestParams, new OnResultListener() {
                                    @Override
                                    public void onResult(BaseResult baseResult, Object o) {
                                        if (baseResult.getCode() == 0) {
                                            DepartmentInfo departmentInfo = (DepartmentInfo) o;
                                            BaseConfigInfo<DepartmentInfo> configInfo = new BaseConfigInfo<>();
                                            configInfo.setToken(baseResult.getToken());
                                            configInfo.setData(departmentInfo);
                                            mDepartmentInfos.put(departmentId, configInfo);
                                            displayDepartmentInfo(doctorId, configInfo);
                                        }
                                        // Removed regardless of the result code, so a failed
                                        // department lookup is retried on the next bind that
                                        // misses the cache.
                                        mDepartmentRequesters.remove(departmentId);
                                    }
                                });
                            }
                        });
            }
        }

        /**
         * 显示科室信息
         *
         * @param doctorId       医生id
         * @param baseConfigInfo 科室信息配置类
         */
        private void displayDepartmentInfo(int doctorId, @NonNull BaseConfigInfo baseConfigInfo) {
            DepartmentInfo departmentInfo = (DepartmentInfo) baseConfigInfo.getData();
            // Text is written only while the row still shows the doctor that requested it, because
            // the callback may arrive after the holder has been reused.
            if ((int) departmentTv.getTag() == doctorId) {
                departmentTv.setText(departmentInfo.getDepartmentName());
            }
        }

        /**
         * 设置医院信息
         *
         * @param doctorId   医生id
         * @param hospitalId 医院id
         */
        private void setHospitalInfo(int doctorId, int hospitalId) {
            if (mHospitalInfos.containsKey(hospitalId)) {
                BaseConfigInfo baseConfigInfo = mHospitalInfos.get(hospitalId);
                displayHospitalInfo(doctorId, baseConfigInfo);
            } else {
                getHospitalInfo(doctorId, hospitalId);
            }
        }

        /**
         * 获取医院信息数据
         *
         * @param doctorId   医生id
         * @param hospitalId 医院id
         */
        private void getHospitalInfo(final int doctorId, final int hospitalId) {
            // Same flow as getDepartmentInfo: one fetch per hospital id at a time, a database copy
            // shown first, then a network refresh.
            if (mHospitalRequesters.indexOfKey(hospitalId) < 0) {
                mHospitalRequesters.append(hospitalId, hospitalId);
                AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100001,
                        hospitalId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                            @Override
                            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                                if (baseConfigInfo != null) {
                                    mHospitalInfos.put(hospitalId, baseConfigInfo);
                                    displayHospitalInfo(doctorId, baseConfigInfo);
                                }
                                RequestParams requestParams = new RequestParams();
                                requestParams.setDoctorId(hospitalId);
                                requestParams.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                                requestParams.setType(100001);
                                AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(requestParams, new OnResultListener() {
                                    @Override
                                    public void onResult(BaseResult baseResult, Object o) {
                                        if (baseResult.getCode() == 0) {
                                            HospitalInfo hospitalInfo = (HospitalInfo) o;
                                            BaseConfigInfo<HospitalInfo> configInfo = new BaseConfigInfo<>();
                                            configInfo.setToken(baseResult.getToken());
                                            configInfo.setData(hospitalInfo);
                                            mHospitalInfos.put(hospitalId, configInfo);
                                            displayHospitalInfo(doctorId, configInfo);
                                        }
                                        // The pending mark is dropped whatever the outcome, which
                                        // allows a retry on a later bind.
                                        mHospitalRequesters.remove(hospitalId);
                                    }
                                });
                            }
                        });
            }
        }

        /**
         * 显示医院信息
         *
         * @param doctorId       医生id
         * @param baseConfigInfo 医院信息配置类
         */
        private void displayHospitalInfo(int doctorId, @NonNull BaseConfigInfo baseConfigInfo) {
            HospitalInfo hospitalInfo = (HospitalInfo) baseConfigInfo.getData();
            // Skips writing when the holder has been rebound to another doctor since this hospital
            // lookup began.
            if ((int) hospitalTv.getTag() == doctorId) {
                hospitalTv.setText(hospitalInfo.getHospitalName());
            }
        }
    }
}
