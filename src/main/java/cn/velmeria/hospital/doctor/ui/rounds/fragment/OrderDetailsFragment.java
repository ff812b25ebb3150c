/*
 * Shows one rounds order's details and runs its actions: accepting or refusing it, adding and
 * removing patient records, opening the room, chat, disposal and opinion flows, and viewing files.
 * The order passed in the arguments fills orderInfo. fillOrderInfo draws it and then calls the
 * refresh* helpers, which set each section's visibility from the order state, readOnly, canManage
 * and how the current user relates to the order. Every network action that changes the order
 * reloads it through loadOrder, which replaces orderInfo and redraws. A redraw requested while the
 * fragment is not resumed sets refreshPending, and onResume replays it once.
 */
package cn.velmeria.hospital.doctor.ui.rounds.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatParams;
import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import imrequest.ChatMembersRequest;
import imrequest.JoinGroupRequest;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRDutyClinicItemInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderIMMemberInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.PDFViewActivity;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.VideoPlayerActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRPatientListActivity;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FullyLayoutManager;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDetailActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsVideoPlayActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.OderIMMemberAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.ResourcesMaterialAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.RoundsMedicalAdapter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.hospital.doctor.view.dialog.EMRDisposalDialog;
import cn.velmeria.hospital.doctor.view.dialog.RefuseReceiveDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.bigkoo.pickerview.view.OptionsPickerView;

import storage.StorageManager;

import user.UserSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

/**
 * 查房详情
 */
public class OrderDetailsFragment extends NewBaseFragment {
    @FindViewById(R.id.fg_rounds_detail_appointment_num_tv)
    private TextView appointmentNumTv;
    /**
     * Label for the order state; refreshStateViews sets its text and colour together with
     * stateView's background.
     */
    @FindViewById(R.id.fg_rounds_detail_state_tv)
    private TextView stateTv;
    @FindViewById(R.id.fg_rounds_detail_state_v)
    private View stateView;
    /**
     * Shown instead of memberRv when the order has no chat members.
     */
    @FindViewById(R.id.fg_order_detail_no_member_tv)
    private TextView noMemberTv;
    @FindViewById(R.id.fg_order_detail_member_rv)
    private RecyclerView memberRv;
    @FindViewById(R.id.fg_rounds_detail_lecture_topics_tv)
    private TextView lectureTopicsTv;
    @FindViewById(R.id.fg_rounds_detail_cure_type_tv)
    private TextView cureTypeTv;
    @FindViewById(R.id.fg_rounds_detail_doctor_info_tv)
    private TextView doctorInfoTv;
    @FindViewById(R.id.fg_rounds_detail_attend_doctor_info_tv)
    private TextView attendDoctorInfoTv;
    @FindViewById(R.id.fg_rounds_detail_time_tv)
    private TextView cureTimeTv;
    @FindViewById(R.id.fg_rounds_detail_doctor_assistant_tv)
    private TextView doctorAssistantTv;
    @FindViewById(R.id.fg_rounds_detail_appeal_tv)
    private TextView appealTv;

    @FindViewById(R.id.fg_rounds_detail_patient_ll)
    private LinearLayout patientLl;
    @FindViewById(R.id.fg_rounds_detail_patient_rv)
    private RecyclerView patientRv;
    @FindViewById(R.id.fg_rounds_detail_teach_material_ll)
    private LinearLayout teachMaterialLl;
    @FindViewById(R.id.fg_rounds_detail_teach_material_rv)
    private RecyclerView teachMaterialRv;
    /**
     * Visible only while the order is not finished (states other than 10 and 15) and the user can
     * manage patients or is the order's doctor or launching doctor.
     */
    @FindViewById(R.id.fg_rounds_detail_add_patient_stv)
    private SuperTextView addPatientStv;

    /**
     * Accept/refuse panel. It is visible only for states 1 and 4 when the current user is the
     * order's doctor and the page is not read-only, and it replaces handleLl.
     */
    @FindViewById(R.id.fg_rounds_detail_receive_ll)
    private LinearLayout receiveLl;
    @FindViewById(R.id.fg_rounds_detail_room_iv)
    private ImageView roomIv;
    @FindViewById(R.id.fg_rounds_detail_im_iv)
    private ImageView imIv;
    @FindViewById(R.id.fg_rounds_detail_handle_ll)
    private LinearLayout handleLl;
    /**
     * Filled by the app's injection annotation; supplies the current user id and the admin check
     * used by the role rules.
     */
    @AppApplication.Inject
    private UserSession userManager;

    /**
     * Taken from the order by a cast to ArrayList, so the order's cure-date list must be an
     * ArrayList or the cast throws ClassCastException.
     */
    private ArrayList<OrderCureDtInfo> cureDtInfos;
    /**
     * Starts as the argument's order and is replaced by each successful loadOrder. All drawing and
     * every action read the current value.
     */
    private OrderDetailsInfo orderInfo;
    /**
     * Role code passed to the room activity, set by refreshUserRole. It stays 0 until the first
     * real redraw has run.
     */
    private int userType;
    private RoundsMedicalAdapter medicalAdapter;
    private OderIMMemberAdapter imMemberAdapter;
    /**
     * Copied from the host activity in initData. It hides the room and chat icons and the accept
     * panel.
     */
    private boolean readOnly;
    /**
     * Set when a redraw is asked for while paused; onResume clears it and redraws once.
     */
    private boolean refreshPending;
    private boolean canManage;
    private int currentUserId;
    private boolean resumed;
    /**
     * Recomputed in fillOrderInfo before refreshMedicalView reads it, so the patient list is
     * editable only for the order's doctor.
     */
    private boolean isDoctor = false;
    /**
     * Counts upload requests that have finished in uploadPatients, whether they failed or
     * succeeded; it is reset at the start of each batch.
     */
    private int pendingUploadCount = 0;

