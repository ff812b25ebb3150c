/*
 * Renders a mixed list of schedule and appointment rows, where each AppointmentIdInfo item's data
 * type picks which of four sections inside one shared row layout is shown. Schedule-title rows
 * show a time and booking count and can open the schedule editor. Appointment rows fetch
 * appointment and patient details through AppointmentManager and keep them in two maps keyed by
 * appointment id, which outlive individual rows. Because row views are recycled and fetches finish
 * later, binding first stamps the sub-views' tags with the row's appointment id, and each setter
 * writes only when its data's id still matches the tag. Entry-room rows pass the row's time to the
 * listener given at construction, and getAppointmentInfos returns whatever details have been
 * cached so far.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentIdInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.ui.consult.remote.ScheduleAddActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAppointListAdapter extends SimpleBaseAdapter<AppointmentIdInfo, MyAppointListAdapter.ViewHolder>{
    private final String TAG = MyAppointListAdapter.class.getSimpleName();

    /**
     * 进入会话室回调
     */
    public interface OnEntryRoomClickListener{
        /**
         * Receives the time string of the entry-room row whose button was tapped; bindView calls
         * it without a null check, so a listener must be supplied whenever the list can hold data
         * type 2 rows.
         */
        void onEntryRoomClick(String scheduleTime);
    }

    private AppointmentIdInfo mLastAppointmentIdInfo;

    /**
     * Filled only from successful responses in getAppointmentInfo and never cleared in this class,
     * so details fetched once are reused by every later bind of that id and stay in
     * getAppointmentInfos.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap = new HashMap<>(); //记录预约单信息
    /**
     * Same lifetime as the appointment cache; also read when an action click opens the
     * data-management or advice screens.
     */
    private Map<Integer, PatientInfo> mPatientMap = new HashMap<>();//记录患者信息
    private OnEntryRoomClickListener mListener;
    /**
     * When true, schedule-title rows hide the booking count and the change button (see
     * setScheduleTime); it is fixed for the adapter's lifetime.
     */
    private boolean mIsLaunch = false;   // 是否是推出页

    public MyAppointListAdapter(Context context, boolean isLaunch, OnEntryRoomClickListener listener) {
        super(context);
        mListener = listener;
        mIsLaunch = isLaunch;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_my_appoint;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final AppointmentIdInfo appointmentIdInfo, int position) {

        Logger.log(TAG, TAG+ "-->" + appointmentIdInfo.toString());
        if (1 == appointmentIdInfo.getDataType()) {
            viewHolder.mScheduleTimeTitleLl.setVisibility(View.VISIBLE);
            viewHolder.mScheduleInfoLl.setVisibility(View.GONE);
            viewHolder.mEntryRoomLl.setVisibility(View.GONE);
            // Tags must be set before changeSchedule, which compares the button's tag with this
            // item's id.
            viewHolder.setViewTag(appointmentIdInfo.getAppointmentId());
            viewHolder.setScheduleTime(appointmentIdInfo);
            viewHolder.changeSchedule(appointmentIdInfo);
        } else if (3 == appointmentIdInfo.getDataType()) {
            viewHolder.mScheduleTimeTitleLl.setVisibility(View.GONE);
            viewHolder.mScheduleInfoLl.setVisibility(View.VISIBLE);
            viewHolder.mEntryRoomLl.setVisibility(View.GONE);
            viewHolder.mScheduleNoAppointTv.setVisibility(View.VISIBLE);
            viewHolder.mScheduleAppointLl.setVisibility(View.GONE);
        } else if (2 == appointmentIdInfo.getDataType()){
            viewHolder.mScheduleTimeTitleLl.setVisibility(View.GONE);
            viewHolder.mScheduleInfoLl.setVisibility(View.GONE);
            viewHolder.mEntryRoomLl.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind so the click reports this item's time, not
            // that of whichever row last used the view.
            viewHolder.mEntryRoomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEntryRoomClick(appointmentIdInfo.getTime());
                }
            });
        } else {
            viewHolder.mScheduleTimeTitleLl.setVisibility(View.GONE);
            viewHolder.mScheduleInfoLl.setVisibility(View.VISIBLE);
            viewHolder.mEntryRoomLl.setVisibility(View.GONE);
            viewHolder.mScheduleNoAppointTv.setVisibility(View.GONE);
            viewHolder.mScheduleAppointLl.setVisibility(View.VISIBLE);

            // Tagging first also blanks the text fields, so on a cache miss the row shows empty
            // fields until the response arrives rather than another row's values.
            viewHolder.setViewTag(appointmentIdInfo.getAppointmentId());
            // The two lookups run independently; appointment and patient details can arrive in
            // either order, and each writes only its own views.
            viewHolder.showAppointmentInfo(appointmentIdInfo.getAppointmentId());
            viewHolder.showPatientInfo(appointmentIdInfo.getAppointmentId());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * 获取加载的所有预约单数据
     * @return
     */
    public List<AppointmentInfo> getAppointmentInfos(){
        // Copies the cached values into a new list, so callers can change it without touching the
        // cache. Order follows HashMap iteration, not list position, and only appointments whose
        // details have loaded are included; rows never bound, or whose fetch failed, are absent.
        List<AppointmentInfo> appointmentInfos = new ArrayList<>();
        for (AppointmentInfo appointmentInfo : mAppointmentInfoMap.values()) {
            appointmentInfos.add(appointmentInfo);
        }
        return appointmentInfos;
    }

    public class ViewHolder{
        /**
         * Each field is matched to the view with the id in its annotation within the
         * item_my_appoint layout; the holder itself is created empty by onNewViewHolder.
         */
        @FindViewById(R.id.item_my_appoint_schedule_time_title_ll)
        private LinearLayout mScheduleTimeTitleLl;
        @FindViewById(R.id.item_my_appoint_schedule_time_tv)
        private TextView mScheduleTimeTv;
        @FindViewById(R.id.item_my_appoint_schedule_info_ll)
        private LinearLayout mScheduleInfoLl;
        @FindViewById(R.id.item_my_appoint_schedule_no_appoint_tv)
        private TextView mScheduleNoAppointTv;
        @FindViewById(R.id.item_my_appoint_schedule_appoint_ll)
        private LinearLayout mScheduleAppointLl;
        @FindViewById(R.id.item_my_appoint_people_num_tv)
        private TextView mPeopleNumTv;
        @FindViewById(R.id.item_my_appoint_schedule_appoint_ib)
        private ImageButton mScheduleAppointIb;

        @FindViewById(R.id.item_my_appoint_consultation_type_icon_iv)
        private ImageView mConsultationTypeIconIv;
        @FindViewById(R.id.item_my_appoint_consultation_type_tv)
        private TextView mConsultationTypeTv;
        @FindViewById(R.id.item_my_appoint_consultation_status_tv)
        private TextView mConsultationStatusTv;
        @FindViewById(R.id.item_my_appoint_patient_ivh)
        private IconViewHor mAppointPatientIvh;
        @FindViewById(R.id.item_my_appoint_number_ivh)
        private IconViewHor mAppointNumberIvh;
        @FindViewById(R.id.item_my_appoint_time_tv)
        private TextView mAppointTimeTv;
        @FindViewById(R.id.item_my_appoint_condition_tv)
        private TextView mAppointConditionTv;
        @FindViewById(R.id.item_my_appoint_consultation_reconsult_tag_tv)
        private TextView mReconsultTagTv;

        @FindViewById(R.id.item_my_appoint_consultation_action_tv)
        private TextView mConsultationActionTv;
        @FindViewById(R.id.item_my_appoint_num_and_date_layout)
        private LinearLayout mNumAndDateLl;
        @FindViewById(R.id.item_my_appoint_position_tv)
        private TextView mPositionTv;

        @FindViewById(R.id.item_my_appoint_schedule_entry_room_ll)
        private LinearLayout mEntryRoomLl;
        @FindViewById(R.id.item_my_appoint_schedule_entry_room_btv)
        private Button mEntryRoomBtn;

        /**
         * 设置Tag
         */
        private void setViewTag(int appointId){
            // Every view gets the same id so later checks can read any of them; the ones read back
            // are mAppointTimeTv, mReconsultTagTv, mAppointPatientIvh, mConsultationActionTv and
            // mScheduleAppointIb.
            mScheduleTimeTitleLl.setTag(appointId);
            mScheduleAppointLl.setTag(appointId);
            mScheduleNoAppointTv.setTag(appointId);
            mPeopleNumTv.setTag(appointId);
            mScheduleAppointIb.setTag(appointId);

            mConsultationTypeIconIv.setTag(appointId);
            mConsultationTypeTv.setTag(appointId);
            mConsultationTypeTv.setText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据
            mConsultationStatusTv.setTag(appointId);
            mConsultationStatusTv.setText(""); //设置初始值，避免再绑定后显示之前布局中的缓存数据
            mAppointPatientIvh.setTag(appointId);
            mAppointPatientIvh.setRightText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据
            mAppointNumberIvh.setTag(appointId);
            mAppointNumberIvh.setRightText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据
            mAppointTimeTv.setTag(appointId);
            mAppointTimeTv.setText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据
            mAppointConditionTv.setTag(appointId);
            mAppointConditionTv.setText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据

            mConsultationActionTv.setTag(appointId);

            mReconsultTagTv.setTag(appointId);

            mPositionTv.setTag(appointId);
            mPositionTv.setText("");//设置初始值，避免再绑定后显示之前布局中的缓存数据

            mScheduleInfoLl.setTag(appointId);

            mEntryRoomLl.setTag(appointId);
            mEntryRoomBtn.setTag(appointId);
        }


        /**
         *  修改排班点击事件
         * @param info
         */
        private void changeSchedule(final AppointmentIdInfo info) {
            // In bindView the tag was set from this same id just before the call, so the
            // comparison holds there and the button's listener is replaced with one for this item.
            int id = (int) mScheduleAppointIb.getTag();
            if (info.getAppointmentId() == id) {
                mScheduleAppointIb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //存在预约单，则不允许修改
                        if (info.getNum() > 0 ) {
                            // A count above zero, for example 2 bookings, shows a toast and
                            // returns before any screen opens; only a count of 0 falls through to
                            // the editor.
                            Toast.makeText(context, R.string.schedule_change_dialog_title, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //否则，可以修改
                        Intent intent = new Intent(context, ScheduleAddActivity.class);
                        // Opens the schedule editor with page type 1 and this schedule's id; the
                        // screen is started without expecting a result, so nothing returns to the
                        // adapter.
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 1);
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_SCHEDULE_ID, info.getScheduingId());
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * 设置排版时间
         * @param info
         */
        private void setScheduleTime(AppointmentIdInfo info) {
            mScheduleTimeTv.setText(info.getTime());
            // 第一次启动，不需要加载预约人数
            if (mIsLaunch) {
                mScheduleAppointIb.setVisibility(View.GONE);
                mPeopleNumTv.setVisibility(View.GONE);
            } else {
                mScheduleAppointIb.setVisibility(View.VISIBLE);
                mPeopleNumTv.setVisibility(View.VISIBLE);
                // The count shown here is the same num that changeSchedule checks before allowing
                // edits.
                mPeopleNumTv.setText(context.getString(R.string.consult_order_num, info.getNum()));
            }
        }

        /**
         * 设置预约单信息，先判断是否存在缓存信息中，若已存在则直接显示，否则从
         * 网络请求
         * @param appointmentId
         */
        private void showAppointmentInfo(int appointmentId) {

            // A miss starts a fetch and leaves the fields blank; binding the same id again before
            // the response issues a second fetch, and the later put overwrites the earlier value.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                setAppointmentData(appointmentInfo);
            }

        }

        /**
         * 获取预约单信息，并保存到缓存信息中
         * @param appointmentId
         */
        private void getAppointmentInfo(final Integer appointmentId) {

            // The id is captured by the callback; by the time it runs this holder may show another
            // row, which setAppointmentData detects through the tag.
            AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {

                @Override
                public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                    // A non-zero code or a null body is dropped without caching or display, so the
                    // next bind of this id requests again.
                    if (baseResult.getCode() == 0 && appointmentInfo != null) {
                        mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                        setAppointmentData(appointmentInfo);
                    }
                }
            });

        }

        /**
         * 显示预约单信息
         * @param appointmentInfo  预约单信息
         */
        private void setAppointmentData(AppointmentInfo appointmentInfo) {
            // The holder may have been rebound while the request was pending; for example a
            // response for id 42 arriving after the view was retagged to 57 is cached by the
            // caller but not shown here.
            if (appointmentInfo.getBaseInfo() != null && (int) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {//判断tag是否相等再绑定数据，防止混乱
                //设置约定时间
                mNumAndDateLl.setVisibility(View.VISIBLE);
                mAppointTimeTv.setText(getTimeDes(context, appointmentInfo));
                //设置服务标题
                setServiceTitle(appointmentInfo);
                if(appointmentInfo.getBaseInfo() != null){
                    int appointmentId = appointmentInfo.getBaseInfo().getAppointmentId();
                    mConsultationStatusTv.setVisibility(View.VISIBLE);
                    // State and action texts both come from ConsultUtil; the action text set here
                    // is what the click handler later compares with string resources to choose a
                    // screen.
                    String state = ConsultUtil.getAppointStateDesc(context, appointmentInfo);
                    mConsultationStatusTv.setText(state);
                    // The number row shows the appointment id with an NO: prefix, e.g. NO:42,
                    // while the position view shows the base info's serial number.
                    mAppointNumberIvh.setRightText("NO:"+appointmentId);
                    mPositionTv.setText(""+appointmentInfo.getBaseInfo().getSerialNumber());
                    final String actionDesc = ConsultUtil.getAppointActionDesc(context,appointmentInfo);
                    mConsultationActionTv.setText(actionDesc);
                    // Replaced on every successful bind; appointmentId and appointmentInfo are
                    // captured from this response.
                    mConsultationActionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Re-checks the tag at click time, so a tap on a view already rebound
                            // to another row whose details have not loaded does nothing.
                            if ((int)mConsultationActionTv.getTag() == appointmentId) {
                                Intent intent = new Intent();
                                // The target is chosen by comparing the displayed action text with
                                // four string resources in order: view record, enter consulting
                                // room, manage data, give advice.
                                if (context.getString(R.string.appoint_action_view_record).equals(mConsultationActionTv.getText())) {
                                    //查看资料
                                    intent.setClass(context, PatientInformationActivity.class);
                                    intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID,appointmentId);
                                } else if (context.getString(R.string.appoint_action_enter_the_consulting_room).equals(mConsultationActionTv.getText())) {
                                    //进入会诊室
                                    List<AppointmentIdInfo> appointmentIdInfos = new ArrayList<>();
                                    // The video screen receives a one-element ArrayList holding a
                                    // new AppointmentIdInfo with only its appointment id set;
                                    // ArrayList is serializable, which the cast relies on.
                                    AppointmentIdInfo appointmentIdInfo = new AppointmentIdInfo();
                                    appointmentIdInfo.setAppointmentId(appointmentInfo.getBaseInfo().getAppointmentId());
                                    appointmentIdInfos.add(appointmentIdInfo);
                                    intent.setClass(context, VideoActivity.class);
                                    intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) appointmentIdInfos);
                                } else if (context.getString(R.string.appoint_action_manage_data).equals(mConsultationActionTv.getText())) {
                                    //资料管理
                                    intent.setClass(context, ConsultDataManageActivity.class);
                                    // mPatientMap.get returns null when the patient response has
                                    // not arrived, and that null is what is put as the extra.
                                    intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_PATIENT_INFO, (Serializable) mPatientMap.get(appointmentId));
                                    intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_APPOINT_INFO,appointmentInfo);
                                } else if (context.getString(R.string.appoint_action_give_advice).equals(mConsultationActionTv.getText())){
                                    //给出意见
                                    if (ConsultUtil.getUserType(appointmentInfo) == 2) {
                                        intent.setClass(context, GiveAdviceActivity.class);
                                        intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO,appointmentInfo);
                                        intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, (Serializable) mPatientMap.get(appointmentId));
                                    } else if (ConsultUtil.getUserType(appointmentInfo) == 3){
                                        intent.setClass(context, PatientInformationActivity.class);
                                        intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID,appointmentId);
                                        intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN, true);
                                    }
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                }

            }
        }

        /**
         * 获取约定时间描述
         * @param context
         * @param appointmentInfo
         * @return
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo){
            // Returns an empty string when the appointment or its base info is null.
            String timeTitle = "";
            if(appointmentInfo != null && appointmentInfo.getBaseInfo() != null){
                int state = appointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = appointmentInfo.getBaseInfo().getStatReason();
                // State 8 with reason 0 uses the predicted label and predicted cure date; state 8
                // with another reason, e.g. reason 1, falls to the last branch and shows the
                // application label with the insert date, as does every state other than 15.
                if (8 == state && reason == 0) {
                    timeTitle = context.getString(R.string.time_description_predict) + appointmentInfo.getBaseInfo().getPredictCureDt();
                } else if(15 == state) {
                    timeTitle = context.getString(R.string.time_description_finished) + appointmentInfo.getBaseInfo().getInsertDt();
                }else {
                    timeTitle = context.getString(R.string.time_description_application) + appointmentInfo.getBaseInfo().getInsertDt();
                }
            }
            return timeTitle;
        }


        /**
         * 设置出诊标题
         * @param appointmentInfo
         */
        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            Logger.log(TAG, "setServiceTitle->appointmentInfo:" + appointmentInfo);
            Logger.log(TAG, "setServiceTitle->mReconsultTagTv.getTag():" + mReconsultTagTv.getTag());
            // Same recycled-holder guard as setAppointmentData, here using the reconsult tag
            // view's tag.
            if ((int) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                //默认为远程会诊
                String title = context.getString(R.string.service_type_remote_consult);
                // Starts with the tag INVISIBLE, which keeps its space in the layout, and with the
                // remote-consult title; both remain when extends info is null.
                mReconsultTagTv.setVisibility(View.INVISIBLE);
                if(appointmentInfo.getExtendsInfo() != null){
                    int serviceType = appointmentInfo.getExtendsInfo().getServiceType();
                    // Codes 101003 and 101004 show the reconsult tag, and the switch gives them
                    // the same titles as 101001 and 101002, so 101004 shows the tag with the
                    // remote-advice title.
                    if (101003 == appointmentInfo.getExtendsInfo().getServiceType()
                            || 101004 == appointmentInfo.getExtendsInfo().getServiceType()){
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }
                    switch (serviceType) {
                        case 101001:
                            title = context.getString(R.string.service_type_remote_consult);
                            break;
                        case 101002:
                            title = context.getString(R.string.service_type_remote_advice);
                            break;

                        case 101003:
                            title = context.getString(R.string.service_type_remote_consult);
                            break;

                        case 101004:
                            title = context.getString(R.string.service_type_remote_advice);
                            break;
                        case 102001:
                            title = context.getString(R.string.service_type_remote_image_consult);
                            break;
                        default:
                            // Any unlisted service type, e.g. 102002, gets the
                            // appoint_state_communicating string as its title.
                            title = context.getString(R.string.appoint_state_communicating);
                            break;
                    }
                }
                mConsultationTypeTv.setText(title);
            }
        }

         /**
         * 判断缓存中是否有预约单对应的患者信息，若已存在则直接显示，否则从网络请求
         * @param appointmentId
         */
        private void showPatientInfo(int appointmentId) {
            // Mirrors showAppointmentInfo for patient details, with its own cache and request.
            if (!mPatientMap.containsKey(appointmentId)) {
                getShowPatientInfo(appointmentId);
            } else {
                PatientInfo patientInfo = mPatientMap.get(appointmentId);
                setPatientInfo(patientInfo);
            }
        }

        /**
         * 获取预约单对应的患者信息,并保存
         * @param appointmentId
         */
        private void getShowPatientInfo(final int appointmentId) {

            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    // Only a zero code with a non-null body is cached and shown; a failure leaves
                    // no entry, so the next bind fetches again.
                    if (baseResult.getCode() == 0 && patientInfo != null) {
                        mPatientMap.put(appointmentId, patientInfo);
                        setPatientInfo(patientInfo);
                    }
                }
            });

        }

        /**
         * 显示患者信息
         * @param patientInfo
         */
        private void setPatientInfo(PatientInfo patientInfo) {
            // The id comes from the patient's base info and is matched against the patient view's
            // tag; a late response for a row that has been rebound is cached but not shown.
            if (patientInfo != null && (int) mAppointPatientIvh.getTag() == patientInfo.getPatientBaseInfo().getAppointmentId()) {//判断tag是否相等再绑定数据，防止混乱
                String patientName = patientInfo.getPatientBaseInfo().getRealName();
                String consultDetails = patientInfo.getPatientBaseInfo().getFirstCureResult();
                // Fills only name and condition; the appointment fields are written separately by
                // setAppointmentData.
                mAppointPatientIvh.setRightText(patientName);
                mAppointConditionTv.setText(consultDetails);
            }
        }
    }
}
