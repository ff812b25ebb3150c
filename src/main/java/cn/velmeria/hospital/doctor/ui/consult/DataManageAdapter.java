/*
 * Binds list rows, each keyed only by an appointment id, to the item_data_manage layout, and fills
 * each row lazily from two per-adapter caches of appointment and patient details. On bind, the
 * holder first clears its views and tags them with the row's id. It then either shows cached data
 * or requests the data through AppointmentManager. Successful replies are cached but shown only if
 * the views still carry the same id, so a reply that arrives after the row was reused for another
 * id is not drawn. The action button opens ConsultDataManageActivity with whatever cached entries
 * exist for that id, and the screen's loadMoreEnable flag decides whether the last row gets a
 * trailing spacer.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：数据管理界面的adapter
 */
public class DataManageAdapter extends SimpleBaseAdapter<Integer, DataManageAdapter.ViewHolder> {
    private final String TAG = DataManageAdapter.class.getSimpleName();

    /**
     * Appointment details by id, filled only by successful fetches and never cleared in this
     * adapter, so an id fetched once is not requested again while the adapter lives.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    /**
     * Patient details by appointment id, filled and kept the same way as the appointment cache.
     */
    private Map<Integer, PatientInfo> mPatientMap;

    // 是否可以加载更多
    private boolean loadMoreEnable;

    private Context mContext;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public DataManageAdapter(Context context) {
        super(context);
        mContext = context;
        mAppointmentInfoMap = new HashMap<>();
        mPatientMap = new HashMap<>();
        // Starts false, so until the screen reports a further page the last row shows the spacer.
        loadMoreEnable = false;
    }

