/*
 * Binds one re-consultation row per appointment id and fetches each row's appointment and patient
 * details lazily, caching each successful response in a map keyed by appointment id. bindView
 * first clears the recycled row and tags its views with the id, then either draws from the caches
 * or starts requests. Their callbacks store the result and draw it only if the row's tag still
 * matches that id. The row's action button hands the cached details to the fill-in screen and
 * finishes the hosting activity, and the loadMoreEnable flag set by the list screen decides
 * whether the last row shows a bottom spacer.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.app.Activity;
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

public class ReConsultListAdapter extends SimpleBaseAdapter<Integer, ReConsultListAdapter.ViewHolder> {
    private final String TAG = ReConsultListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Appointment details cached by appointment id; entries are added only for successful non-null
     * responses and never removed, so a failed load is retried on the next bind of that id.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    /**
     * Patient details cached by appointment id, filled the same way as the appointment cache.
     */
    private Map<Integer, PatientInfo> mPatientMap;
    private boolean loadMoreEnable;// 是否可上拉加载,不可加载就不显示底部的空隙

    public ReConsultListAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mAppointmentInfoMap = new HashMap<>();
        this.mPatientMap = new HashMap<>();
        // Load-more starts disabled until the list screen sets it from a page response.
        this.loadMoreEnable = false;
    }

    /**
     * 设置是否可上拉加载
     * @param loadMoreEnable 是否可上拉加载
     */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        // The flag is read only in bindView, so it affects rows as they are next bound.
        this.loadMoreEnable = loadMoreEnable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_reconsult;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final Integer appointmentId, int position) {
        // The position text is always hidden in this list.
        viewHolder.mPositionTv.setVisibility(View.GONE);
        // The spacer shows only on the last row and only while load-more is disabled; for example,
        // with 10 rows and load-more off, position 9 shows it and positions 0 to 8 hide it.
        if (loadMoreEnable || position != getCount() - 1){
            viewHolder.mSpaceView.setVisibility(View.GONE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        }
        // Order matters: the tags must be set before the info calls, because both the cached path
        // and the async callbacks compare against these tags.
        viewHolder.setViewTag(appointmentId);
        viewHolder.setAppointmentInfo(appointmentId);// 设置序号信息
        viewHolder.setPatientInfo(appointmentId);// 设置患者信息
        viewHolder.mConsultActionTv.setText(R.string.select_reconsult);
        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到填写页面
                Intent intent = new Intent();
                intent.setClass(mContext, FillConsultInfoActivity.class);
                // The extras carry whatever is cached for this id at the moment of the click, cast
                // to Serializable for putExtra.
                intent.putExtra(FillConsultInfoActivity.EXTRA_DATA_CHOOSE_SUPERIOR_APPOINT, (Serializable) mAppointmentInfoMap.get(appointmentId));
                intent.putExtra(FillConsultInfoActivity.EXTRA_DATA_PATIENT_INFO, (Serializable) mPatientMap.get(appointmentId));
                // After starting the fill-in screen, the context is cast to Activity and finished,
                // so the adapter must be built with an Activity context.
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }
        });
    }

    /**
     * 获取订单序号信息集合
     * @return 订单序号信息集合
     */
    public Map<Integer, AppointmentInfo> getAppointmentInfoMap(){
        // Returns the live cache map itself, so any change the caller makes affects what rows
        // draw.
        return this.mAppointmentInfoMap;
    }

    /**
     * 获取本地患者信息
     * @param appointmentId 预约Id
     * @return 本地的患者信息
     */
    public PatientInfo getLocalPatientInfo(int appointmentId){
        // Returns null when the patient for this id has not been loaded successfully yet.
        return this.mPatientMap.get(appointmentId);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * View holder whose fields are injected from the row layout; its methods fill one row and
     * guard async results by comparing view tags with the appointment id.
     */
    public class ViewHolder{
        @FindViewById(R.id.item_reconsult_number_ivh)
        private IconViewHor mAppointNumberIvh;// NO
        @FindViewById(R.id.item_reconsult_position_tv)
        private TextView mPositionTv;// 序号
        @FindViewById(R.id.item_reconsult_consult_status_tv)
        private TextView mConsultStatusTv;// 预约状态
        // ---------------------------------------
        @FindViewById(R.id.item_reconsult_type_icon_iv)
        private ImageView mConsultTypeIconIv;// 类型图标
        @FindViewById(R.id.item_reconsult_type_tv)
        private TextView mConsultTypeTv;// 会诊模式
        @FindViewById(R.id.item_reconsult_consult_reconsult_tag_tv)
        private TextView mReconsultTagTv;// 重会诊
        // ---------------------------------------
        @FindViewById(R.id.item_reconsult_num_and_date_layout)
        private LinearLayout mNumAndDateLl;// 序号和时间及其父布局
        @FindViewById(R.id.item_reconsult_patient_name_ivh)
        private IconViewHor mPatientNameIvh;// 患者姓名
        @FindViewById(R.id.item_reconsult_time_tv)
        private TextView mAppointTimeTv;// 时间
        @FindViewById(R.id.item_reconsult_condition_tv)
        private TextView mAppointConditionTv;// 患者病况
        // ---------------------------------------
        @FindViewById(R.id.item_reconsult_consult_action_tv)
        private TextView mConsultActionTv;// 选择重会诊
        @FindViewById(R.id.item_reconsult_space_view)
        private View mSpaceView;// 底部间隔View

        /**
         * 设置控件的Tag值
         * @param appointmentId 预约Id
         */
        private void setViewTag(int appointmentId){
            // 预约信息
            mConsultTypeIconIv.setTag(appointmentId);
            // Resets every field a previous item could have filled and tags the views with the new
            // id, so a recycled row never shows the earlier appointment while new data loads.
            mConsultTypeTv.setTag(appointmentId);
            mConsultTypeTv.setText("");
            mConsultStatusTv.setTag(appointmentId);
            mConsultStatusTv.setText("");
            mConsultStatusTv.setVisibility(View.GONE);
            // 患者信息
            mPatientNameIvh.setTag(appointmentId);
            mPatientNameIvh.setRightText("");
            mAppointNumberIvh.setTag(appointmentId);
            mAppointNumberIvh.setRightText("");
            mAppointTimeTv.setTag(appointmentId);
            mAppointTimeTv.setText("");
            mAppointConditionTv.setTag(appointmentId);
            mAppointConditionTv.setText("");

            // The action button gets an empty-string tag rather than the id; its click handler
            // uses the id captured in bindView instead.
            mConsultActionTv.setTag("");

            mReconsultTagTv.setTag(appointmentId);
            // The re-consult tag and the number-and-date block stay hidden until appointment info
            // is displayed for this row.
            mReconsultTagTv.setVisibility(View.INVISIBLE);
            mPositionTv.setTag(appointmentId);
            mPositionTv.setText("");
            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置预约信息
         * @param appointmentId 预约Id
         */
        private void setAppointmentInfo(int appointmentId) {
            // The cache decides between drawing at once and requesting; the request path stores
            // its result, so later binds of the same id skip the network.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                // 如果不存在,请求并显示
                getAppointmentInfo(appointmentId);
            } else {
                // 如果存在,直接显示
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        /**
         * 请求并显示预约信息
         * @param appointmentId 预约Id
         */
        private void getAppointmentInfo(final Integer appointmentId) {
            // The manager is looked up from the application at call time, since the holder has no
            // injected manager.
            AppointmentManager appointmentManager = AppApplication.getInstance().getManager(AppointmentManager.class);
            appointmentManager.getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
                @Override
                public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                    // Non-zero codes and null bodies are dropped without caching, leaving the row
                    // with its cleared fields.
                    if (baseResult.getCode() == 0) {
                        // 接口请求成功
                        if (appointmentInfo != null) {
                            // 在HashMap中存一份
                            mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                            displayAppointmentInfo(appointmentInfo);
                        }
                    }
                }
            });
        }

        /**
         * 设置预约信息
         * @param appointmentInfo 预约信息
         */
        private void displayAppointmentInfo(AppointmentInfo appointmentInfo) {
            // 如果接口回来时,Tag未改变,则说明未回收,没有移出屏幕,填充正确
            if (appointmentInfo.getBaseInfo() != null && (Integer) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                // 设置显示内容
                mNumAndDateLl.setVisibility(View.VISIBLE);
                // The guard above compares against the time view's tag. If the row was rebound to
                // another id while the request ran, nothing is drawn and the data stays only in
                // the cache.
                mAppointTimeTv.setText(getTimeDes(mContext, appointmentInfo));// 预约时间
                setServiceTitle(appointmentInfo);
                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, appointmentInfo));
                if (appointmentInfo.getBaseInfo() != null) {
                    // The shown number is the appointment id after "NO:", e.g. id 2315 gives
                    // NO:2315.
                    mAppointNumberIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());
                }
            }
        }

        /**
         * 获取预约时间显示内容
         * @param context 上下文
         * @param appointmentInfo 预约
         * @return 显示的时间字串
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo) {
            // Stays empty when the info or its base info is null.
            String timeTitle = "";
            if (appointmentInfo != null && appointmentInfo.getBaseInfo() != null) {
                int state = appointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = appointmentInfo.getBaseInfo().getStatReason();
                // State 8 with reason 0 gets the predict prefix, state 15 the finished prefix, and
                // anything else the application prefix; all append the insert date. For example,
                // state 8 with reason 2 falls to the application prefix.
                if ((8 == state) && reason == 0) {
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
         * 设置各种状态信息
         * @param appointmentInfo 预约信息
         */
        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // Draws only when the re-consult tag view still carries this appointment's id;
            // getBaseInfo() is dereferenced without a check, relying on the caller having checked
            // it.
            if ((Integer) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                // Without extends info the title stays the remote-consult string and the icon is
                // left as the recycled row had it.
                String title = mContext.getString(R.string.service_type_remote_consult);
                mReconsultTagTv.setVisibility(View.INVISIBLE);
                if (appointmentInfo.getExtendsInfo() != null) {
                    // Service types 101003 and 101004 show the re-consult tag; every other type
                    // keeps it hidden.
                    if (101004 == appointmentInfo.getExtendsInfo().getServiceType()
                            || 101003 == appointmentInfo.getExtendsInfo().getServiceType()) {
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }

                    // Picks the title string and icon per service type; codes not listed get the
                    // communicating-state string with the remote icon.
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
                            title = mContext.getString(R.string.appoint_state_communicating);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                    }
                }
                mConsultTypeTv.setText(title);
            }
        }

        /**
         * 设置患者信息
         * @param appointmentId 预约Id
         */
        private void setPatientInfo(int appointmentId) {
            // Same cache-or-request choice as for appointment info, using the patient map.
            if (!mPatientMap.containsKey(appointmentId)) {
                // 如果不存在,先获取,再设置
                getPatientInfo(appointmentId);
            } else {
                // 已经存在,直接设置
                PatientInfo patientInfo = mPatientMap.get(appointmentId);
                displayPatientInfo(patientInfo);
            }
        }

        /**
         * 请求并设置患者信息
         * @param appointmentId 预约Id
         */
        private void getPatientInfo(final int appointmentId) {
            AppointmentManager appointmentManager = AppApplication.getInstance().getManager(AppointmentManager.class);
            appointmentManager.getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    // Failed or empty responses are not cached, so the next bind of this id
                    // requests again.
                    if (baseResult.getCode() == 0) {
                        if (patientInfo != null) {
                            mPatientMap.put(appointmentId, patientInfo);
                            displayPatientInfo(patientInfo);
                        }
                    }
                }
            });
        }

        /**
         * 显示患者信息
         * @param patientInfo 患者信息
         */
        private void displayPatientInfo(PatientInfo patientInfo) {
            // Draws only when the patient name view still carries this patient's appointment id;
            // getPatientBaseInfo() is dereferenced without a null check.
            if (patientInfo != null && (Integer) mPatientNameIvh.getTag() == patientInfo.getPatientBaseInfo().getAppointmentId()) {
                mPatientNameIvh.setRightText(patientInfo.getPatientBaseInfo().getRealName());// 患者姓名
                mAppointConditionTv.setText(patientInfo.getPatientBaseInfo().getFirstCureResult());// 患者病况
            }
        }
    }
}
