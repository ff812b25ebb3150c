package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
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
import cn.velmeria.hospital.doctor.ui.rounds.adapter.ResourcesMaterialGridAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.RoundsMedicaAdapter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.util.CommonlyUtil;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one rounds order: its times, theme, patients and material files, plus the actions allowed
 * for the current user and order state.
 */
public class RoundsDetailsActivity extends BaseActivity {
    private int mOrderId;
    private int mAtthosId;
    private boolean mIsRoom;
    @FindViewById(R.id.activity_rounds_details_appointment_num)
    private TextView mAppointmentNum;
    @FindViewById(R.id.activity_rounds_details_order_state)
    private TextView mOrderState;
    @FindViewById(R.id.activity_rounds_details_remarks)
    private TextView mRemarksTv;
    @FindViewById(R.id.activity_rounds_details_time_length)
    private TextView mTimeLengthTv;

    @FindViewById(R.id.activity_rounds_details_teaching_topic)
    private TextView mTeachingTopic;
    @FindViewById(R.id.activity_rounds_details_need_ppt)
    private TextView mNeedPPT;
    @FindViewById(R.id.activity_rounds_details_launch_theme)
    private TextView mLaunchThemeTv;
    @FindViewById(R.id.activity_rounds_details_launch_hospital)
    private TextView mLaunchHospitalTv;//单位
    @FindViewById(R.id.activity_rounds_details_department_view)
    private LinearLayout mDepartmentView;
    @FindViewById(R.id.activity_rounds_details_department_ll)
    private LinearLayout mDepartmentLl;
    @FindViewById(R.id.activity_rounds_details_material_view)
    private LinearLayout mMaterialView;
    @FindViewById(R.id.activity_rounds_details_grid_view)
    private GridView mGridView;
    @FindViewById(R.id.activity_rounds_details_expected_time_tv)
    private TextView mTiemTv;
    @FindViewById(R.id.activity_rounds_details_expected_time_view)
    private LinearLayout mExpectedTimeView;
    @FindViewById(R.id.activity_rounds_details_bottom_view)
    private LinearLayout mBottomView;
    @FindViewById(R.id.activity_rounds_details_btn_view)
    private LinearLayout mBotnView;
    @FindViewById(R.id.activity_rounds_details_bottom_room_view)
    private LinearLayout mBottomRoomView;

    @FindViewById(R.id.activity_rounds_details_recycler_view)
    private RecyclerView mRecyclerView;
    private RoundsMedicaAdapter mMedicaAdapter;