    /**
     * 设置加载按钮的显示状态
     *
     * @param loadMoreEnable true代表显示，false代表不显示
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // Only read inside bindView, so rows already drawn keep their spacer state until they are
        // bound again.
        this.loadMoreEnable = loadMoreEnable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_data_manage;
    }

    /**
     * Order matters: setViewTag resets and tags every view with this id before the fill steps,
     * because the display methods compare those tags with the id in the data and a cache hit draws
     * synchronously inside this call.
     */
    @Override
    protected void bindView(ViewHolder viewHolder, Integer appointmentId, int position) {
        // 隐藏位置标签
        viewHolder.mPositionTv.setVisibility(View.GONE);
        // 如果是最后一条记录同时没有加载更多的按钮则需要动态在最后一条记录添加view
        if (!loadMoreEnable && position == (getCount() - 1)) {
            // Example: with 10 ids and loadMoreEnable false, only position 9 shows the spacer;
            // with load more on, every row hides it.
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }
        // 设置标签
        viewHolder.setViewTag(appointmentId);
        // 设置会诊信息
        viewHolder.setAppointmentInfo(appointmentId);
        // 设置患者信息
        viewHolder.setPatientInfo(appointmentId);
        // 会诊操作的按钮
        viewHolder.mConsultActionTv.setText(R.string.appoint_action_manage_data);
        // A new listener is set on each bind, so the click uses this row's id. The extras are read
        // from the caches at click time and are null for an id whose fetch has not yet succeeded.
        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建跳转意图
                Intent dataManageIntent = new Intent(mContext, ConsultDataManageActivity.class);
                // 传递患者信息
                dataManageIntent.putExtra(ConsultDataManageActivity.EXTRA_DATA_PATIENT_INFO, (Serializable) mPatientMap.get(appointmentId));
                // 传递会诊信息
                dataManageIntent.putExtra(ConsultDataManageActivity.EXTRA_DATA_APPOINT_INFO, (Serializable) mAppointmentInfoMap.get(appointmentId));
                mContext.startActivity(dataManageIntent);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_my_appoint_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;

        @FindViewById(R.id.item_data_manage_reconsult_tag_tv)
        private TextView mReconsultTagTv;

        @FindViewById(R.id.item_my_appoint_consult_type_tv)
        private TextView mConsultTypeTv;

        @FindViewById(R.id.item_data_manage_consult_status_tv)
        private TextView mConsultStatusTv;

        @FindViewById(R.id.item_data_manage_space_view)
        private View mSpaceView;

        @FindViewById(R.id.item_data_manage_position_tv)
        private TextView mPositionTv;

        @FindViewById(R.id.item_data_manage_patient_name_ivh)
        private IconViewHor mPatientNameIvh;

        @FindViewById(R.id.item_data_manage_number_ivh)
        private IconViewHor mAppointNumberIvh;

        @FindViewById(R.id.item_data_manage_condition_tv)
        private TextView mAppointConditionTv;

        @FindViewById(R.id.item_data_manage_consult_action_tv)
        private TextView mConsultActionTv;

        @FindViewById(R.id.item_data_manage_time_tv)
        private TextView mAppointTimeTv;

        /**
         * Hidden by setViewTag and shown only once appointment details for the current id are
         * displayed.
         */
        @FindViewById(R.id.item_data_manage_num_and_date_layout)
        private LinearLayout mNumAndDateLl;

        /**
         * 对标签设置初始化的方法，必须在第一步完成
         *
         * @param appointmentId 会诊id
         */
        private void setViewTag(int appointmentId) {
            // 设置类型标签
            mConsultTypeIconIv.setTag(appointmentId);
            mConsultTypeTv.setTag(appointmentId);
            // Texts are cleared so a reused row does not show the previous appointment's values
            // while new data loads.
            mConsultTypeTv.setText("");
            // 设置状态标签
            mConsultStatusTv.setTag(appointmentId);
            mConsultStatusTv.setText("");
            // Status stays hidden until displayAppointmentInfo fills it for a matching id.
            mConsultStatusTv.setVisibility(View.GONE);
            // 设置患者姓名的标签
            mPatientNameIvh.setTag(appointmentId);
            mPatientNameIvh.setRightText("");
            // 设置患者编号标签
            mAppointNumberIvh.setTag(appointmentId);
            mAppointNumberIvh.setRightText("");
            // 设置会诊时间标签
            mAppointTimeTv.setTag(appointmentId);
            mAppointTimeTv.setText("");
            // 设置会诊情况的标签
            mAppointConditionTv.setTag(appointmentId);
            mAppointConditionTv.setText("");
            // 设置显示操作状态的标签
            mConsultActionTv.setTag("");
            // 设置是否为再会诊的标签
            mReconsultTagTv.setTag(appointmentId);
            // INVISIBLE rather than GONE, so the tag keeps its space in the row whether or not it
            // is shown.
            mReconsultTagTv.setVisibility(View.INVISIBLE);
            // 设置位置标签
            mPositionTv.setTag(appointmentId);
            mPositionTv.setText("");
            // 时间和数字标签
            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置会诊信息
         *
         * @param appointmentId 会诊id
         */
        private void setAppointmentInfo(final int appointmentId) {
            // Cache hit draws at once; a miss starts a request and the cleared views stay blank
            // until the reply arrives.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        /**
         * 获取会诊记录的基本信息
         *
         * @param appointmentId 会诊id
         */
        private void getAppointmentInfo(final Integer appointmentId) {
            // The reply updates the cache and views only when the code is 0 and the body is
            // non-null. A failed fetch caches nothing, so the next bind of this id requests it
            // again.
            AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
                @Override
                public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                    if (baseResult.getCode() == 0 && appointmentInfo != null) {
                        mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                        displayAppointmentInfo(appointmentInfo);
                    }
                }
            });
        }