    public OrderDetailsFragment() {

    }

    /**
     * Stores the order as a Serializable under the same key that getOrderArg reads back, so the
     * two must stay in step.
     */
    public static OrderDetailsFragment newInstance(OrderDetailsInfo info) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_data_key_order_info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        // The patient list sits inside a scrolling page, so it uses FullyLayoutManager and has
        // nested scrolling turned off.
        patientRv.setHasFixedSize(true);
        patientRv.setLayoutManager(new FullyLayoutManager(getActivity()));
        patientRv.setNestedScrollingEnabled(false);
        // medicalAdapter and imMemberAdapter are created in initData; they must exist before this
        // point or the lists get no adapter.
        patientRv.setAdapter(medicalAdapter);

        memberRv.setLayoutManager(RecyclerViewLayoutManagers.createHorizontalLinearLayoutManager(getActivity()));
        memberRv.setAdapter(imMemberAdapter);
        // The argument must hold an order; a null here makes the next line throw.
        orderInfo = getOrderArg();
        cureDtInfos = (ArrayList<OrderCureDtInfo>) orderInfo.getOrderCureDtInfos();
        // If this runs before onResume, resumed is still false, so the first draw is only recorded
        // and happens in onResume.
        refreshOrderDetails();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_order_details_fragment;
    }

    @Override
    protected void initData() {
        getOrderArg().getLaunchHospital();
        // The host must be RoundsDetailActivity; any other activity makes these casts throw
        // ClassCastException.
        readOnly = ((RoundsDetailActivity) getBaseActivity()).isReadOnly();
        canManage = ((RoundsDetailActivity) getBaseActivity()).canManagePatients();
        // Cached once; every "is this user the doctor / launching doctor" check compares against
        // this value.
        currentUserId = userManager.getUserInfo().getUserId();

        medicalAdapter = new RoundsMedicalAdapter(R.layout.item_order_details_medical, new ArrayList<>(0));

        // Row taps open the record; file taps inside a row go to onMedicalFileClick; child-view
        // taps go to onPatientDeleteClick, which acts only on the delete icon.
        medicalAdapter.setOnItemClickListener((adapter, view, position) -> onMedicalItemClick(adapter, view, position));
        medicalAdapter.setOnFileClickListener((adapter, view, position, imageInfo) -> onMedicalFileClick(adapter, view, position, imageInfo));

        medicalAdapter.setOnItemChildClickListener((adapter, view, position) -> onPatientDeleteClick(adapter, view, position));

        imMemberAdapter = new OderIMMemberAdapter(R.layout.item_oder_detail_im_member, new ArrayList<>());
        imMemberAdapter.setOnItemClickListener((adapter, view, position) -> onImMemberClick(adapter, view, position));
    }

    @OnClick({R.id.fg_rounds_detail_receive_tv, R.id.fg_rounds_detail_no_receive_tv, R.id.fg_rounds_detail_room_iv
            , R.id.fg_rounds_detail_add_patient_stv, R.id.fg_rounds_detail_handle_suggest_btn, R.id.fg_rounds_detail_im_iv
            , R.id.fg_rounds_detail_handle_disposal_rl})
    public void onClick(View view) {
        // One Intent is created for every click but only the room and add-patient branches use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fg_rounds_detail_receive_tv:
                receiveOrder(); // 接诊按钮
                break;

            case R.id.fg_rounds_detail_room_iv:
                //进入查房间
                intent.setClass(getActivity(), RoundsRoomActivity.class);
                // Uses the order id from the arguments, not from the reloaded orderInfo, together
                // with the role computed by the last redraw.
                intent.putExtra("extra_data_key_order_id", getArgOrderId());
                intent.putExtra("extra_data_key_user_type", userType);
                startActivity(intent);
                break;
            case R.id.fg_rounds_detail_add_patient_stv: //添加病历模块
                intent.setClass(getActivity(), EMRPatientListActivity.class);
                // Request code 256 is the one onActivityResult matches to receive the chosen
                // records.
                startActivityForResult(intent, 256);
                break;
            case R.id.fg_rounds_detail_handle_disposal_rl: //开具处置
                // First argument 1 selects the disposal menu, 2 (below) the consultation opinion.
                showPatientChoice(1, 0);
                break;
            case R.id.fg_rounds_detail_handle_suggest_btn: //出具会诊意见
                showPatientChoice(2, 0);
                break;
            case R.id.fg_rounds_detail_no_receive_tv: //拒绝接诊
                showRefuseDialog();
                break;
            case R.id.fg_rounds_detail_im_iv:
                checkGroupMembership();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so data is only read on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 256) {
            List<EMRPatientInfo> list = (List<EMRPatientInfo>) data.getSerializableExtra("extra_data_key_extra_data");
            if (CollectionUtils.isNotEmpty(list)) {
                // An empty or missing selection uploads nothing.
                uploadPatients(list);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logI(TAG + "#onResume()->mRefreshOrder:" + refreshPending);

        resumed = true;

        // The flag is cleared before redrawing, so a backlog of requests made while paused
        // produces exactly one redraw from the latest orderInfo.
        if (refreshPending) {
            refreshPending = false;
            refreshOrderDetails();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logI(TAG + "#onPause()");
        // From here until the next onResume, redraws are deferred rather than applied to a hidden
        // view.
        resumed = false;
    }


    //查房详情数据归位
    private void refreshOrderDetails() {
        // Draws fields and role when resumed; otherwise it only marks the redraw as pending for
        // onResume.
        Logger.logI(TAG + "#displayOrderDetails()->mIsResumed:" + resumed);
        if (resumed) {
            fillOrderInfo();
            refreshUserRole();
        } else {
            refreshPending = true;
        }
    }

    private void refreshUserRole() {
        // Checks run in order. An admin who is neither the doctor nor the launching doctor gets 2;
        // otherwise the doctor gets 3 even if also the launching doctor; the launching doctor gets
        // 1; anyone else gets 6. Example: an admin who is the order's doctor fails the first test
        // and gets 3.
        if (userManager.isAdminUser() && currentUserId != orderInfo.getDoctorId() && currentUserId != orderInfo.getLaunchDoctorId()) {
            userType = 2;
        } else if (currentUserId == orderInfo.getDoctorId()) {
            userType = 3;
        } else if (currentUserId == orderInfo.getLaunchDoctorId()) {
            userType = 1;
        } else {
            userType = 6;
        }
    }

    private void removeOrderPatient(int medicalId, int orderId) {
        // The same status call adds a record with flag 0 in uploadPatients; here flag 1 is sent.
        // On success the whole order is reloaded, so the list redraws from server data. On error
        // only a toast is shown.
        RoundsRepository.getInstance().updateRoundsStatus(orderId, medicalId, 1, new ResultCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(Void object, ResponseStatus status) {
                loadOrderById(orderId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshMedicalView() {
        Logger.logI(TAG, "#setMedicalView()->list:" + orderInfo.getRoundsPatientInfos());
        // A null patient list leaves the section as it was, while an empty list hides it below.
        if (orderInfo.getRoundsPatientInfos() == null) {
            return;
        }
        // The adapter's display mode follows the order state, and editing is allowed only when
        // isDoctor is true.
        medicalAdapter.setMode(orderInfo.getOrderState());
        medicalAdapter.setEditable(isDoctor);
        if (CollectionUtils.isNotEmpty(orderInfo.getRoundsPatientInfos())) {
            patientRv.setVisibility(View.VISIBLE);
            patientLl.setVisibility(View.VISIBLE);
            medicalAdapter.setNewData(orderInfo.getRoundsPatientInfos());
        } else {
            patientLl.setVisibility(View.GONE);
            patientRv.setVisibility(View.GONE);
        }
    }

    private void refreshStateViews() {
        // Finished states 10 and 15 are drawn grey; every other state is orange.
        if (10 == orderInfo.getOrderState()
                || 15 == orderInfo.getOrderState()) {
            stateView.setBackgroundResource(R.drawable.bg_solid_666666_radius_45);
            stateTv.setTextColor(getResColor(R.color.color_666666));
        } else {
            stateView.setBackgroundResource(R.drawable.bg_solid_fc8404_radius_45);
            stateTv.setTextColor(getResColor(R.color.color_fc8404));
        }

        stateTv.setText(getStateText(orderInfo.getOrderState()));

        // Example: state 4, the current user is the order's doctor, and the page is not read-only,
        // so the accept panel shows and the handle panel stays hidden. Any other case hides accept
        // and shows handling only when patients exist.
        if ((1 == orderInfo.getOrderState() || 4 == orderInfo
                .getOrderState())
                && orderInfo.getDoctorId() == currentUserId && !readOnly) {
            receiveLl.setVisibility(View.VISIBLE);
            handleLl.setVisibility(View.GONE);
        } else {
            receiveLl.setVisibility(View.GONE);
            handleLl.setVisibility(CollectionUtils.isEmpty(orderInfo.getRoundsPatientInfos()) ? View.GONE : View.VISIBLE);
        }

        // The room entry stays hidden while the order awaits acceptance (1 or 4) or the page is
        // read-only; openChat applies the same 1/4 rule to its room icon.
        if (1 == orderInfo.getOrderState() || 4 == orderInfo
                .getOrderState() || readOnly) {
            roomIv.setVisibility(View.GONE);
        } else {
            roomIv.setVisibility(View.VISIBLE);
        }
        imIv.setVisibility(readOnly ? View.GONE : View.VISIBLE);
    }


    private void refreshCureDate() {
        // Shows the first cure date whose isUse flag is 1. If none is flagged, cureDt stays empty
        // and "-" is shown, and a value of one character is also treated as missing.
        if (orderInfo.getOrderCureDtInfos() != null && orderInfo.getOrderCureDtInfos().size() > 0) {
            String cureDt = "";
            for (int i = 0; i < orderInfo.getOrderCureDtInfos().size(); i++) {
                if (orderInfo.getOrderCureDtInfos().get(i).getIsUse() == 1) {
                    cureDt = orderInfo.getOrderCureDtInfos().get(i).getCureDt();
                    break;
                }
            }

            if (cureDt.length() > 1) {
                cureTimeTv.setText(cureDt);
            } else {
                cureTimeTv.setText("-");
            }
        } else {
            cureTimeTv.setText("-");
        }
    }

    /***
     * 处理（opinionType：1：处置，2：会诊意见）
     */
    private void showPatientChoice(int opinionType, int type) {
        // With no patients nothing happens. With exactly one patient the picker is skipped and
        // that patient is used with record number 1.
        if (orderInfo.getRoundsPatientInfos() == null || orderInfo.getRoundsPatientInfos().size() == 0) {
            return;
        }
        List<RoundsPatientInfo> list = orderInfo.getRoundsPatientInfos();
        if (list.size() == 1) {//如果只有一个，直接跳转
            if (opinionType == 1) {
                showDisposalDialog(list.get(0), 1);
            } else {
                openPatientDisposal(list.get(0));
            }
        } else {
            List<String> strList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each label is "病历" plus a 1-based number, name, gender label (code 1 maps to 男,
                // anything else to 女) and age. The picker's first index maps straight back into
                // list.
                strList.add("病历" + (i + 1) + " " + list.get(i).getPatientName() + " " + (list.get(i).getGender() == 1 ? "男" : "女") + " " + list.get(i).getAge());
            }
            OptionsPickerView optionPickerDialog = new OptionsPickerBuilder(getActivity(),
                    (options1, option2, options3, v) -> onPatientChoiceSelected(opinionType, list, options1, option2, options3, v))
                    .build();
            optionPickerDialog.setPicker(strList);
            optionPickerDialog.show();
        }
    }

    /**
     * 刷新资源材料
     */
    private void refreshMaterials() {
        // A new adapter and a 4-column grid are built on every redraw, so the click handler always
        // sees the current order's file list.
        if (CollectionUtils.isNotEmpty(orderInfo.getOrderFileInfos())) {
            teachMaterialLl.setVisibility(View.VISIBLE);
            teachMaterialRv.setVisibility(View.VISIBLE);
            ResourcesMaterialAdapter materialAdapter = new ResourcesMaterialAdapter(R.layout.item_rounds_tech_material, orderInfo.getOrderFileInfos());
            teachMaterialRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getBaseActivity(), 4));
            teachMaterialRv.setAdapter(materialAdapter);
            materialAdapter.setOnItemClickListener((adapter, view, position) -> onMaterialItemClick(adapter, view, position));
        } else {
            teachMaterialLl.setVisibility(View.GONE);
            teachMaterialRv.setVisibility(View.GONE);
        }
    }

    private void refreshMemberList() {
        // A null or empty member list shows the placeholder text; otherwise the adapter gets the
        // new list.
        if (CollectionUtils.isEmpty(orderInfo.getMemberInfoList())) {
            noMemberTv.setVisibility(View.VISIBLE);
            memberRv.setVisibility(View.GONE);
        } else {
            noMemberTv.setVisibility(View.GONE);
            memberRv.setVisibility(View.VISIBLE);
            imMemberAdapter.setNewData(orderInfo.getMemberInfoList());
        }
    }


    private void fillOrderInfo() {
        // Must be computed before refreshMedicalView below, which passes it to the adapter as the
        // edit permission.
        isDoctor = orderInfo.getDoctorId() == currentUserId;
        appointmentNumTv.setText(orderInfo.getOrderId() + "");
        appealTv.setText(StringUtils.isEmpty(orderInfo.getVisitAppeal()) ? "" : orderInfo.getVisitAppeal());
        lectureTopicsTv.setText(orderInfo.getOrderTitle());
        cureTypeTv.setText(StringUtils.isEmpty(orderInfo.getCureTypeDesc()) ? "-" : orderInfo.getCureTypeDesc());
        StringBuilder doctorInfo = new StringBuilder();
        // Each part is added only when non-empty, with a doctor suffix after the name and a space
        // after the hospital. If all three are empty the label falls back to "-".
        doctorInfo.append(StringUtils.isEmpty(orderInfo.getDoctorName()) ? "" : orderInfo.getDoctorName() + "医生 ");
        doctorInfo.append(StringUtils.isEmpty(orderInfo.getDoctorHospitalName()) ? "" : orderInfo.getDoctorHospitalName() + " ");
        doctorInfo.append(StringUtils.isEmpty(orderInfo.getDoctorDepartmentName()) ? "" : orderInfo.getDoctorDepartmentName());
        doctorInfoTv.setText(StringUtils.isEmpty(doctorInfo.toString()) ? "-" : doctorInfo.toString());

        StringBuilder attendDoctorInfo = new StringBuilder();
        attendDoctorInfo.append(StringUtils.isEmpty(orderInfo.getLaunchDoctorName()) ? "" : orderInfo.getLaunchDoctorName() + "医生 ");
        attendDoctorInfo.append(StringUtils.isEmpty(orderInfo.getLaunchHospitalName()) ? "" : orderInfo.getLaunchHospitalName() + " ");
        attendDoctorInfo.append(StringUtils.isEmpty(orderInfo.getLaunchDepartmentName()) ? "" : orderInfo.getLaunchDepartmentName());
        attendDoctorInfoTv.setText(StringUtils.isEmpty(attendDoctorInfo.toString()) ? "-" : attendDoctorInfo.toString());

        // The assistant name, or "-" when empty.
        doctorAssistantTv.setText(StringUtils.isEmpty(orderInfo.getDgwsUname()) ? "-" : orderInfo
                .getDgwsUname());
        // The section refreshers read the current orderInfo and the fields set above, so they run
        // after isDoctor is updated.
        refreshMedicalView();
        refreshCureDate();
        refreshStateViews();
        refreshMaterials();
        refreshMemberList();
        if (10 == orderInfo.getOrderState()
                || 15 == orderInfo.getOrderState()) {
            addPatientStv.setVisibility(View.GONE);
        } else {
            // Outside the finished states, adding records needs the manage permission or being the
            // order's doctor or launching doctor. onPatientDeleteClick uses the same rule for
            // deleting.
            if (!canManage && orderInfo.getDoctorId() != currentUserId && orderInfo.getLaunchDoctorId() != currentUserId) {
                addPatientStv.setVisibility(View.GONE);
            } else {
                addPatientStv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadOrder(int orderId) {
        // An id of 0 (what getArgOrderId returns without an order) skips the request. Failures are
        // not handled here, so the old details stay on screen.
        if (orderId != 0) {
            RoundsRepository.getInstance().getOrderDetails(orderId, new ResultCallback<OrderDetailsInfo>() {
                @Override
                public void onSuccess(OrderDetailsInfo object, ResponseStatus status) {
                    if (object != null) {
                        // The new order replaces the old one, and the redraw follows the usual
                        // resumed/pending rule.
                        orderInfo = object;
                        cureDtInfos = (ArrayList<OrderCureDtInfo>) orderInfo.getOrderCureDtInfos();
                        refreshDetails();
                    }
                }
            });
        }
    }

    private OrderDetailsInfo getOrderArg() {
        // Needs arguments set by newInstance; without them getArguments() is null.
        return (OrderDetailsInfo) getArguments().getSerializable("extra_data_key_order_info");
    }

    private int getArgOrderId() {
        // Falls back to 0 when the argument holds no order.
        return getOrderArg() == null ? 0 : getOrderArg().getOrderId();
    }

    private String getStateText(int state) {
        // States 1, 4 and 8 each have their own text, and 10 and 15 share the finished text. Any
        // other state gives an empty label.
        String stateStr = "";
        switch (state) {
            case 1:
                stateStr = getString(R.string.rounds_waiting_diagnosis);
                break;
            case 4:
                stateStr = getString(R.string.rounds_wait_receive);
                break;
            case 8:
                stateStr = getString(R.string.wait_for_consult);
                break;
            case 10:
            case 15:
                stateStr = getString(R.string.appoint_state_complete);
                break;
        }
        return stateStr;
    }

    /***
     * 出具会诊意见
     *
     * @param patientInfo
     */
    private void openPatientDisposal(RoundsPatientInfo patientInfo) {
        if (patientInfo == null) {
            return;
        }
        EMRDisposalExtraInfo extraInfo = new EMRDisposalExtraInfo();
        extraInfo.setMedicalId(patientInfo.getMedicalId());
        // The record number is fixed at 1 here, whichever patient was picked.
        extraInfo.setMedicalNo(1);
        extraInfo.setPatientName(patientInfo.getPatientName());
        // Gender code 1 maps to 男 and any other value to 女, the same mapping used by the picker
        // labels and the follow-up URL.
        extraInfo.setGender(patientInfo.getGender() == 1 ? "男" : "女");
        extraInfo.setAge(patientInfo.getAge());
        getNavigator().openConsultOpinion(extraInfo);
    }


    private void receiveOrder() {
        ProgressDialog progressDialog = createProgressDialog("数据上传中");
        // The appointment date sent is tomorrow relative to the device clock. A tap on the 5th
        // sends the 6th, formatted by DateUtils.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        String cureDt = DateUtils.formatDateTime(calendar.getTime());

        // On success the local state is set to 8 and the state views are redrawn at once,
        // bypassing the resumed check. A full reload follows, the order list is told to refresh
        // through EventBus, and a non-cancelable dialog offers leaving the page or issuing an
        // opinion.
        RoundsRepository.getInstance().confirmReceive(orderInfo.getOrderId(), cureDt, new ResultCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.rounds_receive_fail);
            }

            @Override
            public void onSuccess(Void object, ResponseStatus status) {
                orderInfo.setOrderState(8);
                refreshStateViews();
                loadOrderById(orderInfo.getOrderId());
                EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                new CommonDialog.CommonDialogBuilder(getActivity())
                        .setCancelable(false)
                        .setTitle("确认接诊")
                        .setMessage("您已确认接诊，请在约定时间准时参加。")
                        .setPositiveButton("确定",
                                () -> finishPage())
                        .setNegativeButton("出具会诊意见",
                                () -> openOpinion())
                        .show();

            }

            // Reads orderInfo when the button is tapped, which is the reloaded order if that load
            // has already finished. It refuses with a toast when there are no patients.
            private void openOpinion() {
                if (CollectionUtils.isEmpty(orderInfo.getRoundsPatientInfos())) {
                    ToastUtils.showShort("请添加患者后再出具会诊意见");
                    return;
                }
                showPatientChoice(2, 0);
            }

            private void finishPage() {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog is dismissed after both success and error.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * No-op handler for the delete dialog's cancel button.
     */
    private static void onCancel() {

    }

    /**
     * No-op handler for the join-group dialog's cancel button.
     */
    private static void onCancelJoin() {
    }

    //加入病程沟通组
    private void showJoinGroupDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must choose cancel
        // or join; join calls joinGroup through onJoinGroupConfirmed.
        new CommonNewDialog.Builder(getActivity())
                .setTitle("是否加入病程沟通组")
                .setMessage("加入病程沟通组成功后，可以与本次病例参与的医生尽心沟通讨论")
                .setNegativeButton(R.string.video_dialog_cancel, () -> {
                    onCancelJoin();
                })
                .setPositiveButton(R.string.video_room_join, () -> {
                    onJoinGroupConfirmed();
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create().show();
    }

    private void onJoinGroupConfirmed() {
        joinGroup();
    }

    private void joinGroup() {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading));
        progressDialog.show();
        int user = userManager.getUserInfo().getUserId();
        // Same role codes as refreshUserRole without the admin case. Example: a user who is the
        // launching doctor but not the doctor joins with role 1.
        int role = user == orderInfo.getDoctorId() ? 3 : (user == orderInfo.getLaunchDoctorId() ? 1 : 6);
        JoinGroupRequest joinGroupRequest = new JoinGroupRequest(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result, ResponseStatus status) {
                // Codes 0 and 102 both count as joined and open the chat; any other code shows a
                // failure toast.
                if (status.getCode() != 0 && status.getCode() != 102) {
                    ToastUtils.showShort("加入失败！");
                } else {
                    openChat();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
        joinGroupRequest.orderId = orderInfo.getOrderId();
        joinGroupRequest.role = role;
        joinGroupRequest.execute();
    }

    private void refreshDetails() {
        // Same as refreshOrderDetails, so a reload obeys the resumed/pending rule.
        refreshOrderDetails();
    }

    private void showDutyItemPicker(List<EMRDutyClinicItemInfo> list, RoundsPatientInfo patientInfo, int handleType) {
        List<String> typeStr = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            typeStr.add(list.get(i).getItemName());
        }
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(getActivity(), (options1, options2, options3, v)
                -> {
            // The picker's first index selects the item, and its id is sent as the follow-up item.
            openPatientWeb(patientInfo, handleType, list.get(options1).getItemId());
        }).build();

        pickerDialog.setPicker(typeStr);
        pickerDialog.show();
    }

    /**
     * handleType here is the record's 1-based number from handlePatientDisposal. A load error or
     * an empty item list still opens the follow-up page, with item id 0.
     */
    private void loadDutyItems(RoundsPatientInfo patientInfo, int handleType) {
        ProgressDialog progressDialog = createProgressDialog("数据加载中");
        EMRRepository.getInstance().listDutyClinicItems(new RequestCallback<List<EMRDutyClinicItemInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                openPatientWeb(patientInfo, handleType, 0);
            }

            @Override
            public void onSuccess(List<EMRDutyClinicItemInfo> object, ResponseStatus status) {
                if (object != null && object.size() != 0) {
                    showDutyItemPicker(object, patientInfo, handleType);
                } else {
                    openPatientWeb(patientInfo, handleType, 0);
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    private void openChat() {
        ChatParams chatParams = new ChatParams();
        // The order id serves as both appointment id and chat group id.
        chatParams.setAppointmentId(orderInfo.getOrderId());
        chatParams.setGroupId(orderInfo.getOrderId());
        chatParams.setRoundsOrder(true);
        if (orderInfo.getOrderState() == 1 || orderInfo.getOrderState() == 4) {
            chatParams.setShowRoomIcon(false);
        } else {
            chatParams.setShowRoomIcon(true);
        }
        ChatActivity.start(getActivity(), chatParams);
    }

    private void openPatientWeb(RoundsPatientInfo patientInfo, int handleType, int clinicItem) {
        // Builds a query string on the follow-up base URL. Only the patient name is URI-encoded;
        // the others are numbers or a fixed gender label. Example: medical id 7, item 0, record 2
        // give "?medical_id=7&item_id=0&user_id=…&index=2&patient_name=…&gender_str=…&age=…".
        StringBuilder builder = new StringBuilder(ServerConfig.getAddFollowupUrl());
        builder.append("?");
        builder.append("medical_id=").append(patientInfo.getMedicalId()).append("&");
        builder.append("item_id=").append(clinicItem).append("&");
        builder.append("user_id=").append(userManager.getUserInfo().getUserId()).append("&");
        builder.append("index=").append(handleType).append("&");
        builder.append("patient_name=").append(Uri.encode(patientInfo.getPatientName())).append("&");
        builder.append("gender_str=").append(patientInfo.getGender() == 1 ? "男" : "女").append("&");
        builder.append("age=").append(patientInfo.getAge());
        BrowserActivity.start(getActivity(), builder.toString(), "随访");
    }

    /***
     * 拒绝接诊
     */
    private void showRefuseDialog() {
        RefuseReceiveDialog refuseDialog = new RefuseReceiveDialog(getActivity());
        // The dialog's negative button reports the typed reason and the chosen label, which go to
        // refuseOrder.
        refuseDialog.setNegativeBtnClickListener((reason, label) -> onRefuseConfirmed(reason, label));
        refuseDialog.show();
    }

    private void onRefuseConfirmed(String reason, int label) {
        refuseOrder(reason, label);

    }


    private void refuseOrder(String reason, int label) {
        ProgressDialog progressDialog = createProgressDialog("数据上传中");
        // On success the order list is told to refresh through EventBus and the host activity
        // closes. On error only a toast is shown, and the progress dialog is dismissed either way.
        RoundsRepository.getInstance().submitFeedback(orderInfo.getOrderId(), label, reason, new ResultCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtils.showShort(R.string.no_network_connection);
            }
            @Override
            public void onSuccess(Void object, ResponseStatus status) {
                //拒绝接诊
                EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                getActivity().finish();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 删除病历
     */
    private void confirmDeletePatient(RoundsPatientInfo patientInfo) {
        // Only the positive button removes the record, through confirmRemovePatient and the server
        // call.
        new CommonDialog.CommonDialogBuilder(getActivity())
                .setMessage(R.string.rounds_medical_record_module_is_delete)
                .setNegativeButton(R.string.fill_consult_dialog_cancel, () ->
                        onCancel())
                .setPositiveButton(R.string.fill_consult_dialog_ok, () -> confirmRemovePatient(patientInfo))
                .show();
    }

    /***
     *   len: 病历序号
     * @param patientInfo
     */
    private void showDisposalDialog(RoundsPatientInfo patientInfo, int len) {
        // len is the record's 1-based number and is carried into the follow-up flow.
        EMRDisposalDialog disposalDialog = EMRDisposalDialog.newInstance();
        disposalDialog.setOnDisposalListener(new EMRDisposalDialog.OnDisposalListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelect(int position) {
                handlePatientDisposal(patientInfo, position, len);
            }
        });
        disposalDialog.show(getFragmentManager(), "");
    }

    private void handlePatientDisposal(RoundsPatientInfo patientInfo, int itemPosition, int len) {
        EMRDisposalExtraInfo extraInfo = new EMRDisposalExtraInfo();
        extraInfo.setMedicalId(patientInfo.getMedicalId());
        extraInfo.setMedicalNo(1);
        extraInfo.setPatientName(patientInfo.getPatientName());
        extraInfo.setGender(patientInfo.getGender() == 1 ? "男" : "女");
        extraInfo.setAge(patientInfo.getAge());
        extraInfo.setHandleType(itemPosition);
        // Items 1 to 3 go straight to the matching disposal screen with the prepared extra. Item 4
        // first loads clinic items and passes the record number, not the item position, as the
        // page index. Other positions do nothing.
        switch (itemPosition) {
            case 1:
                getNavigator().startDisposalOpinion(extraInfo);
                break;
            case 2:
                getNavigator().startDisposalPlan(extraInfo);
                break;
            case 3:
                getNavigator().startDisposalRecord(extraInfo);
                break;
            case 4://随访
                loadDutyItems(patientInfo, len);
                break;
        }

    }

    private void confirmRemovePatient(RoundsPatientInfo patientInfo) {
        // Uses the order id from the arguments; the success path reloads that order.
        removeOrderPatient(patientInfo.getMedicalId(), getArgOrderId());
    }

    private void onPatientChoiceSelected(int opinionType, List<RoundsPatientInfo> list, int options1, int option2,
                                         int options3, View v) {
        // options1 is the zero-based picker index. Example: picking the third record gives patient
        // list.get(2) and record number 3.
        if (opinionType == 1) {
            showDisposalDialog(list.get(options1), options1 + 1);
        } else {
            openPatientDisposal(list.get(options1));
        }
    }


    private void loadOrderById(int orderId) {
        loadOrder(orderId);
    }

    private void onPatientDeleteClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter rows are RoundsPatientInfo. A missing item is ignored, and only the delete
        // icon's id is handled.
        RoundsPatientInfo patientInfo = (RoundsPatientInfo) adapter.getItem(position);
        if (patientInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.item_order_details_delete_iv:
                //病例删除模块
                if (canManage || orderInfo.getDoctorId() == currentUserId || orderInfo.getLaunchDoctorId() == currentUserId) {
                    confirmDeletePatient(patientInfo);
                } else {
                    ToastUtils.showShort("您当前身份不能删除患者");
                }

                break;

            default:
                break;
        }
    }

    private void onMedicalItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoundsPatientInfo patientInfo = (RoundsPatientInfo) adapter.getItem(position);
        EMRMedicalDetailExtraInfo emrMedicalDetailExtraInfo = new EMRMedicalDetailExtraInfo();
        // Only the medical id is passed to the record detail screen.
        emrMedicalDetailExtraInfo.setMedicalId(patientInfo.getMedicalId());
        getNavigator().openMedicalDetail(emrMedicalDetailExtraInfo);
    }

    private void onMedicalFileClick(BaseQuickAdapter adapter, View view, int position, List imageInfo) {
        MedicalFileInfo fileInfo = (MedicalFileInfo) adapter.getItem(position);
        if (fileInfo == null) {
            return;
        }
        // Type 0 opens the image browser at the tapped image, whose index among the row's images
        // is the number of images before it. Types 1 and 2 open the file from the DFS base plus
        // "3004/1/". Type 3 plays from the local storage path, keyed by medical id, and the URL is
        // only logged.
        switch (fileInfo.getType()) {
            case 0:
                // Example: row items [image, PDF, image] with the last one tapped (position 2)
                // gives imageIndex 1, since only one image comes before it.
                int imageIndex = 0;
                for (int i = 0; i < position; i++) {
                    MedicalFileInfo info = (MedicalFileInfo) adapter.getItem(i);
                    if (info != null && info.getType() == 0) {
                        imageIndex++;
                    }
                }
                getNavigator().browsePictures(imageInfo, null, false, imageIndex, 0, 0);
                break;
            case 1:
            case 2:
                getNavigator().browseFile(ServerConfig.getDfsBase() + "3004/1/" + fileInfo.getFileName(), null, false, false, 0);
                break;
            case 3:
                // Both strings stay empty when the file has no name, so the player then gets an
                // empty path.
                String path = "";
                String url = "";
                if (!TextUtils.isEmpty(fileInfo.getFileName())) {
                    path = StorageManager.getInstance().getLocalPath(fileInfo.getFileName(), "" + fileInfo.getMedicalId());
                    url = ServerConfig.getDfsBase() + "3004/1/" + fileInfo.getFileName();
                }
                Logger.logD("tag_common", "RoundsMedicalAdapter-->playVideo:path:" + url);
                Intent intent = new Intent(getBaseActivity(), RoundsVideoPlayActivity.class);
                intent.putExtra("extra_data_key_media_url", path);
                startActivity(intent);
                break;
        }
    }

    private void onMaterialItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderFileInfo fileInfo = (OrderFileInfo) adapter.getItem(position);
        if (fileInfo == null) {
            return;
        }
        // Type 1 opens names ending in ".pdf" in the PDF viewer and any other name as a page in
        // the browser, using the file name as its URL. Every other type is played as video.
        if (fileInfo.getType() == 1) {
            if (fileInfo.getFileName().endsWith(".pdf")) {
                PDFViewActivity.start(getActivity(), fileInfo.getFileName(), fileInfo.getRemark());
            } else {
                Intent intent = new Intent(getActivity(), BrowserActivity.class);
                intent.putExtra("extra_data_key_title", fileInfo.getRemark());
                intent.putExtra("extra_data_key_title_name", true);
                intent.putExtra("extra_data_key_loading_url", fileInfo.getFileName());
                startActivity(intent);
            }
        } else {
            // Indexes orderInfo's file list with the adapter position. refreshMaterials builds the
            // adapter from that same list, so the positions line up.
            playOrderVideo(orderInfo.getOrderFileInfos().get(position));
        }
    }


    private void playOrderVideo(OrderFileInfo fileInfo) {
        String path = "";
        String url = "";
        if (!TextUtils.isEmpty(fileInfo.getFileName())) {
            // The local path is keyed by order id, while record files in onMedicalFileClick are
            // keyed by medical id. The player receives both the path and the remote URL.
            path = StorageManager.getInstance().getLocalPath(fileInfo.getFileName(), "" + fileInfo.getOrderId());
            url = ServerConfig.getDfsBase() + "3004/1/" + fileInfo.getFileName();
        }
        Logger.logD("tag_appointment", "-->path:" + path + "  ,url:" + url);
        Intent intent = new Intent();
        intent.setClass(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("extra_data_key_media_title", fileInfo.getRemark());
        intent.putExtra("extra_data_key_media_type", fileInfo.getType());
        intent.putExtra("extra_data_key_media_path", path);
        intent.putExtra("extra_data_key_media_url", url);
        startActivity(intent);
    }

    private void onImMemberClick(BaseQuickAdapter adapter, View view, int position) {
        OrderIMMemberInfo memberInfo = (OrderIMMemberInfo) adapter.getItem(position);
        // Opens the tapped member's doctor profile by user id.
        getNavigator().openDoctorDetail(memberInfo.getUserId(), false, false, 0);
    }

    private void checkGroupMembership() {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading));
        progressDialog.show();
        ChatMembersRequest request = new ChatMembersRequest(new ResultCallback<List<MemberListInfo>>() {
            @Override
            public void onSuccess(List<MemberListInfo> memberList, ResponseStatus status) {
                // Only code 0 is acted on. The current user is searched for by linear scan: a
                // member goes to chat, anyone else is offered to join. Other success codes just
                // close the progress dialog.
                if (status.getCode() == 0) {
                    int userId = userManager.getUserInfo().getUserId();
                    boolean isInGroup = false;
                    for (int i = 0; i < memberList.size(); i++) {
                        if (memberList.get(i).getUserId() == userId) {
                            isInGroup = true;
                            break;
                        }
                    }
                    if (isInGroup) { //是成员
                        openChat();
                    } else {
                        showJoinGroupDialog();
                    }
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // -102 gets its own message; every other error shows the generic load failure.
                if (status.getCode() == -102) {
                    ToastUtils.showLong("沟通组不存在！");
                } else {
                    ToastUtils.showLong(R.string.load_data_faild);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
        request.orderId = orderInfo.getOrderId();
        request.execute();
    }

    //将所选病历添加到查房单，全部请求结束后刷新详情
    private void uploadPatients(List<EMRPatientInfo> patientList) {
        ProgressDialog progressDialog = createProgressDialog("正在上传");
        // Each request bumps the counter in onFinish whether it failed or succeeded. When it
        // reaches the list size the dialog closes and the order reloads once. Example: 3 records
        // with one failure give one toast, then the count reaches 3 and the list reloads.
        pendingUploadCount = 0;
        for (int i = 0; i < patientList.size(); i++) {
            RoundsRepository.getInstance().updateRoundsStatus(getArgOrderId(), patientList.get(i).getMedicalId(), 0, new ResultCallback<Void>() {
                @Override
                public void onError(ResponseStatus status) {
                    super.onError(status);
                    ToastUtils.showShort(R.string.no_network_connection);
                }

                @Override
                public void onSuccess(Void object, ResponseStatus status) {

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    pendingUploadCount++;
                    if (pendingUploadCount == patientList.size()) {
                        progressDialog.dismiss();
                        loadOrderById(getArgOrderId());
                    }
                }
            });


        }
    }
}