    private OrderDetailsInfo mOrderDetailsInfo;
    @AppApplication.Manager
    private DoctorManager mDoctorManager;
    @AppApplication.Manager
    private UserSession mUserInfoManager;
    //接诊时间
    private List<OrderCureDtInfo> mReceiveTimeList = new ArrayList<>();
    private List<RoundsPatientInfo> mRoundsPatientInfos = new ArrayList<>();
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds_details);
        ViewInjecter.inject(this);
        initData();
        initAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the order each time this screen returns to view, so changes made in the receive,
        // refusal, patient or consult room screens show up without a manual refresh.
        getOrderDetails();
    }

    private void initData() {
        // Missing extras fall back to order id 0, hospital id 0 and not-in-room.
        mOrderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        mAtthosId = getIntent().getIntExtra("extra_data_key_atthos_id", 0);
        mIsRoom = getIntent().getBooleanExtra("extra_data_key_is_room", false);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new FullyLayoutManager(this));
        mMedicaAdapter = new RoundsMedicaAdapter(this, mRoundsPatientInfos);
        mRecyclerView.setAdapter(mMedicaAdapter);
        mMedicaAdapter.setOnItemClickListener(new RoundsMedicaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startRoundsPatientInfoActivity(position);
            }
        });
        mMedicaAdapter.setOnItemDeleteClickListener(new RoundsMedicaAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(View view, final int position) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * Only reachable from an adapter row, and rows exist only after a successful load, so
     * mOrderDetailsInfo is already set when this runs.
     */
    private void startRoundsPatientInfoActivity(int position) {
        BasicMedicalInfo basicMedicalInfo = new BasicMedicalInfo();
        basicMedicalInfo.setDoctorId(mOrderDetailsInfo.getDoctorId());
        basicMedicalInfo.setDgwsUid(mOrderDetailsInfo.getDgwsUid());
        basicMedicalInfo.setOrderId(mOrderId);
        basicMedicalInfo.setOrderState(mOrderDetailsInfo.getOrderState());
        basicMedicalInfo.setMedicalId(mRoundsPatientInfos.get(position).getMedicalId());
        Intent intent = new Intent(this, RoundsPatientInfoActivity.class);
        intent.putExtra("extra_data_key_basic_medical_info", basicMedicalInfo);
        intent.putExtra("extra_data_key_is_room", mIsRoom);
        startActivity(intent);
    }

    private void getOrderDetails() {
        showProgressDialog();
        OrderDetailsRequester requester = new OrderDetailsRequester(new OnResultListener<OrderDetailsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, OrderDetailsInfo orderDetailsInfo) {
                dismissProgressDialog();
                Logger.logI(4, "GetCommonlyDepartmentRequester：baseResult" + baseResult + " , orderDetailsInfo" + orderDetailsInfo);
                // A non-zero code or a missing body only shows a toast. Whatever an earlier load
                // displayed stays on screen.
                if (baseResult.getCode() == 0 && orderDetailsInfo != null) {
                    mOrderDetailsInfo = orderDetailsInfo;
                    // Replaces the initial empty list with the response's list. The receive button
                    // hands this list on cast to Serializable, so the list object returned here
                    // must be Serializable.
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

    private void displayView(final OrderDetailsInfo orderDetailsInfo) {
        // The hospital name comes from the id passed in the intent, not from the order. A null
        // result leaves the text unchanged.
        mDoctorManager.getHospitalInfo(mAtthosId, true, new DoctorManager.GetHospitalInfoStateChangeListener() {
            @Override
            public void onGetHospitalInfoStateChanged(int code, HospitalInfo hospitalInfo) {
                if (hospitalInfo != null) {
                    mLaunchHospitalTv.setText(hospitalInfo.getHospitalName());
                }
            }
        });
        // Clears the time rows before setOrderState appends new ones. Details are fetched again on
        // every onStart and after each deletion, so without this the rows would pile up on each
        // reload.
        mExpectedTimeView.removeAllViews();
        setOrderState(orderDetailsInfo);
        //预约单号
        mAppointmentNum.setText(getString(R.string.rounds_appointment_num, "" + orderDetailsInfo.getOrderId()));
        mOrderState.setText(ConsultUtil.getOrderState(this, orderDetailsInfo.getOrderState(), orderDetailsInfo.getStateReason()));
        mTimeLengthTv.setText(getString(R.string.rounds_medical_record_time, orderDetailsInfo.getIntentionDuration()));
        //备注
        getAssistDoctor(orderDetailsInfo.getDgwsUid());
        mTeachingTopic.setText(orderDetailsInfo.getVisitAppeal());
        // Only isPPT 1 reads as yes; any other value shows no.
        mNeedPPT.setText(orderDetailsInfo.getIsPPT() == 1 ? getString(R.string.yes) : getString(R.string.no));
        setThemeTv(orderDetailsInfo);
        if (orderDetailsInfo.getRoundsPatientInfos() != null) {
            // The adapter and mRoundsPatientInfos must hold the same list, because click and
            // delete positions from the adapter are looked up in mRoundsPatientInfos.
            mRoundsPatientInfos = orderDetailsInfo.getRoundsPatientInfos();
            mMedicaAdapter.setOrderState(orderDetailsInfo.getOrderState());
            mMedicaAdapter.setData(mRoundsPatientInfos);
        }

        // Inside the consult room the receive/refuse buttons are hidden even when the bottom bar
        // itself is visible.
        if (mIsRoom) {
            mBotnView.setVisibility(View.GONE);
        } else {
            mBotnView.setVisibility(View.VISIBLE);
        }

        displayOrderFileView(orderDetailsInfo);
    }

    /**
     * States 1 and 4 list every proposed time as a half-day period, and other states show one
     * exact time. The bottom bar follows the same states: 1 or 4 with the current user as the
     * order's doctor shows the receive/refuse bar, 1 or 4 for anyone else shows neither bar, and
     * any other state shows only the room entry view.
     */
    private void setOrderState(final OrderDetailsInfo orderDetailsInfo) {
        //预计时间-订单状态为1或4时显示全部时间
        if (orderDetailsInfo.getOrderState() == 1 || orderDetailsInfo.getOrderState() == 4) {
            for (int i = 0; i < orderDetailsInfo.getOrderCureDtInfos().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_rounds_mould_time, null, false);
                TextView time = view.findViewById(R.id.time);
                displayTimeView(time, orderDetailsInfo.getOrderCureDtInfos().get(i).getCureDt(), false);
                mExpectedTimeView.addView(view);
            }
        } else {//预计时间-只显示已选用的时间
            // Only the first time with isUse 1 is shown, with hour and minute, and the label
            // switches to rounds_time. If no time is marked, no row is added and the label keeps
            // its layout text.
            for (int i = 0; i < orderDetailsInfo.getOrderCureDtInfos().size(); i++) {
                if (orderDetailsInfo.getOrderCureDtInfos().get(i).getIsUse() == 1) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_rounds_mould_time, null, false);
                    TextView time = view.findViewById(R.id.time);
                    displayTimeView(time, orderDetailsInfo.getOrderCureDtInfos().get(i).getCureDt(), true);
                    mExpectedTimeView.addView(view);
                    mTiemTv.setText(getString(R.string.rounds_time));
                    break;
                }
            }
        }

        //订单状态为1或4且该医生是接诊医生
        if ((orderDetailsInfo.getOrderState() == 1 || orderDetailsInfo.getOrderState() == 4) && orderDetailsInfo.getDoctorId() == mUserInfoManager.getCurrentUserInfo().getUserId()) {
            mBottomView.setVisibility(View.VISIBLE);
            mBottomRoomView.setVisibility(View.GONE);
        } else {
            if (orderDetailsInfo.getOrderState() == 1 || orderDetailsInfo.getOrderState() == 4) {
                mBottomView.setVisibility(View.GONE);
                mBottomRoomView.setVisibility(View.GONE);
            } else {
                mBottomRoomView.setVisibility(View.VISIBLE);
                mBottomView.setVisibility(View.GONE);
            }

        }
    }

    //会诊主题
    private void setThemeTv(OrderDetailsInfo orderDetailsInfo) {
        //是否生成ppt
        if (orderDetailsInfo.getIsPPT() == 1) {
            // With PPT and no patients, this shows the teaching title, or nothing when the title
            // is empty. With PPT and patients, it shows the title plus the patient count. Without
            // PPT it shows only the count, or nothing when there are no patients.
            if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                mLaunchThemeTv.setText(StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : getString(R.string.rounds_teaching, orderDetailsInfo.getOrderTitle()));
            } else {
                mLaunchThemeTv.setText(getString(R.string.rounds_theme_add_num, StringUtils.isEmpty(orderDetailsInfo.getOrderTitle()) ? "" : orderDetailsInfo.getOrderTitle(), "" + orderDetailsInfo.getRoundsPatientInfos().size()));
            }
        } else {
            if (orderDetailsInfo.getRoundsPatientInfos().size() == 0) {
                mLaunchThemeTv.setText("");
            } else {
                mLaunchThemeTv.setText(getString(R.string.rounds_theme_add_num_t, "" + orderDetailsInfo.getRoundsPatientInfos().size()));
            }
        }

    }

    private void setDepartmentView(OrderDetailsInfo operationInfo) {
        if (operationInfo.getDepartmentListInfos() != null) {
            mDepartmentLl.setVisibility(View.VISIBLE);
            mDepartmentView.removeAllViews();
            for (int i = 0; i < operationInfo.getDepartmentListInfos().size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_reservations_time, null, false);
                TextView time = view.findViewById(R.id.time_tv);
                time.setText(operationInfo.getDepartmentListInfos().get(i).getDepartmentName());
                mDepartmentView.addView(view);
            }
        } else {
            mDepartmentLl.setVisibility(View.GONE);
        }

    }

    private void displayOrderFileView(final OrderDetailsInfo orderDetailsInfo) {
        // An empty file list hides the whole material block.
        if (orderDetailsInfo.getOrderFileInfos().size() != 0) {
            mMaterialView.setVisibility(View.VISIBLE);
            ResourcesMaterialGridAdapter adapter = new ResourcesMaterialGridAdapter(this, orderDetailsInfo.getOrderFileInfos());
            mGridView.setAdapter(adapter);
            mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // The listener indexes orderDetailsInfo's file list, the same list the grid adapter
            // was built from, so positions line up.
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Type 1 is a document. Names ending in ".pdf" open in the PDF viewer, and any
                    // other name is loaded in the browser with the file name as the URL. Every
                    // other type is played as video.
                    if (orderDetailsInfo.getOrderFileInfos().get(position).getType() == 1) {
                        if (orderDetailsInfo.getOrderFileInfos().get(position).getFileName().toString().endsWith(".pdf")) {
                            PDFViewActivity.startActivity(RoundsDetailsActivity.this,
                                    orderDetailsInfo.getOrderFileInfos().get(position).getFileName().toString(),
                                    orderDetailsInfo.getOrderFileInfos().get(position).getRemark()
                            );
                        } else {
                            Intent intent = new Intent(RoundsDetailsActivity.this, BrowserActivity.class);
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
            mMaterialView.setVisibility(View.GONE);
        }
    }

    //视频播放
    private void playVideo(OrderFileInfo orderFileInfo) {
        // With an empty file name both path and url stay empty and are still passed to the player.
        String path = "";
        String url = "";
        if (!TextUtils.isEmpty(orderFileInfo.getFileName())) {
            path = SdManager.getInstance().getOrderVideoPath(orderFileInfo.getFileName(), orderFileInfo.getOrderId() + "");
            // The local path is keyed by file name and order id. The remote URL is the DFS base
            // plus the fixed "3004/1/" prefix and the file name.
            url = AppConfig.getDfsUrl() + "3004/1/" + orderFileInfo.getFileName();
        }

        Logger.log(2, "-->path:" + path + "  ,url:" + url);
        Intent intent = new Intent();
        intent.setClass(RoundsDetailsActivity.this, VideoPlayerActivity.class);
        intent.putExtra("extra_data_key_media_title", orderFileInfo.getRemark());
        intent.putExtra("extra_data_key_media_type", orderFileInfo.getType());
        intent.putExtra("extra_data_key_media_path", path);
        intent.putExtra("extra_data_key_media_url", url);
        startActivity(intent);
    }

    //备注
    private void getAssistDoctor(final int assistId) {
        // The returned assistant's user name fills the remarks field. A failed or empty reply
        // leaves the field as it was.
        AssistantDoctorRequester requester = new AssistantDoctorRequester(new OnResultListener<AssistantDoctorInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AssistantDoctorInfo assistantDoctorInfo) {
                if (baseResult.getCode() == 0 && assistantDoctorInfo != null) {
                    mRemarksTv.setText(assistantDoctorInfo.getUserName());
                }
            }
        });
        requester.assistantId = assistId;
        requester.doPost();
    }

    /**
     * Turns a "yyy-MM-dd HH:mm" string into "MM月dd日 <weekday> ..." using the default locale and
     * time zone. With isAlreadyReceived the tail is the exact "HH:mm". Otherwise the two-digit
     * hour, e.g. "14" from "14:30", is looked up in CommonlyUtil's period lists and shown as
     * morning, noon, afternoon or other, or as nothing when no list contains it.
     */
    private void displayTimeView(TextView time, String date, boolean isAlreadyReceived) {
        //需要转换一下
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm");
            Date d = simpleDateFormat.parse(date);
            SimpleDateFormat simp = new SimpleDateFormat("MM月dd");
            String day = simp.format(d) + "日 ";
            String displayStr = "";

            if (isAlreadyReceived) {
                SimpleDateFormat sp = new SimpleDateFormat("HH:mm");
                String timeStr = sp.format(d);
                displayStr = day + CommonlyUtil.getWeek(d, getActivity()) + " " + timeStr;
            } else {
                SimpleDateFormat sp = new SimpleDateFormat("HH");
                String timeStr = sp.format(d);
                String periodStr = "";
                if (CommonlyUtil.getMorningTimeList().contains(timeStr)) {
                    periodStr = getString(R.string.morning);
                } else if (CommonlyUtil.getNoonTimeList().contains(timeStr)) {
                    periodStr = getString(R.string.noon);
                } else if (CommonlyUtil.getAfternoonTimeList().contains(timeStr)) {
                    periodStr = getString(R.string.afternoon);
                } else if (CommonlyUtil.getOtherTimeList().contains(timeStr)) {
                    periodStr = getString(R.string.other);
                }
                displayStr = day + CommonlyUtil.getWeek(d, getActivity()) + " " + periodStr;
            }

            time.setText(displayStr);

        } catch (ParseException e) {
            // A string that fails to parse leaves the TextView with the text from the inflated row
            // layout.
            e.printStackTrace();
        }

    }

    /**
     * Receive hands on the candidate time list, hospital id and order id. Refuse and room entry
     * only need the order id.
     */
    @OnClick(value = {R.id.activity_rounds_details_receive_tv, R.id.activity_rounds_details_no_receive_tv, R.id.activity_rounds_details_bottom_room_view})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //接诊
            case R.id.activity_rounds_details_receive_tv:
                intent.setClass(this, ReceiveActivity.class);
                intent.putExtra("extra_data_key_receive_time_list", (Serializable) mReceiveTimeList);
                intent.putExtra("extra_data_key_atthos_id", mAtthosId);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            //拒绝
            case R.id.activity_rounds_details_no_receive_tv:
                intent.setClass(this, RoundsRefusalActivity.class);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
            //进入会诊室
            case R.id.activity_rounds_details_bottom_room_view:
                intent.setClass(this, RoundsConsultRoomActivity.class);
                intent.putExtra("extra_data_key_order_id", mOrderId);
                startActivity(intent);
                break;
        }
    }

    private void showDeleteDialog(final int position) {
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
                        // The positive button is labelled cancel and does nothing. The negative
                        // button is labelled ok and sends the request with action type 1 for this
                        // row's medical id.
                        relationVisitRequester(mRoundsPatientInfos.get(position).getMedicalId(), 1);
                    }
                }).show();
    }

    private void relationVisitRequester(int medicalId, int actType) {
        CorrelationVisitRequester visitRequester = new CorrelationVisitRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult result, Void data) {
                // This request does not show the dialog itself, so the dismiss only closes one
                // left open by a load.
                dismissProgressDialog();
                // On success the order is fetched again, which rebuilds the patient list and theme
                // from the server's copy.
                if (result.getCode() == 0) {
                    getOrderDetails();
                } else {
                    showToast(R.string.no_network_connection);
                }
            }
        });
        visitRequester.actType = actType;
        visitRequester.orderId = mOrderId;
        visitRequester.medicalId = medicalId;
        visitRequester.doPost();
    }

    /**
     * Keeps a single dialog for the activity. Later calls show it again only when it is hidden, so
     * repeated loads do not stack dialogs.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog(getString(R.string.loading));
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        // The null check matters because a dismiss can come before any load has created the
        // dialog.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }


}