        /**
         * 显示会诊信息
         *
         * @param appointmentInfo AppointmentInfo.java  会诊信息
         */
        private void displayAppointmentInfo(AppointmentInfo appointmentInfo) {
            // Stale-reply guard: if a reply for id 42 arrives after this holder was rebound to id
            // 57, the time tag reads 57, nothing is drawn, and the caller has still cached id 42's
            // data.
            if (appointmentInfo.getBaseInfo() != null && (int) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                mAppointTimeTv.setText(getTimeDes(mContext, appointmentInfo));
                setServiceTitle(appointmentInfo);
                mConsultStatusTv.setVisibility(View.VISIBLE);
                // 设置会诊的状态
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, appointmentInfo));
                // 设置编号
                if (appointmentInfo.getBaseInfo() != null) {
                    // Shows the id with a prefix, e.g. "NO:42".
                    mAppointNumberIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());
                }
            }
        }

        /**
         * 获取不同状态下的时间描述
         *
         * @param context         上下文
         * @param appointmentInfo 会诊详细数据
         * @return 相应的时间描述
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo) {
            // Stays empty when the info or its base info is null.
            String timeTitle = "";
            if (appointmentInfo != null && appointmentInfo.getBaseInfo() != null) {
                int state = appointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = appointmentInfo.getBaseInfo().getStatReason();
                // 状态8且无异常原因时显示预计时间，状态15显示结束时间，其余显示申请时间
                if (8 == state && reason == 0) {
                    // State 8 with reason 0 uses the predict prefix, while state 8 with any other
                    // reason falls to the application prefix. All three branches append the same
                    // getInsertDt value.
                    timeTitle = context.getString(R.string.time_description_predict) + appointmentInfo.getBaseInfo().getInsertDt();
                } else if (15 == state) {
                    timeTitle = context.getString(R.string.time_description_finished) + appointmentInfo.getBaseInfo().getInsertDt();
                } else {
                    timeTitle = context.getString(R.string.time_description_application) + appointmentInfo.getBaseInfo().getInsertDt();
                }
            }
            return timeTitle;
        }

        /**
         * 设置会诊是否为再会诊的标签和会诊的类型 数据设置
         *
         * @param appointmentInfo 会诊信息的实体类
         */
        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // Same tag guard as displayAppointmentInfo. Without extends info the title stays the
            // remote consult string and the icon keeps whatever it last showed, since setViewTag
            // does not reset it.
            if ((int) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                String title = mContext.getString(R.string.service_type_remote_consult);
                mReconsultTagTv.setVisibility(View.INVISIBLE);
                if (appointmentInfo.getExtendsInfo() != null) {
                    // 是否是再会诊的判断
                    if (101003 == appointmentInfo.getExtendsInfo().getServiceType()
                            || 101004 == appointmentInfo.getExtendsInfo().getServiceType()) {
                        // Only 101003 and 101004 show the tag; their titles and icon below match
                        // those of 101001 and 101002.
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }
                    // 显示类型具体描述的判断
                    switch (appointmentInfo.getExtendsInfo().getServiceType()) {
                        case 101001:
                            title = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101002:
                            title = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101003:
                            title = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101004:
                            title = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 102001:
                            title = mContext.getString(R.string.service_type_remote_image_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_imaging_type);
                            break;
                        default:
                            // Any other service type gets the communicating-state string as its
                            // title, with the remote icon.
                            title = mContext.getString(R.string.appoint_state_communicating);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                    }
                }
                mConsultTypeTv.setText(title);
            }
        }

        /**
         * 设置患者的基本信息
         *
         * @param appointmentId 会诊id
         */
        private void setPatientInfo(final int appointmentId) {
            // Same cache-or-fetch pattern as setAppointmentInfo, against the patient cache.
            if (!mPatientMap.containsKey(appointmentId)) {
                getPatientInfo(appointmentId);
            } else {
                PatientInfo patientInfo = mPatientMap.get(appointmentId);
                displayPatientInfo(patientInfo);
            }
        }

        /**
         * 获取患者的基本信息
         *
         * @param appointmentId 会诊id
         */
        private void getPatientInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).
                    getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                            // Same success rule as the appointment fetch; failures are not cached
                            // and are retried on the next bind.
                            if (baseResult.getCode() == 0 && patientInfo != null) {
                                mPatientMap.put(appointmentId, patientInfo);
                                displayPatientInfo(patientInfo);
                            }
                        }
                    });
        }

        /**
         * 显示患者信息
         *
         * @param info 患者的基本信息 PatientInfo.java
         */
        private void displayPatientInfo(PatientInfo info) {
            // Null info draws nothing. Otherwise the name and condition are written only if the
            // name view's tag still matches the patient's appointment id; that one tag guards both
            // views.
            if (info != null) {
                // 判断参数是否相等
                if ((int) mPatientNameIvh.getTag() == info.getPatientBaseInfo().getAppointmentId()) {
                    // 显示患者姓名
                    mPatientNameIvh.setRightText(info.getPatientBaseInfo().getRealName());
                    // 显示患者的病情
                    mAppointConditionTv.setText(info.getPatientBaseInfo().getFirstCureResult());
                }
            }
        }
    }
}
