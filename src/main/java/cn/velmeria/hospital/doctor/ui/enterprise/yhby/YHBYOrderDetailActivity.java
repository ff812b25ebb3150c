/*
 * Loads one work order's detail by the order id in the launch extra and shows its patient, state,
 * doctors, members and medical records. readIntentData reads the extra and creates empty adapters,
 * and setupViews attaches them and starts loadOrderDetail. On success, loadOrderDetail stores
 * orderDetailInfo and runs the four bind methods, so click handlers that read it either check it
 * for null or can only fire once its lists are filled. The chat button asks ChatMembersRequest for
 * the group's members, then opens ChatActivity at once or first offers to join through
 * JoinGroupRequest. A sticky DRUpdRecordInfoEvent sets recordUpdated, and onResume reloads the
 * detail once for it.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import imrequest.ChatMembersRequest;
import imrequest.JoinGroupRequest;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYOrderDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdRecordInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.im.MemberListInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter.YHBYMemberAdapter;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter.YHBYOrderMedicalAdapter;
import cn.velmeria.hospital.doctor.ui.im.ChatActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonNewDialog;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.chat.ChatParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YHBYOrderDetailActivity extends NewBaseActivity {
    
    @FindViewById(R.id.activity_yhby_order_detail_rel_patient_rl)
    private RelativeLayout patientLayout;
    @FindViewById(R.id.activity_yhby_order_detail_rel_patient_info_tv)
    private TextView patientInfoText;
    @FindViewById(R.id.activity_yhby_order_detail_rel_patient_cure_dt_tv)
    private TextView patientCureDtText;
    
    @FindViewById(R.id.activity_yhby_order_detail_order_id_tv)
    private TextView orderIdText;
    /**
     * Its background changes together with orderStateText's colour in refreshOrderView: grey for
     * states 10 and 15, orange for every other state.
     */
    @FindViewById(R.id.activity_yhby_order_detail_order_state_view)
    private View orderStateView;
    @FindViewById(R.id.factivity_yhby_order_detail_order_state_tv)
    private TextView orderStateText;
    
    @FindViewById(R.id.activity_yhby_order_detail_no_member_tv)
    private TextView noMemberText;
    /**
     * Shown in turn with noMemberText by bindMemberList, depending on whether the loaded member
     * list has any entries.
     */
    @FindViewById(R.id.activity_yhby_order_detail_member_rv)
    private RecyclerView memberRecyclerView;
    
    @FindViewById(R.id.activity_yhby_order_detail_order_type_tv)
    private TextView orderTypeText;
    @FindViewById(R.id.activity_yhby_order_detail_doctor_info_tv)
    private TextView doctorInfoText;
    @FindViewById(R.id.activity_yhby_order_detail_launch_doctor_info_tv)
    private TextView launchDoctorInfoText;
    @FindViewById(R.id.activity_yhby_order_detail_cure_dt_tv)
    private TextView cureDtText;
    @FindViewById(R.id.activity_yhby_order_detail_assistant_doctor_info_tv)
    private TextView assistantDoctorInfoText;
    
    @FindViewById(R.id.activity_yhby_order_detail_medical_list_rv)
    private RecyclerView medicalRecyclerView;
    
    /**
     * Both adapters start empty in readIntentData so setupViews can attach them before any data
     * exists; each load swaps in new lists with setNewData.
     */
    private YHBYMemberAdapter memberAdapter;
    private YHBYOrderMedicalAdapter medicalAdapter;
    /**
     * Hidden when the screen was opened with fromRevisit set, as the patient-area click does.
     */
    @FindViewById(R.id.activity_yhby_order_detail_operation_ll)
    private LinearLayout operationLayout;
    
    /**
     * Launch parameters. Its orderId drives every load and its itemId is forwarded to the screens
     * opened from here. It is dereferenced without a null check, so the caller must put this extra
     * in the intent.
     */
    private YHBYOrderDetailExtraInfo extraInfo;
    /**
     * Stays null until the first successful load and is replaced on each reload. A failed load
     * keeps the previous value and the views built from it.
     */
    private YHBYOrderDetailInfo orderDetailInfo;
    
    /**
     * Its current user id is compared with the order's doctor ids to choose the role sent when
     * entering a room or joining the chat group.
     */
    @AppApplication.Inject
    private UserSession userSession;
    
    /**
     * Set by updRecordList and cleared in onResume, so one event causes exactly one reload.
     */
    private boolean recordUpdated;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yhby_order_detail;
    }
    
    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
    
    @Override
    protected void readIntentData() {
        // Nothing else in the class ever assigns the extraInfo field, so this cast value is what
        // setupViews and loadOrderDetail read.
        extraInfo = (YHBYOrderDetailExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        memberAdapter = new YHBYMemberAdapter(R.layout.item_yhby_im_member, new ArrayList<>());
        medicalAdapter = new YHBYOrderMedicalAdapter(R.layout.item_yhby_order_details_medical, new ArrayList<>());
    }
    
    @Override
    protected void setupViews() {
        // 订单编号
        orderIdText.setText(extraInfo.getOrderId() + "");
        
        // 联络人
        memberRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createHorizontalLinearLayoutManager(this));
        memberRecyclerView.setAdapter(memberAdapter);
        
        // 病例
        medicalRecyclerView.setLayoutManager(RecyclerViewLayoutManagers.createHorizontalLinearLayoutManager(this));
        medicalRecyclerView.setAdapter(medicalAdapter);
        
        // 从回诊记录过来，无操作栏
        operationLayout.setVisibility(extraInfo.isFromRevisit() ? View.GONE : View.VISIBLE);
        
        // A tap on a row opens the medical supplement editor, and a tap on a child view inside the
        // row opens the opinion screen.
        medicalAdapter.setOnItemClickListener((adapter, view, position) -> onMedicalItemClick(adapter, view, position));
        medicalAdapter.setOnItemChildClickListener((adapter, view, position) -> onMedicalChildClick(adapter, view, position));
        
        loadOrderDetail();
    }
    
    @OnClick({R.id.activity_yhby_order_detail_rel_patient_rl,// 患者信息区域
            R.id.activity_yhby_order_detail_im_iv,// 群聊
            R.id.activity_yhby_order_detail_room_iv,// 创建房间
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // 患者信息区域
            case R.id.activity_yhby_order_detail_rel_patient_rl:
                // Until the first load succeeds there is no related order to open, so the click is
                // ignored.
                if (orderDetailInfo == null) {
                    break;
                }
                // This local variable shadows the field, which is why the field is reached through
                // this.extraInfo. It opens another instance of this same screen for the related
                // order, with its operation bar hidden.
                YHBYOrderDetailExtraInfo extraInfo = new YHBYOrderDetailExtraInfo();
                extraInfo.setItemId(this.extraInfo.getItemId());
                // bindPatientInfo hides this area when relMedicalInfo is null, so a click only
                // arrives while that object exists.
                extraInfo.setOrderId(orderDetailInfo.getRelMedicalInfo().getOrderId());// 关联订单号
                extraInfo.setFromRevisit(true);
                getNavigator().startYhbyOrderDetailActivity(extraInfo);
                break;
            
            // 聊天
            case R.id.activity_yhby_order_detail_im_iv:
                checkImGroupMembership();
                break;
            
            // 创建房间
            case R.id.activity_yhby_order_detail_room_iv:
                if (orderDetailInfo == null) {
                    break;
                }
                Intent intent = new Intent(getThisActivity(), RoundsRoomActivity.class);
                // Chooses the room role: 3 when the current user is the order's doctor, otherwise
                // 1. Unlike joinImGroup, there is no separate launch-doctor or participant case
                // here.
                intent.putExtra("extra_data_key_order_id", orderDetailInfo.getOrderId());// 订单id
                intent.putExtra("extra_data_key_course_user_type",// 该聊天会诊身份
                        orderDetailInfo.getDoctorId() == userSession.getCurrentUserInfo().getUserId() ? 3 : 1);
                startActivity(intent);
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (recordUpdated) {
            // The flag is cleared before reloading, so returning to the screen again without a new
            // event does not reload.
            recordUpdated = false;
            
            loadOrderDetail();
        }
    }
    
    /**
     * 查看医联体工单详情
     */
    private void loadOrderDetail() {
        // The dialog is shown before the request and dismissed in onFinish.
        ProgressDialog progressDialog = createProgressDialog(R.string.loading);
        progressDialog.show();
        RoundsRepository.getInstance().getYhbyOrderDetail(extraInfo.getOrderId(), new ResultCallback<YHBYOrderDetailInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                
                // On failure only a toast appears. Fields and views keep whatever the last
                // successful load left in them.
                ToastUtils.showShort(R.string.load_data_faild);
            }
            
            @Override
            public void onSuccess(YHBYOrderDetailInfo dataItem, ResponseStatus status) {
                // The field is stored before the binders run because each binder reads it. Each
                // binder also returns early if the response is null.
                orderDetailInfo = dataItem;
                
                bindPatientInfo();// 患者信息
                bindMemberList();// 房间成员
                refreshOrderView();// 工单详情
                bindMedicalList();// 病例列表
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                
                progressDialog.dismiss();
            }
        });
    }
    
    /**
     * 病例点击
     */
    private void onMedicalItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter only has rows after bindMedicalList, which runs after orderDetailInfo is
        // set, so orderDetailInfo is not null here.
        YHBYMedicalInfo item = (YHBYMedicalInfo) adapter.getItem(position);
        DRMedicalSupplementExtraInfo extraInfo = new DRMedicalSupplementExtraInfo();
        extraInfo.setItemId(this.extraInfo.getItemId());
        // The order id comes from the launch extra, while the doctor id comes from the loaded
        // detail.
        extraInfo.setOrderId(this.extraInfo.getOrderId());
        extraInfo.setMedicalId(item.getMedicalId());
        extraInfo.setDoctorId(orderDetailInfo.getDoctorId());
        // A record with no last record info passes record id 0, for example a record not yet
        // supplemented.
        extraInfo.setRecordId(item.getLastRecordInfo() == null ? 0 : item.getLastRecordInfo().getRecordId());
        
        extraInfo.setModifyAble(true);// 可以修改
        extraInfo.setLaunch(false);// 发起人身份
        extraInfo.setFromOrderDetail(true);
        getNavigator().startMedicalSupplementActivity(extraInfo);
    }
    
    /**
     * 病例点击，上传意见
     */
    private void onMedicalChildClick(BaseQuickAdapter adapter, View view, int position) {
        YHBYMedicalInfo item = (YHBYMedicalInfo) adapter.getItem(position);
        
        DRIssueOpinionExtraInfo extra = new DRIssueOpinionExtraInfo();
        // Unlike the row click, the item id comes from the loaded detail and the order id from the
        // row's own item.
        extra.setItemId(orderDetailInfo.getItemId());
        extra.setOrderId(item.getOrderId());
        extra.setMedicalId(item.getMedicalId());
        getNavigator().startIssueOpinionActivity(extra);
    }
    
    /**
     * 刷新订单详情
     */
    private void refreshOrderView() {
        // Called only from loadOrderDetail's success path, where the response itself may be null.
        if (orderDetailInfo == null) {
            return;
        }
        
        // 订单状态，10，已完成、15点评
        if (10 == orderDetailInfo.getOrderState() || 15 == orderDetailInfo.getOrderState()) {
            orderStateView.setBackgroundResource(R.drawable.bg_solid_666666_radius_45);
            orderStateText.setTextColor(getCompatColor(R.color.color_666666));
        } else {
            orderStateView.setBackgroundResource(R.drawable.bg_solid_fc8404_radius_45);
            orderStateText.setTextColor(getCompatColor(R.color.color_fc8404));
        }
        // States with no case in getOrderStateText show an empty label, but still get the orange
        // style above.
        orderStateText.setText(getOrderStateText(orderDetailInfo.getOrderState()));
    
        // 工单类型
        orderTypeText.setText(orderDetailInfo.getOrderTypeDesc());
    
        // 时间
        cureDtText.setText(orderDetailInfo.getCureDt());
    
        // 会诊医生
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is replaced by an empty string when blank, but both spaces are always
        // appended. For example, name "N", no hospital and department "D" give "N  D" with a
        // double space.
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getDoctorName()) ? "" : orderDetailInfo.getDoctorName());
        stringBuilder.append(" ");
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getDoctorHospitalName()) ? "" : orderDetailInfo.getDoctorHospitalName());
        stringBuilder.append(" ");
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getDoctorDepartmentName()) ? "" : orderDetailInfo.getDoctorDepartmentName());
        doctorInfoText.setText(stringBuilder.toString());
    
        // 发起医生
        stringBuilder = new StringBuilder();
        // Same three-part layout as the consulting doctor, using the launching doctor's fields.
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getLaunchDoctorName()) ? "" : orderDetailInfo.getLaunchDoctorName());
        stringBuilder.append(" ");
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getLaunchHospitalName()) ? "" : orderDetailInfo.getLaunchHospitalName());
        stringBuilder.append(" ");
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getLaunchDepartmentName()) ? "" : orderDetailInfo.getLaunchDepartmentName());
        launchDoctorInfoText.setText(stringBuilder.toString());
    
        // 预诊助理
        assistantDoctorInfoText.setText(orderDetailInfo.getAssistantDoctorName());
    }
    
    /**
     * 根据订单状态显示文案
     */
    private String getOrderStateText(int orderState) {
        // Maps the same state codes that refreshOrderView styles. 10 and 15 share one label, and
        // any code not listed returns an empty string.
        switch (orderState) {
            case 1:
                // 待诊断
                return getString(R.string.rounds_waiting_diagnosis);
        
            case 4:
                // 待接收
                return getString(R.string.rounds_wait_receive);
        
            case 8:
                // 待会诊
                return getString(R.string.wait_for_consult);
        
            case 10:
            case 15:
                // 已完成、点评
                return getString(R.string.appoint_state_complete);
        
            default:
                return "";
        }
    }
    
    /**
     * 绑定患者信息
     */
    private void bindPatientInfo() {
        if (orderDetailInfo == null) {
            return;
        }
        
        // With no related medical info, the whole patient area is hidden, which also removes its
        // click target.
        if (orderDetailInfo.getRelMedicalInfo() == null) {
            patientLayout.setVisibility(View.GONE);
            return;
        }
        
        patientLayout.setVisibility(View.VISIBLE);
        
        // 姓名
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getRelMedicalInfo().getPatientName()) ? "" : orderDetailInfo.getRelMedicalInfo().getPatientName());
        stringBuilder.append(" ");
        // A gender value of 1 selects the first label; every other value, including 0, selects the
        // second.
        stringBuilder.append(orderDetailInfo.getRelMedicalInfo().getGender() == 1 ? "男" : "女");
        stringBuilder.append(" ");
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getRelMedicalInfo().getAge()) ? "" : orderDetailInfo.getRelMedicalInfo().getAge());
        patientInfoText.setText(stringBuilder.toString());
    
        // 时间
        stringBuilder = new StringBuilder();
        stringBuilder.append("会诊时间：");
        // A blank consultation date is shown as "-" after the fixed prefix.
        stringBuilder.append(StringUtils.isEmpty(orderDetailInfo.getRelMedicalInfo().getCureDt()) ? "-" : orderDetailInfo.getRelMedicalInfo().getCureDt());
        patientCureDtText.setText(stringBuilder.toString());
    }
    
    /**
     * 绑定房间成员列表
     */
    private void bindMemberList() {
        if (orderDetailInfo == null) {
            return;
        }
        
        // A null list and an empty list are treated alike: the placeholder text replaces the list.
        if (orderDetailInfo.getMemberList() == null || orderDetailInfo.getMemberList().size() == 0) {
            memberRecyclerView.setVisibility(View.GONE);
            noMemberText.setVisibility(View.VISIBLE);
            
        } else {
            noMemberText.setVisibility(View.GONE);
            memberRecyclerView.setVisibility(View.VISIBLE);
        }
        
        // The list is passed in even when empty, so members from an earlier load do not remain.
        memberAdapter.setNewData(orderDetailInfo.getMemberList());
    }
    
    /**
     * 绑定病例列表
     */
    private void bindMedicalList() {
        if (orderDetailInfo == null) {
            return;
        }
        // Always replaces the rows, so records from an earlier load disappear if the new list is
        // empty.
        medicalAdapter.setNewData(orderDetailInfo.getMedicalList());
    }
    
    /**
     * 检查是否已加入聊天组
     */
    private void checkImGroupMembership() {
        if (orderDetailInfo == null) {
            return;
        }
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading));
        progressDialog.show();
        ChatMembersRequest request = new ChatMembersRequest(new ResultCallback<List<MemberListInfo>>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                
                // Error code -102 gets its own message about the group not existing; every other
                // failure shows the generic load-failed text.
                if (status.getCode() == -102) {
                    ToastUtils.showLong("沟通组不存在！");
                } else {
                    ToastUtils.showLong(R.string.load_data_faild);
                }
            }
            
            @Override
            public void onSuccess(List<MemberListInfo> dataItem, ResponseStatus status) {
                // Only code 0 continues. Any other code in a successful response just closes the
                // progress dialog.
                if (status.getCode() == 0) {
                    boolean contain = false;
                    int userId = userSession.getCurrentUserInfo().getUserId();
                    // A linear scan by user id. The first match stops the loop, so duplicates in
                    // the list do not matter.
                    for (int i = 0; i < dataItem.size(); i++) {
                        if (dataItem.get(i).getUserId() == userId) {
                            contain = true;
                            break;
                        }
                    }
                    if (contain) {
                        // 已加入
                        openChat();
                        
                    } else {
                        // 未加入，显示加入弹窗，加入后进入会话
                        showJoinGroupDialog();
                    }
                }
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                
                progressDialog.dismiss();
            }
        });
        // The order id must be set after construction and before execute, because the request is
        // built with only its callback.
        request.orderId = orderDetailInfo.getOrderId();
        request.execute();
    }
    
    /**
     * 显示加入群聊弹窗
     */
    private void showJoinGroupDialog() {
        // With cancelling and outside touches off, the dialog closes only through one of its two
        // buttons.
        new CommonNewDialog.Builder(this)
                .setTitle("是否加入病程沟通组")
                .setMessage("加入病程沟通组成功后，可以与本次病例参与的医生尽心沟通讨论")
                .setNegativeButton(R.string.video_dialog_cancel, () -> emptyCancelAction())
                .setPositiveButton(R.string.video_room_join, () -> joinImGroupAction())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build()
                .show();
    }
    
    /**
     * A no-op, so Cancel only closes the dialog and the user stays on this screen.
     */
    private static void emptyCancelAction() {
    
    }
    
    /**
     * 加入群组
     */
    private void joinImGroupAction() {
        joinImGroup();
    }
    
    /**
     * 加入群聊接口
     */
    private void joinImGroup() {
        ProgressDialog progressDialog = createProgressDialog(getString(R.string.loading));
        progressDialog.show();
        
        // The doctor check comes first, so a user who is both the order's doctor and its launcher
        // joins with role 3.
        int role;
        int userId = userSession.getCurrentUserInfo().getUserId();
        if (userId == orderDetailInfo.getDoctorId()) {
            role = 3;// 主治
            
        } else if (userId == orderDetailInfo.getLaunchDoctorId()) {
            role = 1;// 会诊申请人
            
        } else {
            role = 6;// 参与会诊
        }
        JoinGroupRequest request = new JoinGroupRequest(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void dataItem, ResponseStatus status) {
                // Codes 0 and 102 both lead into the chat. Any other code, or a failed request,
                // shows the same join-failed toast.
                if (status.getCode() == 0 || status.getCode() == 102) {
                    openChat();
                } else {
                    ToastUtils.showShort("加入失败！");
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort("加入失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
        // Both fields are set before execute, because the request is built with only its callback.
        request.orderId = orderDetailInfo.getOrderId();
        request.role = role;
        request.execute();
    }
    
    /**
     * 开启聊天IM
     */
    private void openChat() {
        ChatParams params = new ChatParams();
        // The order id serves as both the appointment id and the group id. The related order id
        // falls back to 0 when there is no related medical info.
        params.setAppointmentId(orderDetailInfo.getOrderId());
        params.setGroupId(orderDetailInfo.getOrderId());
        params.setRelOrderId(orderDetailInfo.getRelMedicalInfo() == null ? 0 : orderDetailInfo.getRelMedicalInfo().getOrderId());
        params.setRelOrderItemId(orderDetailInfo.getItemId());
        params.setRoundsOrder(true);
        
        // 待诊断、待接收时不显示房间入口
        if (orderDetailInfo.getOrderState() == 1 || orderDetailInfo.getOrderState() == 4) {
            params.setShowRoomIcon(false);
        } else {
            params.setShowRoomIcon(true);
        }
        ChatActivity.startChatActivity(this, params);
    }
    
    /**
     * Sticky, so an event posted before this subscriber registers is still delivered when it
     * registers. It only raises the flag, and the reload waits for onResume. The event is then
     * removed, so a later screen does not reload for it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updRecordList(DRUpdRecordInfoEvent event) {
        Logger.log(TAG + "#updRecordList");
        recordUpdated = true;// 记录已更新，回到页面时重新加载工单详情
        EventBus.getDefault().removeStickyEvent(event);
    }
}
