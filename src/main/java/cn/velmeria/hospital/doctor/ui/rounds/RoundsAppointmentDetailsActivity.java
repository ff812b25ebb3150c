/*
 * Shows one rounds order, identified by the order id passed in the Intent, and lets the signed-in
 * doctor accept or refuse it, enter its consult room, add medical records to it or unlink them.
 * onCreate reads the extras, injects views and wires the record list. onStart requests the order
 * details every time the screen becomes visible, and a successful result goes through displayView,
 * which fills the text fields and calls helpers that show or hide sections according to the order
 * state. Assistant and expert names arrive later through their own asynchronous lookups. Unlinking
 * a record posts a request and then reloads the details through the same getOrderDetails path.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DepartmentListInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.AssistantDoctorRequester;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.CorrelationVisitRequester;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.OrderDetailsRequester;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.PDFViewActivity;
import cn.velmeria.hospital.doctor.ui.consult.VideoPlayerActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.ResourcesMaterialGridAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.RoundsMedicaAdapter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.util.CommonlyUtil;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoundsAppointmentDetailsActivity extends BaseActivity {
    @FindViewById(R.id.activity_rounds_info_confirm_action_bar)
    private AppActionBar mAppActionBar;

    @FindViewById(R.id.activity_rounds_appointment_details_appointment_num)
    private TextView mAppointmentNumTv;//预约编号
    @FindViewById(R.id.activity_rounds_appointment_details_state)
    private TextView mStateTv;//订单预约状态
    @FindViewById(R.id.activity_rounds_appointment_details_appeal)
    private TextView mAppealTv;//查房诉求
    @FindViewById(R.id.activity_rounds_appointment_details_lecture_topics)
    private TextView mLectureTopicsTv;//讲管主题
    @FindViewById(R.id.activity_rounds_appointment_details_assistant)
    private TextView mAssistantTv;//助理医生
    @FindViewById(R.id.activity_rounds_appointment_details_expert)
    private TextView mExpertTv;//邀请专家
    @FindViewById(R.id.activity_rounds_appointment_details_medical_view)
    private RecyclerView mRecyclerView;//病例列表
    @FindViewById(R.id.activity_rounds_appointment_details_attending_view)
    private LinearLayout mAttendingView;//已接收
    @FindViewById(R.id.activity_rounds_appointment_details_attending_doctor)
    private TextView mAttendingDoctorTv;//专家
    @FindViewById(R.id.activity_rounds_appointment_details_time)
    private TextView mAttendingTimeTv;//查房时间
    @FindViewById(R.id.activity_rounds_appointment_details_resources_material_view)
    private LinearLayout mResourcesMaterialView;//参考资源
    @FindViewById(R.id.activity_rounds_appointment_details_grid_view)
    private MyGridView mGridView;//查房资源view
    @FindViewById(R.id.activity_rounds_appointment_details_receive_view)
    private LinearLayout mBottomView;//是否接收
    @FindViewById(R.id.activity_rounds_appointment_details_order_state)
    private TextView mOrderStateTv;//订单状态
    @FindViewById(R.id.activity_rounds_appointment_details_tip)
    private TextView mDetailsTip;
    @FindViewById(R.id.activity_rounds_appointment_details_bottom_view)
    private LinearLayout mBottomV;
    @FindViewById(R.id.activity_rounds_details_add_patient_view)
    private LinearLayout mAddPatientView;//添加病例模块
    @FindViewById(R.id.activity_rounds_details_add_patient_v)
    private LinearLayout mAddPatientV;
    @FindViewById(R.id.activity_rounds_appointment_details_time_view)
    private LinearLayout mTimeView;//预约时间段动态板块
    @FindViewById(R.id.activity_rounds_appointment_details_department_view)
    private LinearLayout mDepartmentView;//其他科室会诊动态板块
    @FindViewById(R.id.activity_rounds_appointment_details_department_ll)
    private LinearLayout mDepartmentLl;
    @FindViewById(R.id.activity_rounds_appointment_details_room_view)
    private TextView mBottomRoomView;//进入查房
    @FindViewById(R.id.activity_rounds_appointment_details_intention_duration)
    private TextView mIntentionDurationTv;//查房时长

    @FindViewById(R.id.activity_rounds_appointment_details_need_ppt)
    private TextView mNeedPPT;//是否需要提供讲案ppt

    @AppApplication.Manager
    private DoctorManager mDoctorManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;

    /**
     * Last successful details response; it is null until the first load returns, and record clicks
     * read it.
     */
    private OrderDetailsInfo mOrderDetailsInfo;
    private ProgressDialog mProgressDialog;
    /**
     * Order id from the extras, defaulting to 0; it is sent with every request here and forwarded
     * to each screen this one opens.
     */
    private int mOrderId;
    /**
     * Only forwarded to ReceiveActivity and never read here.
     */
    private int mAtthosId;
    /**
     * When true, back navigation opens MainActivity instead of just closing this screen.
     */
    private boolean mIsSuccess;
    /**
     * When true, the bottom bar is hidden and the flag is forwarded to the record detail screen.
     */
    private boolean mIsRoom;//是否是进入会诊室

    private RoundsMedicaAdapter mMedicaAdapter;
    /**
     * Replaced by the response's time slot list and handed to ReceiveActivity when the doctor
     * accepts.
     */
    private List<OrderCureDtInfo> mReceiveTimeList = new ArrayList<>();
    /**
     * The adapter starts with this empty list; displayView swaps in the response list and passes
     * it to the adapter, so click and delete positions index the same list the adapter shows.
     */
    private List<RoundsPatientInfo> mRoundsPatientInfos = new ArrayList<>();

    /**
     * Views must be injected before initView and initAdapter touch them, and initData must run
     * before initView because mIsRoom decides the bottom bar visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds_appointment_details);
        ViewInjecter.inject(this);
        initData();
        initView();
        initAdapter();
    }

    /**
     * Loading here rather than in onCreate makes the screen refresh after returning from the
     * accept, refuse or add-record screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getOrderDetails();
    }

    /**
     * Missing extras fall back to 0 or false, so an order id of 0 is sent when none was passed.
     */
    private void initData() {
        mOrderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        mIsSuccess = getIntent().getBooleanExtra("extra_data_key_appointment_success", false);
        mAtthosId = getIntent().getIntExtra("extra_data_key_atthos_id", 0);
        mIsRoom = getIntent().getBooleanExtra("extra_data_key_is_room", false);

    }

    private void initView() {
        if (mIsRoom) {
            mBottomV.setVisibility(View.GONE);
        } else {
            mBottomV.setVisibility(View.VISIBLE);
        }
        // The action bar back button uses the same rule as onBackPressed.
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSuccess) {
                    Intent intent = new Intent();
                    intent.setClass(RoundsAppointmentDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Row taps open the record detail screen, and delete taps open a confirmation dialog; both
     * pass the row position.
     */
    private void initAdapter() {
        mRecyclerView.setLayoutManager(new FullyLayoutManager(this));
        mMedicaAdapter = new RoundsMedicaAdapter(this, mRoundsPatientInfos);
        mRecyclerView.setAdapter(mMedicaAdapter);
        mMedicaAdapter.setOnItemClickListener(new RoundsMedicaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startRoundsPatientInfoActivity(mOrderDetailsInfo, position);
            }
        });
        mMedicaAdapter.setOnItemDeleteClickListener(new RoundsMedicaAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, int position) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails() {
        // Posts the order id; a result with code 0 and a non-null body is stored and rendered,
        // while any other outcome shows the no-network toast whatever the cause.
        showProgressDialog();
        OrderDetailsRequester requester = new OrderDetailsRequester(new OnResultListener<OrderDetailsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, OrderDetailsInfo orderDetailsInfo) {
                dismissProgressDialog();
                Logger.logI(4, "GetCommonlyDepartmentRequester：baseResult" + baseResult + " , orderDetailsInfo" + orderDetailsInfo);
                if (baseResult.getCode() == 0 && orderDetailsInfo != null) {
                    mOrderDetailsInfo = orderDetailsInfo;
                    // Keeps the time slots for the accept screen.
                    mReceiveTimeList = orderDetailsInfo.getOrderCureDtInfos();
                    displayView(orderDetailsInfo);
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.orderId = mOrderId;
        requester.doPost();
    }

    /**
     * 赋值操作
     */
    private void displayView(final OrderDetailsInfo orderDetailsInfo) {
        // The appointment number shown is the id from the Intent, not a field of the response.
        mAppointmentNumTv.setText(getString(R.string.rounds_appointment_num, mOrderId + ""));
        mAppealTv.setText(orderDetailsInfo.getVisitAppeal());//查房诉求

        // An isPPT value of 1 shows the yes string; any other value shows no.
        mNeedPPT.setText(orderDetailsInfo.getIsPPT() == 1 ? getString(R.string.yes) : getString(R.string.no));
        mIntentionDurationTv.setText(getString(R.string.rounds_medical_record_time, orderDetailsInfo.getIntentionDuration()));

        // The assistant name is filled in later by a separate request.
        getAssistDoctor(orderDetailsInfo.getDgwsUid());//获取助理医生
        setThemeTv(orderDetailsInfo);//查房主题 以及病例数目
        setTimeView(orderDetailsInfo);//预约时间段
        setDepartmentView(orderDetailsInfo);//其他科室
        // The adapter receives the order state as well as the new list, then redraws from the
        // data.
        if (orderDetailsInfo.getRoundsPatientInfos() != null) {
            mRoundsPatientInfos = orderDetailsInfo.getRoundsPatientInfos();
            mMedicaAdapter.setOrderState(orderDetailsInfo.getOrderState());
            mMedicaAdapter.setData(mRoundsPatientInfos);

        }//病例列表
        setOrderState(orderDetailsInfo);//订单状态显示区分
        displayOrderFileView(orderDetailsInfo);//资源库

        // The tip is shown only when the order has at least one record.
        if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
            mDetailsTip.setVisibility(View.GONE);
        } else {
            mDetailsTip.setVisibility(View.VISIBLE);
        }
        // Order states 10 and 15 hide the add-record entry and its companion view; every other
        // state shows them.
        if (orderDetailsInfo.getOrderState() == 10 || orderDetailsInfo.getOrderState() == 15) {
            mAddPatientView.setVisibility(View.GONE);
            mAddPatientV.setVisibility(View.GONE);
        } else {
            mAddPatientView.setVisibility(View.VISIBLE);
            mAddPatientV.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置查房主题内容
     */
    private void setThemeTv(OrderDetailsInfo orderDetailsInfo) {
        // Four cases. With isPPT 1 and no records, the text is the teaching string with the title,
        // or empty when the title is empty. With isPPT 1 and, say, 3 records, the text is the
        // title (or "") plus "3". Without isPPT, the title is ignored and the text is the count
        // string, or empty when there are no records.
        if (orderDetailsInfo.getIsPPT() == 1) {
            if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                mLectureTopicsTv.setText(StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : getString(R.string.rounds_teaching, orderDetailsInfo.getOrderTitle()));
            } else {
                mLectureTopicsTv.setText(getString(R.string.rounds_theme_add_num, StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : orderDetailsInfo.getOrderTitle(), orderDetailsInfo.getRoundsPatientInfos().size() + ""));
            }
        } else {
            if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                mLectureTopicsTv.setText("");
            } else {
                mLectureTopicsTv.setText(getString(R.string.rounds_theme_add_num_t, orderDetailsInfo.getRoundsPatientInfos().size() + ""));
            }
        }
    }

    /**
     * 设置预约时间段
     */
    private void setTimeView(OrderDetailsInfo orderDetailsInfo) {
        // Lists only slots whose isUse is not 1, each with a coarse day-period label;
        // removeAllViews keeps a reload from onStart from duplicating the rows.
        if (orderDetailsInfo.getOrderCureDtInfos() != null) {
            mTimeView.removeAllViews();
            for (int i = 0; i < orderDetailsInfo.getOrderCureDtInfos().size(); i++) {
                if (orderDetailsInfo.getOrderCureDtInfos().get(i).getIsUse() != 1) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_rounds_mould_time, null, false);
                    TextView timeTv = view.findViewById(R.id.time);
                    timeTv.setText(displayTimeView(orderDetailsInfo.getOrderCureDtInfos().get(i).getCureDt(), false));
                    mTimeView.addView(view);
                }
            }

        }

        // A doctor id of 0 shows the undetermined text. Otherwise the name is fetched through
        // DoctorManager and set when the callback returns non-null; a null result leaves the text
        // as it was.
        if (orderDetailsInfo.getDoctorId() == 0) {
            mExpertTv.setText(getString(R.string.rounds_undetermined));
        } else {
            mDoctorManager.getDoctorInfo(orderDetailsInfo.getDoctorId(), true, new DoctorManager.GetDoctorInfoStateChangeListener() {
                @Override
                public void onGetDoctorInfoStateChanged(int id, DoctorBaseInfo doctorBaseInfo) {
                    if (doctorBaseInfo != null)
                        mExpertTv.setText(doctorBaseInfo.getRealName());
                }
            });
        }
    }

    /**
     * 设置其他科室会诊
     */
    private void setDepartmentView(OrderDetailsInfo orderDetailsInfo) {
        // Each department reuses the time row layout for its name; the whole block is hidden when
        // the list is null or empty.
        if (orderDetailsInfo.getDepartmentListInfos() != null && orderDetailsInfo.getDepartmentListInfos().size() != 0) {
            mDepartmentLl.setVisibility(View.VISIBLE);
            mDepartmentView.removeAllViews();
            for (int i = 0; i < orderDetailsInfo.getDepartmentListInfos().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_rounds_mould_time, null, false);
                TextView timeTv = view.findViewById(R.id.time);
                timeTv.setText(orderDetailsInfo.getDepartmentListInfos().get(i).getDepartmentName());
                mDepartmentView.addView(view);
            }
        } else {
            mDepartmentLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置订单状态
     */
    private void setOrderState(final OrderDetailsInfo orderDetailsInfo) {
        // Two decisions in sequence. The first picks between the attending block, which holds the
        // state text, expert name and booked time, and the pending state text. The second sets the
        // accept/refuse bar and the room entry, and it overrides the mBottomView visibility set by
        // the first.
        if (orderDetailsInfo.getOrderState() != 1 && orderDetailsInfo.getOrderState() != 4) {
            mAttendingView.setVisibility(View.VISIBLE);
            mOrderStateTv.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);
            mStateTv.setText(ConsultUtil.getOrderState(this, orderDetailsInfo.getOrderState(), orderDetailsInfo.getStateReason()));
            mDoctorManager.getDoctorInfo(orderDetailsInfo.getDoctorId(), true, new DoctorManager.GetDoctorInfoStateChangeListener() {
                @Override
                public void onGetDoctorInfoStateChanged(int id, DoctorBaseInfo doctorBaseInfo) {
                    if (doctorBaseInfo != null) {
                        mAttendingDoctorTv.setText(getString(R.string.rounds_doctor_receive, doctorBaseInfo.getRealName()));
                    }
                }
            });//专家名字
            // Shows the first slot with isUse 1, formatted with the exact time; if none matches,
            // the time text keeps its previous value.
            for (int i = 0; i < orderDetailsInfo.getOrderCureDtInfos().size(); i++) {//查房时间
                if (orderDetailsInfo.getOrderCureDtInfos().get(i).getIsUse() == 1) {
                    mAttendingTimeTv.setText(displayTimeView(orderDetailsInfo.getOrderCureDtInfos().get(i).getCureDt(), true));
                    break;
                }
            }
        } else {
            mAttendingView.setVisibility(View.GONE);
            mOrderStateTv.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mOrderStateTv.setText(ConsultUtil.getOrderState(this, orderDetailsInfo.getOrderState(), orderDetailsInfo.getStateReason()));
        }
        //是否已接收订单
        if (orderDetailsInfo.getOrderState() == 1 || orderDetailsInfo.getOrderState() == 4) {
            if (orderDetailsInfo.getDoctorId() == mUserInfoManager.getCurrentUserInfo().getUserId()) {
                mBottomView.setVisibility(View.VISIBLE);
                mBottomRoomView.setVisibility(View.GONE);
            } else {
                mBottomView.setVisibility(View.GONE);
                mBottomRoomView.setVisibility(View.GONE);
            }

        } else {
            mBottomRoomView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
        }

    }

    /**
     * 查房数据显示
     */
    @SuppressWarnings("unchecked")
    private void displayOrderFileView(final OrderDetailsInfo orderDetailsInfo) {
        // The resource grid appears only when the order has files; a new adapter and listener are
        // installed on each render.
        if (orderDetailsInfo.getOrderFileInfos().size() != 0) {
            mResourcesMaterialView.setVisibility(View.VISIBLE);
            ResourcesMaterialGridAdapter adapter = new ResourcesMaterialGridAdapter(this, orderDetailsInfo.getOrderFileInfos());
            mGridView.setAdapter(adapter);
            // A fully transparent selector removes the default pressed highlight on grid cells.
            mGridView.setSelector(new ColorDrawable(0));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Type 1 files are documents: names ending in ".pdf" open the PDF viewer with
                    // the remark as title, and other names load in BrowserActivity with the file
                    // name used as the URL. Every other type is treated as video.
                    if (orderDetailsInfo.getOrderFileInfos().get(position).getType() == 1) {
                        if (orderDetailsInfo.getOrderFileInfos().get(position).getFileName().toString().endsWith(".pdf")) {
                            PDFViewActivity.startActivity(RoundsAppointmentDetailsActivity.this, orderDetailsInfo.getOrderFileInfos().get(position).getFileName().toString(), orderDetailsInfo.getOrderFileInfos().get(position).getRemark());

                        } else {

                            Intent intent = new Intent(RoundsAppointmentDetailsActivity.this, BrowserActivity.class);
                            intent.putExtra("extra_data_key_title", orderDetailsInfo.getOrderFileInfos().get(position).getRemark());
                            intent.putExtra("extra_data_key_title_name", true);
                            intent.putExtra("extra_data_key_loading_url", orderDetailsInfo.getOrderFileInfos().get(position).getFileName());
                            startActivity(intent);
                        }

                    } else {
                        playVideo(orderDetailsInfo.getOrderFileInfos().get(position));
                    }
                }
            });
        } else {
            mResourcesMaterialView.setVisibility(View.GONE);
        }

    }

    /**
     * 获取助理医生
     */
    private void getAssistDoctor(int assistId) {
        // On failure or a null body the assistant text is left unchanged, and no toast is shown.
        AssistantDoctorRequester requester = new AssistantDoctorRequester(new OnResultListener<AssistantDoctorInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AssistantDoctorInfo assistantDoctorInfo) {
                if (baseResult.getCode() == 0 && assistantDoctorInfo != null) {
                    mAssistantTv.setText(assistantDoctorInfo.getUserName());
                }
            }
        });
        requester.assistantId = assistId;
        requester.doPost();
    }

    /**
     * 播放视频
     *
     * @param fileInfo 文件信息
     */
    private void playVideo(OrderFileInfo fileInfo) {
        // Both values stay empty strings when the file has no name; otherwise path is the local
        // storage location keyed by file name and order id, and url is the DFS base plus a fixed
        // segment plus the file name. The player receives both.
        String path = "";
        String url = "";
        if (!TextUtils.isEmpty(fileInfo.getFileName())) {
            path = SdManager.getInstance().getOrderVideoPath(fileInfo.getFileName(), fileInfo.getOrderId() + "");
            url = AppConfig.getDfsUrl() + "3004/1/" + fileInfo.getFileName();
        }
        Logger.log(2, "-->path:" + path + "  ,url:" + url);
        Intent intent = new Intent();
        intent.setClass(this, VideoPlayerActivity.class);
        intent.putExtra("extra_data_key_media_title", fileInfo.getRemark());
        intent.putExtra("extra_data_key_media_type", fileInfo.getType());
        intent.putExtra("extra_data_key_media_path", path);
        intent.putExtra("extra_data_key_media_url", url);
        startActivity(intent);
    }

    /**
     * 转换显示时间
     */
    private String displayTimeView(String cureDt, boolean isAlreadyReceived) {
        // Returns an empty string if parsing throws. Received orders get "MM月dd日 " + weekday + "
        // HH:mm". Others get the same date and weekday plus a period label chosen from the
        // two-digit hour string.
        String displayTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm");
            Date date = format.parse(cureDt);
            SimpleDateFormat yearF = new SimpleDateFormat("MM月dd");
            String newD = yearF.format(date) + "日 ";
            if (isAlreadyReceived) {
                SimpleDateFormat yearD = new SimpleDateFormat("HH:mm");
                String hour = yearD.format(date);
                displayTime = newD + CommonlyUtil.getWeek(date, getActivity()) + " " + hour;
            } else {
                SimpleDateFormat yearD = new SimpleDateFormat("HH");
                String hour = yearD.format(date);
                String hourStr = "";
                // The hour, for example "09", is checked against the period lists in order, and
                // the first list that contains it wins; an hour found in no list leaves the label
                // empty.
                if (CommonlyUtil.getMorningTimeList().contains(hour)) {
                    hourStr = getString(R.string.morning);
                } else if (CommonlyUtil.getNoonTimeList().contains(hour)) {

                    hourStr = getString(R.string.noon);

                } else if (CommonlyUtil.getAfternoonTimeList().contains(hour)) {
                    hourStr = getString(R.string.afternoon);
                } else if (CommonlyUtil.getOtherTimeList().contains(hour)) {

                    hourStr = getString(R.string.other);
                }
                displayTime = newD + CommonlyUtil.getWeek(date, getActivity()) + " " + hourStr;

            }
            Logger.logI(4, "shwDatePopupWindow-MyGridViewAdapter：时间转换" + displayTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayTime;
    }

    /**
     * 跳转病例info
     */
    private void startRoundsPatientInfoActivity(OrderDetailsInfo orderDetailsInfo, int position) {
        // Packs the order's doctor, assistant uid, state and the record's medical id for the
        // detail screen; the order id comes from the Intent value.
        BasicMedicalInfo info = new BasicMedicalInfo();
        info.setDoctorId(orderDetailsInfo.getDoctorId());
        info.setDgwsUid(orderDetailsInfo.getDgwsUid());
        info.setOrderId(mOrderId);
        info.setOrderState(orderDetailsInfo.getOrderState());
        // The position indexes mRoundsPatientInfos, the list last passed to the adapter.
        info.setMedicalId(mRoundsPatientInfos.get(position).getMedicalId());
        Intent intent = new Intent(this, RoundsPatientInfoActivity.class);
        intent.putExtra("extra_data_key_basic_medical_info", info);
        intent.putExtra("extra_data_key_is_room", mIsRoom);
        startActivity(intent);

    }

    /**
     * Each of the four targets forwards the order id; accepting also passes the slot list and the
     * atthos id.
     */
    @OnClick({R.id.activity_rounds_appointment_details_receive_tv, R.id.activity_rounds_appointment_details_no_receive_tv,
            R.id.activity_rounds_appointment_details_room_view, R.id.activity_rounds_details_add_patient_view})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.activity_rounds_appointment_details_receive_tv://接收订单
                intent.setClass(this, ReceiveActivity.class);
                intent.putExtra("extra_data_key_receive_time_list", (Serializable) mReceiveTimeList);
                intent.putExtra("extra_data_key_atthos_id", mAtthosId);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            case R.id.activity_rounds_appointment_details_no_receive_tv://拒绝订单
                intent.setClass(this, RoundsRefusalActivity.class);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            case R.id.activity_rounds_appointment_details_room_view://进入会诊室
                intent.setClass(this, RoundsConsultRoomActivity.class);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            case R.id.activity_rounds_details_add_patient_view://添加病例
                intent.setClass(this, WaitRoundsPatientActivity.class);
                intent.putExtra("extra_data_key_add_patient", true);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 删除病例
     */
    private void showDeleteDialog(final int position) {
        // The position is captured when the dialog opens. The button labelled cancel does nothing
        // in its callback; the one labelled ok unlinks that record with actType 1.
        new CommonDialog.Builder(this)
                .setMessage(R.string.rounds_medical_record_module_is_delete)
                .setPositiveButton(R.string.fill_consult_dialog_cancel, new CommonDialog.OnPositiveBtnClickListener() {
                    @Override
                    public void onPositiveBtnClicked() {

                    }
                })
                .setNegativeButton(R.string.fill_consult_dialog_ok, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        relationVisitRequester(mRoundsPatientInfos.get(position).getMedicalId(), 1);
                    }
                })
                .show();
    }

    /**
     * 关联/解除关联
     */
    private void relationVisitRequester(int medicalId, int actType) {
        // In this class, actType 1 is used only for deletion. On success, details are reloaded so
        // the list, tip, count text and add-record entry all reflect the removal; any other code
        // shows the no-network toast.
        CorrelationVisitRequester requester = new CorrelationVisitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                dismissProgressDialog();
                if (baseResult.getCode() == 0) {
                    getOrderDetails();
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        requester.actType = actType;
        requester.orderId = mOrderId;
        requester.medicalId = medicalId;
        requester.doPost();
    }

    /**
     * After a successful booking, back goes to MainActivity and finishes this screen; otherwise
     * finish is called directly instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (mIsSuccess) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.finish();
        }
    }

    /**
     * The first call builds the dialog through createProgressDialog; later calls re-show it only
     * when hidden, so repeated loads from onStart reuse one dialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(getString(R.string.loading));
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so result callbacks can
     * call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
