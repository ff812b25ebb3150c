/*
 * Binds a list of appointment ids to consultation rows, fetching each appointment's details and
 * patient details on demand and keeping both in per-adapter maps keyed by appointment id. bindView
 * first clears and tags every row view with the current id. It then either displays cached data at
 * once or asks AppointmentManager, whose callback caches a successful result and displays it. Each
 * display step compares a view's tag with the id inside the result, so a reply arriving after a
 * recycled row has moved to another appointment is not shown. The action button reports
 * view-record or give-advice clicks to an OnConsultActionClickListener.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

public class ConsultListAdapter extends SimpleBaseAdapter<Integer, ConsultListAdapter.ViewHolder> {
    private final String TAG = ConsultListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Appointment details by appointment id; entries are added only by successful fetches and
     * never removed, so a failed fetch leaves no entry and the next bind of that id fetches again.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    /**
     * Patient details by appointment id, filled the same way as mAppointmentInfoMap.
     */
    private Map<Integer, PatientInfo> mPatientMap;
    private boolean loadMoreEnable = false;// 是否能够加载更多

    public void setIsLauchImagingConsult(boolean isLauchImagingConsult) {
        this.mIsLauchImagingConsult = isLauchImagingConsult;
    }

    /**
     * When true, every action button reads as view record and every click goes to
     * onViewRecordClicked, whatever the appointment state; the flag is read at bind and click
     * time, so a change affects rows bound or clicked afterward.
     */
    private boolean mIsLauchImagingConsult = false;// 是否是将影像会诊界面拉起

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    private OnConsultActionClickListener listener;

    public ConsultListAdapter(Context context) {
        super(context);
        mContext = context;
        mAppointmentInfoMap = new HashMap<>();
        mPatientMap = new HashMap<>();
    }

    public void setOnConsultActionClickListener(OnConsultActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null until a successful fetch for this id has completed.
     */
    public AppointmentInfo getAppointmentInfo(int appointmentId) {
        return mAppointmentInfoMap.get(appointmentId);
    }

    public PatientInfo getPatientInfo(int appointmentId) {
        return mPatientMap.get(appointmentId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_consult;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final Integer appointmentId, int position) {
        viewHolder.mPositionTv.setVisibility(View.GONE);// TODO 显示条目序号
        // The spacer shows only on the final row and only while load-more is off; with getCount()
        // of 10 that is position 9, and every other row hides it, which also resets recycled rows.
        if (!loadMoreEnable && (position == getCount() - 1)) {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        // Must run before the two setters below: the cached path displays synchronously and casts
        // each checked view's tag to int, so an untagged view would fail unboxing null and a stale
        // tag would hide the data.
        viewHolder.setViewTag(appointmentId);
        viewHolder.setAppointmentInfo(appointmentId);
        viewHolder.setPatientInfo(appointmentId);

        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The appointment is looked up when clicked rather than when bound, so details
                // fetched after binding are used.
                if (listener != null) {
                    AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                    //如果影像会诊，则显示查看病历
                    if (mIsLauchImagingConsult || appointmentInfo == null) {
                        // A missing cache entry also falls back to view record, so a click before
                        // the fetch finishes still reaches the listener.
                        listener.onViewRecordClicked(appointmentId);
                    } else {
                        // The branch is chosen by comparing the description text with the two
                        // string resources; a description matching neither makes the click do
                        // nothing.
                        String actionDesc = ConsultUtil.getAppointActionDesc(mContext, appointmentInfo);
                        if (actionDesc.equals(context.getString(R.string.appoint_action_view_record))) {
                            listener.onViewRecordClicked(appointmentId);
                        } else if (actionDesc.equals(mContext.getString(R.string.appoint_action_give_advice))) {
                            listener.onGiveAdviceClicked(appointmentId);
                        }
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * Non-static, so it reads the adapter's caches, context and imaging flag directly; one holder
     * serves whichever appointment its row currently shows, tracked through view tags.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;// 会诊类型图标
        @FindViewById(R.id.item_consult_type_tv)
        private TextView mConsultTypeTv;// 会诊类型
        @FindViewById(R.id.item_consult_consult_status_tv)
        private TextView mConsultStatusTv;// 会诊状态
        @FindViewById(R.id.item_consult_patient_name_ivh)
        private IconViewHor mPatientNameIvh;// 病人姓名
        @FindViewById(R.id.item_consult_number_ivh)
        private IconViewHor mAppointNumberIvh;// 预约号
        @FindViewById(R.id.item_consult_time_tv)
        private TextView mAppointTimeTv;// 预约时间
        @FindViewById(R.id.item_consult_condition_tv)
        private TextView mAppointConditionTv;// 第一诊断
        @FindViewById(R.id.item_consult_consult_action_tv)
        private TextView mConsultActionTv;// 会诊操作按钮
        @FindViewById(R.id.item_consult_consult_reconsult_tag_tv)
        private TextView mReconsultTagTv;// 复诊标识
        @FindViewById(R.id.item_consult_num_and_date_layout)
        private LinearLayout mNumAndDateLl;// 预约号和申请时间所在布局
        @FindViewById(R.id.item_consult_position_tv)
        private TextView mPositionTv;// for test
        @FindViewById(R.id.item_consult_space_view)
        private View mSpaceView;

        /**
         * Tags each checked view with the new id and blanks text, image and visibility left from a
         * previous binding; INVISIBLE rather than GONE on the number/date layout and reconsult tag
         * keeps their layout space while hidden.
         */
        private void setViewTag(int appointmentId) {
            mConsultTypeIconIv.setTag(appointmentId);
            mConsultTypeIconIv.setImageDrawable(null);
            mConsultTypeTv.setTag(appointmentId);
            mConsultTypeTv.setText("");
            mConsultStatusTv.setTag(appointmentId);
            mConsultStatusTv.setText("");
            mConsultStatusTv.setVisibility(View.GONE);// 默认不显示
            mPatientNameIvh.setTag(appointmentId);
            mPatientNameIvh.setRightText("");
            mAppointNumberIvh.setTag(appointmentId);
            mAppointNumberIvh.setRightText("");
            mAppointTimeTv.setTag(appointmentId);
            mAppointTimeTv.setText("");
            mAppointConditionTv.setTag(appointmentId);
            mAppointConditionTv.setText("");
            mConsultActionTv.setTag(appointmentId);
            mConsultActionTv.setText("");
            mConsultActionTv.setVisibility(View.GONE);// 默认不显示
            mReconsultTagTv.setTag(appointmentId);
            mReconsultTagTv.setVisibility(View.INVISIBLE);
            mPositionTv.setTag(appointmentId);
            mPositionTv.setText("");
            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        private void setAppointmentInfo(int appointmentId) {
            // containsKey stays false until a reply succeeds, so binding the same id again before
            // then starts another request.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        private void getAppointmentInfo(final Integer appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(appointmentId,
                    new OnResultListener<AppointmentInfo>() {
                        @Override
                        public void onResult(BaseResult result, AppointmentInfo infoResult) {
                            // Only a zero result code with non-null data is cached and displayed;
                            // anything else leaves the row blank as setViewTag left it.
                            if (result.getCode() == 0 && infoResult != null) {
                                mAppointmentInfoMap.put(appointmentId, infoResult);
                                displayAppointmentInfo(infoResult);
                            }
                        }
                    });
        }

        private void displayAppointmentInfo(AppointmentInfo appointmentInfo) {
            // Checks mAppointTimeTv's tag because this may run long after binding; if the row was
            // rebound to another id nothing is shown, though the data is already cached for when
            // that id is bound again.
            if (appointmentInfo.getBaseInfo() != null && (int) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                mAppointTimeTv.setText(context.getString(R.string.time_description_application) + appointmentInfo
                        .getBaseInfo().getInsertDt());// 申请时间
                // getBaseInfo() is known non-null here, which setServiceTitle relies on.
                setServiceTitle(appointmentInfo);

                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, appointmentInfo)); // 会诊状态

                mConsultActionTv.setVisibility(View.VISIBLE);// 会诊操作
                // In imaging mode the label is fixed to view record instead of the state-derived
                // action text.
                if (mIsLauchImagingConsult) {
                    mConsultActionTv.setText(context.getString(R.string.appoint_action_view_record));
                } else {
                    mConsultActionTv.setText(ConsultUtil.getAppointActionDesc(mContext, appointmentInfo));
                }

                if (appointmentInfo.getBaseInfo() != null) {
                    mAppointNumberIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());// 预约号
                }
            }
        }

        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // Repeats the staleness check, this time against mReconsultTagTv's tag.
            if ((int) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                // Kept if getExtendsInfo() is null; the icon then stays cleared from setViewTag.
                String consultTypeDesc = mContext.getString(R.string.service_type_remote_consult);
                mReconsultTagTv.setVisibility(View.INVISIBLE);
                if (appointmentInfo.getExtendsInfo() != null) {
                    // The reconsult tag shows only for service types 101004 and 101003.
                    if (101004 == appointmentInfo.getExtendsInfo()
                            .getServiceType() || 101003 == appointmentInfo
                            .getExtendsInfo().getServiceType()) {
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }

                    // 101001 and 101003 map to the remote-consult text, 101002 and 101004 to
                    // remote-advice, 102001 to the imaging text and icon; any other value gets the
                    // appoint_state_communicating string with the remote icon.
                    switch (appointmentInfo.getExtendsInfo().getServiceType()) {
                        case 101001:
                            consultTypeDesc = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101002:
                            consultTypeDesc = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101003:
                            consultTypeDesc = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);

                            break;
                        case 101004:
                            consultTypeDesc = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 102001:
                            consultTypeDesc = mContext.getString(R.string.service_type_remote_image_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_imaging_type);
                            break;
                        default:
                            consultTypeDesc = mContext.getString(R.string.appoint_state_communicating);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                    }
                }
                mConsultTypeTv.setText(consultTypeDesc);// 会诊类型
            }
        }

        private void setPatientInfo(int appointmentId) {
            // Same cache-or-fetch flow as setAppointmentInfo, including a repeat request when
            // rebound before the first reply succeeds.
            if (!mPatientMap.containsKey(appointmentId)) {
                getPatientInfo(appointmentId);
            } else {
                displayPatientInfo(mPatientMap.get(appointmentId));
            }
        }

        private void getPatientInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(appointmentId, new
                    OnResultListener<PatientInfo>() {
                        @Override
                        public void onResult(BaseResult result, PatientInfo infoResult) {
                            if (result.getCode() == 0 && infoResult != null) {
                                mPatientMap.put(appointmentId, infoResult);
                                displayPatientInfo(infoResult);
                            }
                        }
                    });
        }

        private void displayPatientInfo(PatientInfo info) {
            // A null entry is skipped, and the tag check drops replies for a row now showing
            // another appointment.
            if (info != null) {
                if ((int) mPatientNameIvh.getTag() == info.getPatientBaseInfo().getAppointmentId()) {
                    mPatientNameIvh.setRightText(info.getPatientBaseInfo().getRealName());// 病人姓名
                    mAppointConditionTv.setText(info.getPatientBaseInfo().getFirstCureResult());// 第一诊断情况
                }
            }
        }
    }

    /**
     * Implemented by the host to act on the action button; both callbacks receive the row's
     * appointment id.
     */
    public interface OnConsultActionClickListener {
        void onGiveAdviceClicked(int appointmentId);

        void onViewRecordClicked(int appointmentId);
    }

}
