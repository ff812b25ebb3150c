/*
 * Shows one appointment's patient record as tabbed fragments and offers the follow-up actions that
 * the appointment's current state allows. onCreate reads the appointment id and two flags from the
 * launching intent and builds the medical-record tab first. It then wires the tab group so each
 * other tab's fragment is created on first selection and later only shown or hidden. The
 * medical-record fragment reports the appointment and the patient back through callbacks, filling
 * mAppointmentInfo and mPatientInfo. The bottom action button, the management popup and the remark
 * panel all read those two fields. The popup's items come from getStateNum, which folds the
 * appointment status, reason, service type and dates into one display state, combined with the
 * user type.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentIdInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.ManageMenuInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.AssistExamineFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.RecordInformationFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.RelateRecordFragment;
import cn.velmeria.hospital.doctor.ui.consult.record.ReportFragment;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 患者资料
 */
public class PatientInformationActivity extends BaseActivity {
    /**
     * Prefixes every extra key below, so the keys are distinct from other screens' extras that use
     * the same suffix.
     */
    public static final String TAG = PatientInformationActivity.class.getSimpleName();

    /* 预约id */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = TAG + "extra_data_key_appointment_id";
    /* 是否视频会诊期间跳转 */
    public static final String EXTRA_DATA_KEY_IS_VIDEO_ROOM_ENTER = TAG + "extra_data_key_is_video_room_enter";
    /* 是否隐藏底部按钮 */
    public static final String EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN = TAG + "extra_data_key_is_is_hide_bottom_btn";

    /* 标题栏 */
    @FindViewById(R.id.activity_patient_information_title_bar)
    private AppActionBar mActionBar;
    /* tab标签 */
    @FindViewById(R.id.activity_patient_information_tab_rg)
    private RadioGroup mTabRg;
    /* fragment布局 */
    @FindViewById(R.id.activity_patient_information_fragment_layout_fl)
    private FrameLayout mFragmentLayoutFL;
    /* 底部操作区域 */
    @FindViewById(R.id.activity_patient_information_action_ll)
    private LinearLayout mActionLl;
    /* 操作按钮 */
    @FindViewById(R.id.activity_patient_information_action_btn)
    private Button mActionBtn;
    /* 底部备注布局 */
    @FindViewById(R.id.activity_patient_information_remark_layout_fl)
    private FrameLayout mRemarkLayoutFl;
    /* 界面模糊view */
    @FindViewById(R.id.activity_patient_information_mask_view)
    private View mMaskView;

    /* 需要弹出备注Layout时的动画 */
    private Animation animPushUpIn;
    /**
     * These four animations are loaded once in initAnim and reused on every open and close of the
     * remark panel and its mask.
     */
    private Animation animPushUpOut;
    private Animation animShadowAlphaIn;
    private Animation animShadowAlphaOut;
    /* 底部备注layout是否弹出 */
    private boolean isShow = false;
    /* 预约id */
    private int appointmentId;
    /**
     * Label text chosen by ConsultUtil in showButton; it is assigned only there. onClick compares
     * it against string resources, so the label itself serves as the action key.
     */
    private String mAction;
    /*是否在视频间进入此界面*/
    private boolean mIsVideoRoomEnter;
    /*是否隐藏操作区域，如果隐藏则为true*/
    private boolean mIsHideBottomBtn;
    /*患者信息*/
    private PatientInfo mPatientInfo;
    /*预约信息*/
    private AppointmentInfo mAppointmentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: injection must run before anything touches the view fields, and initData
        // must run before initView because initFistTab puts appointmentId into the fragment
        // arguments and mIsVideoRoomEnter decides the title bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_information);
        ViewInjecter.inject(this);
        initData();
        initView();
        initAnim();
        initListener();
    }

    private void initData() {
        //是否隐藏操作区域
        mIsHideBottomBtn = getIntent().getBooleanExtra(EXTRA_DATA_KEY_IS_HIDE_BOTTOM_BTN, false);
        // Falls back to 0 when the caller passed no id; that 0 is then passed on to every tab
        // fragment and to the remark fragment.
        appointmentId = getIntent().getIntExtra(EXTRA_DATA_KEY_APPOINTMENT_ID, 0);
        // 如果是从视频会诊界面进入
        mIsVideoRoomEnter = getIntent().getBooleanExtra(EXTRA_DATA_KEY_IS_VIDEO_ROOM_ENTER, false);
    }


    private void initView() {
        // The first tab is built by hand before initListener attaches the checked-change listener,
        // so the listener does not create this fragment.
        initFistTab(R.id.activity_patient_information_tab_medical_rb);

        if (mIsVideoRoomEnter) {
            // 从视频会诊进入时调整标题栏的功能按钮
            mActionBar.removeFunction(10);
            // The numeric function codes are handed straight to AppActionBar; this class does not
            // interpret them.
            mActionBar.removeFunction(4);
            mActionBar.addFunction(2);

            mActionBar.setTitle(getString(R.string.title_bar_patient_information));
        }
    }

    private void initAnim() {
        // The application context is used for loading, which is enough because the animations only
        // read resources.
        animPushUpIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);
        animPushUpOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
        animShadowAlphaIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_in);
        animShadowAlphaOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_alpha_out);
    }

    private void initListener() {
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A single transaction covers every radio child: the checked one is added or
                // shown, each other existing fragment is hidden, and everything is committed once
                // at the end.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        //显示内容
                        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag("" + checkedId);
                        if (fragment == null) {
                            // createFragment throws for an id it does not know, so any new radio
                            // button needs a case there as well as in the switch below.
                            fragment = createFragment(checkedId);
                            // The add is only queued here; setArguments below still runs before
                            // the commit, so the fragment has its bundle when it is attached.
                            transaction.add(mFragmentLayoutFL.getId(), fragment, checkedId + "");
                            Bundle bundle = new Bundle();
                            switch (checkedId) {
                                case R.id.activity_patient_information_tab_medical_rb://病历
                                    bundle.putInt(RecordInformationFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                                    break;
                                case R.id.activity_patient_information_tab_report_rb://报告
                                    // The report tab gets whatever mAppointmentInfo holds when the
                                    // tab is first checked. Later switches reuse the same fragment
                                    // and do not pass a newer value.
                                    bundle.putSerializable(ReportFragment.EXTRA_DATA_KEY_APPOINTMENT, mAppointmentInfo);
                                    break;
                                case R.id.activity_patient_information_tab_assist_rb://辅助检查
                                    bundle.putInt(AssistExamineFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                                    break;
                                case R.id.activity_patient_information_tab_relate_rb://相关病历
                                    bundle.putInt(RelateRecordFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
                                    break;

                                default:
                                    break;
                            }
                            fragment.setArguments(bundle);
                        } else {
                            transaction.show(fragment);
                        }
                    } else {
                        //隐藏内容
                        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag(group.getChildAt(i).getId() + "");
                        if (fragment != null) {
                            transaction.hide(fragment);
                        }
                    }
                }
                // commitAllowingStateLoss lets a tab switch go through even after the activity
                // state has been saved, at the price that this change may not survive a restore.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    private void initFistTab(int checkedId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Builds the medical record tab directly rather than through the checked-change listener.
        // It also registers the callbacks that deliver appointment and patient data to this
        // activity. If a fragment with this tag already exists (restored after recreation),
        // nothing is created, but the callbacks are attached to it all the same.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag("" + checkedId);
        if (fragment == null) {
            fragment = createFragment(checkedId);
            transaction.add(mFragmentLayoutFL.getId(), fragment, checkedId + "");
            Bundle bundle = new Bundle();
            bundle.putInt(RecordInformationFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
            fragment.setArguments(bundle);
            // The commit sits inside the branch, so when the fragment was restored the transaction
            // is simply left unused.
            transaction.commitAllowingStateLoss();
        }
        // The cast holds because initFistTab is only called with the medical-record tab id, which
        // createFragment maps to RecordInformationFragment.
        RecordInformationFragment recordInformationFragment = (RecordInformationFragment) fragment;
        recordInformationFragment.setOnGetAppointmentResultListener(new RecordInformationFragment.OnGetAppointmentResultListener() {
            @Override
            public void onResult(AppointmentInfo appointmentInfo) {
                // 显示底部操作按钮
                Logger.logI(TAG, "appointmentInfo:" + appointmentInfo);
                // Stored before showButton, because showButton and every later menu or button
                // decision read this field.
                mAppointmentInfo = appointmentInfo;
                showButton();
            }
        });
        recordInformationFragment.setOnGetPatientResultListener(new RecordInformationFragment.OnGetPatientResultListener() {
            @Override
            public void onResult(PatientInfo patientInfo) {
                // Kept for the intents built in onClick and the popup menu; nothing here refreshes
                // it apart from this callback.
                mPatientInfo = patientInfo;
            }
        });
    }

    /**
     * 显示底部按钮
     */
    private void showButton() {
        // The label depends only on the appointment info; the same string is later matched in
        // onClick to pick the target screen.
        mAction = ConsultUtil.getAppointActionDesc(this, mAppointmentInfo);
        Logger.logI(TAG, "showButton->mAction:" + mAction + "->mIsHideBottomBtn:" + mIsHideBottomBtn);
        Logger.logI(TAG, "showButton->mAppointmentInfo:" + mAppointmentInfo);
        // The bar is shown only when the label is not the view-record one and the caller did not
        // ask to hide it. For example, with the hide flag set to true the bar stays hidden
        // whatever the label. Nothing here hides it again, but the button text is updated on every
        // call.
        if (!mAction.equals(getString(R.string.appoint_action_view_record)) && !mIsHideBottomBtn) {
            mActionLl.setVisibility(View.VISIBLE);
        }
        mActionBtn.setText(mAction);
    }

    @OnClick({R.id.activity_patient_information_action_btn,
            R.id.activity_patient_information_mask_view,
            R.id.activity_patient_information_remark_layout_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_patient_information_action_btn:
                // 根据当前操作跳转到对应界面
                Intent intent = new Intent();
                Logger.logI(TAG, "onClick->mAction:" + mAction);
                // Three labels map to three screens: consulting room, give advice and data
                // management. The intent carries the objects the target screen reads.
                if (mAction.equals(getString(R.string.appoint_action_enter_the_consulting_room))) {
                    //进入会诊数据list集合
                    List<AppointmentIdInfo> appointmentIdInfos = new ArrayList<>();
                    AppointmentIdInfo appointmentIdInfo = new AppointmentIdInfo();
                    // The one appointment is wrapped in a list because VideoActivity takes a list
                    // of ids; the cast to Serializable holds since ArrayList implements it.
                    appointmentIdInfo.setAppointmentId(mAppointmentInfo.getBaseInfo().getAppointmentId());
                    appointmentIdInfos.add(appointmentIdInfo);
                    intent.setClass(this, VideoActivity.class);
                    intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) appointmentIdInfos);
                } else if (mAction.equals(getString(R.string.appoint_action_give_advice))) {
                    intent.setClass(this, GiveAdviceActivity.class);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, mAppointmentInfo);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                } else if (mAction.equals(getString(R.string.appoint_action_manage_data))) {
                    intent.setClass(this, ConsultDataManageActivity.class);
                    intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                    intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_APPOINT_INFO, mAppointmentInfo);
                }
                startActivity(intent);
                break;
            case R.id.activity_patient_information_mask_view://模糊界面点击事件
                // A tap on the mask closes the remark panel only while it is open. Taps on the
                // remark layout itself fall to default, so they are not handled here.
                if (isShow) {
                    dismissUpWin();
                }
                break;
            default:
                break;
        }
    }

    public void rightSecondClick(View view) {
        // The guard keeps repeated taps from restarting the open animations while the panel is
        // already up.
        if (!isShow) {
            showRemarkLayout();
        }
    }

    /**
     * 显示备注界面
     */
    private void showRemarkLayout() {
        // The flag is set first, so the back key and mask taps treat the panel as open from this
        // point.
        isShow = true;
        // 显示备注布局和蒙版
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The remark fragment is tagged with its container id and created only on the first open.
        // Later opens reuse it and only make the container visible again.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentByTag("" + R.id.activity_patient_information_remark_layout_fl);
        if (fragment == null) {
            fragment = new RemarkFragment();
            transaction.add(mRemarkLayoutFl.getId(), fragment, R.id.activity_patient_information_remark_layout_fl + "");
            Bundle bundle = new Bundle();
            bundle.putInt(RemarkFragment.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
            // The user type comes from the medical-record fragment when it exists; if it does not,
            // the key is left out of the bundle.
            RecordInformationFragment recordInformationFragment = (RecordInformationFragment) getFragmentManager().findFragmentByTag("" + R.id.activity_patient_information_tab_medical_rb);
            if (recordInformationFragment != null) {
                bundle.putInt(RemarkFragment.EXTRA_DATA_KEY_USER_TYPE, recordInformationFragment.getUserType());
            }
            fragment.setArguments(bundle);
            transaction.commitAllowingStateLoss();
        }
        // Each view is made visible before its animation starts, so the enter animation plays on a
        // view that can be drawn.
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.startAnimation(animShadowAlphaIn);
        mRemarkLayoutFl.setVisibility(View.VISIBLE);
        mRemarkLayoutFl.startAnimation(animPushUpIn);
    }

    public void rightClick(View view) {
        //显示管理菜单弹框
        showPopupWindow(view);
    }


    private void dismissUpWin() {
        // Clearing the flag returns the back key and mask taps to their normal behaviour.
        isShow = false;
        mMaskView.setVisibility(View.GONE);
        mMaskView.startAnimation(animShadowAlphaOut);
        mRemarkLayoutFl.setVisibility(View.GONE);
        mRemarkLayoutFl.startAnimation(animPushUpOut);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open remark panel and consumes the event. Otherwise the activity
        // finishes and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow) {
                //显示备注返回时隐藏备注界面
                dismissUpWin();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private BaseFragment createFragment(int checkedId) {
        // The plain BaseFragment is only a starting value: every listed id replaces it, and any
        // other id throws.
        BaseFragment fragment = new BaseFragment();
        switch (checkedId) {
            case R.id.activity_patient_information_tab_medical_rb://病历
                fragment = new RecordInformationFragment();
                break;
            case R.id.activity_patient_information_tab_report_rb://报告
                fragment = new ReportFragment();
                break;
            case R.id.activity_patient_information_tab_assist_rb://辅助检查
                fragment = new AssistExamineFragment();
                break;
            case R.id.activity_patient_information_tab_relate_rb://相关病历
                fragment = new RelateRecordFragment();
                break;
            default:
                // Reaching this means a radio id with no matching fragment type, for example a new
                // tab added to the layout but not here.
                throw new RuntimeException("不支持的tab类型，请检查参数");
        }
        return fragment;
    }

    /**
     * 点击跳转显示出来的弹框
     */
    private void showPopupWindow(View view) {
        List<ManageMenuInfo> menuInfoList = getMenuList();
        // getMenuList never returns null, but the list is empty when no appointment has arrived
        // yet. It is also empty when the scheduling type is 2 and neither the state nor the user
        // type matches a case, and then a notice dialog is shown instead.
        if (menuInfoList != null && menuInfoList.size() > 0) {
            final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_manage_menu, null);
            //创建，并设置触摸事件
            final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            ListView menuListView = contentView.findViewById(R.id.layout_manage_menu_list);
            ManageMenuAdapter menuAdapter = new ManageMenuAdapter(PatientInformationActivity.this, new ManageMenuAdapter.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int tag, boolean isClickable) {
                    // A disabled item does not navigate; it shows the "cannot operate" dialog
                    // instead. The popup is dismissed in either case.
                    if (isClickable) {
                        Intent intent = new Intent();
                        switch (tag) {
                            // The tag is the item id set in getMenuItem: 1 is data management, 2
                            // is reconsult, 3 is give advice and 4 is enter the consulting room.
                            case 1:
                                // 数据管理
                                intent.setClass(getActivity(), ConsultDataManageActivity.class);
                                intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                                intent.putExtra(ConsultDataManageActivity.EXTRA_DATA_APPOINT_INFO, mAppointmentInfo);
                                break;
                            case 2:
                                // 发起复会诊
                                intent.setClass(getActivity(), FillConsultInfoActivity.class);
                                intent.putExtra(FillConsultInfoActivity.EXTRA_DATA_CHOOSE_SUPERIOR_APPOINT, mAppointmentInfo);
                                intent.putExtra(FillConsultInfoActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                                break;
                            case 3:
                                // 提供意见
                                intent.setClass(getActivity(), GiveAdviceActivity.class);
                                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, mAppointmentInfo);
                                intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, mPatientInfo);
                                break;
                            case 4:
                                //进入会诊数据list集合
                                List<AppointmentIdInfo> appointmentIdInfos = new ArrayList<>();
                                AppointmentIdInfo appointmentIdInfo = new AppointmentIdInfo();
                                appointmentIdInfo.setAppointmentId(mAppointmentInfo.getBaseInfo().getAppointmentId());
                                appointmentIdInfos.add(appointmentIdInfo);
                                Logger.logI(TAG, "showPopupWindow->appointmentIdInfos:" + appointmentIdInfos);
                                // This intent is built on the application context, unlike the
                                // other menu targets, which use the activity.
                                intent.setClass(getApplicationContext(), VideoActivity.class);
                                intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) appointmentIdInfos);
                                break;
                            default:
                                break;
                        }
                        startActivity(intent);
                    } else {
                        new CommonDialog.Builder(PatientInformationActivity.this.getActivity())
                                .setMessage(getString(R.string.dialog_can_not_operate))
                                .setNegativeButton(R.string.data_manage_dialog_delete_ok, new CommonDialog.OnNegativeBtnClickListener() {
                                    @Override
                                    public void onNegativeBtnClicked() {

                                    }
                                }).show();
                    }
                    popupWindow.dismiss();
                }
            });
            menuListView.setAdapter(menuAdapter);
            menuAdapter.setData(menuInfoList);
            // An empty BitmapDrawable gives the popup a background; PopupWindow needs one for
            // outside touches and the back key to dismiss it on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Drops the popup below the anchor view, moved up by 7 dp converted to pixels so it
            // overlaps the title bar slightly.
            popupWindow.showAsDropDown(view, 0, dipToPx(-7.0F));
        } else {
            new CommonDialog.Builder(getActivity())
                    .setMessage(getString(R.string.dialog_can_not_operate))
                    .setNegativeButton(R.string.data_manage_dialog_delete_ok, new CommonDialog.OnNegativeBtnClickListener() {
                        @Override
                        public void onNegativeBtnClicked() {

                        }
                    }).show();
        }
    }

    /**
     * 根据当前会诊状态获取弹框显示内容
     *
     * @return list
     */
    private List<ManageMenuInfo> getMenuList() {
        List<ManageMenuInfo> menuInfoList = new ArrayList<>();
        // Only user types 3 and 2 get state-dependent items. Any other type can see at most the
        // enter-room item.
        int doctorType = ConsultUtil.getUserType(mAppointmentInfo);
        //字段为2的时候是预约挂号，此时不能显示进入会诊功能。
        if (mAppointmentInfo != null && 2 != mAppointmentInfo.getExtendsInfo().getScheduingType()) {
            menuInfoList.add(getMenuItem(4, getString(R.string.enter_the_consulting_room), true));
        }
        if (mAppointmentInfo != null) {
            // getStateNum returns -1 when the status is missing or unmapped. -1 and any state not
            // listed here fall to default and add nothing.
            switch (getStateNum()) {
                case 1://已挂号
                    // Worked example: state 1 with type 3 yields data management enabled and
                    // reconsult disabled, plus enter-room when the scheduling type is not 2.
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 2://状态正常
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 3://已失号
                    /* 只能查看，不能有任何操作 */
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 6://已申请
                    // For types 3 and 2, state 6 builds the same items as state 1.
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 7://待受理
                       /*可以进行意见指导，数据管理按钮可点击*/
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        // State 7 is the only state where give advice is enabled for type 2.
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 8://已完成
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), true));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 9://已取消
                    /*会诊单取消，只能看，不能有任何操作*/
                    if (doctorType == 3) {
                        // For type 3, state 9 adds only a disabled data-management item and no
                        // reconsult entry, unlike the other type 3 cases.
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 10://不接受，已拒绝
                    /*被拒绝做不了任何操作*/
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    }
                    break;
                case 11:
                    /*被平台取消*/
                    if (doctorType == 3) {
                        menuInfoList.add(getMenuItem(1, getString(R.string.menu_data_manage), false));
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), false));
                    } else if (doctorType == 2) {
                        menuInfoList.add(getMenuItem(3, getString(R.string.menu_give_advice), false));
                        // This is the only case in the table where reconsult is enabled, and only
                        // for user type 2.
                        menuInfoList.add(getMenuItem(2, getString(R.string.menu_launch_reconsult), true));
                    }
                    break;
                default:
                    break;
            }
        }
        return menuInfoList;
    }

    /**
     * 根据会诊状态获取stateNum
     *
     * @return stateNum
     */
    private int getStateNum() {
        //-1：状态有问题
        int stateNum = -1;
        // Without appointment info or its base info no status can be read, so -1 is returned
        // unchanged.
        if (mAppointmentInfo != null && mAppointmentInfo.getBaseInfo() != null) {
            Logger.log(TAG, "getStateNum->mAppointmentInfo.getBaseInfo().getAppointmentStat():" + mAppointmentInfo.getBaseInfo().getAppointmentStat());
            // The reason is read once and used by statuses 8 and 15 below.
            int stateReson = mAppointmentInfo.getBaseInfo().getStatReason();

            switch (mAppointmentInfo.getBaseInfo().getAppointmentStat()) {
                case 1:
                    /*已挂号*/
                    stateNum = 1;
                    break;
                case 2:
                    Logger.log(TAG, "getStateNum->getOrderEndDt():" + DateUtil.dateToMillisecond(mAppointmentInfo.getBaseInfo().getOrderEndDt()));
                    Logger.log(TAG, "getStateNum->System.currentTimeMillis():" + System.currentTimeMillis());

                    // Worked example: status 2 with one of the two listed service type codes and
                    // an order end time earlier than now gives 3. Any other service type, or an
                    // end time not yet passed, gives 2.
                    if ((101001 == mAppointmentInfo.getExtendsInfo().getServiceType() ||
                            101003 == mAppointmentInfo.getExtendsInfo().getServiceType())
                            && DateUtil.dateToMillisecond(mAppointmentInfo.getBaseInfo().getOrderEndDt()) < System.currentTimeMillis()) {
                        // 如果有效日期小于当前时间，已失号
                        stateNum = 3;
                    } else {
                        stateNum = 2;
                    }
                    break;
                case 8:
                    // Reason 1 or 2 gives 10. Otherwise the state is 6, raised to 7 only when the
                    // reason is 0 and the service type matches the listed code.
                    if (stateReson == 1 || stateReson == 2) {
                        // 不接受
                        stateNum = 10;
                    } else {
                        stateNum = 6;
                        if (stateReson == 0 && 102001 == mAppointmentInfo.getExtendsInfo().getServiceType()) {
                            // 状态显示为待受理-》7
                            stateNum = 7;
                        }
                    }
                    break;
                case 10:
                    // 如果IsDiagnosis为0则为待确定时间，对应状态为`待受理`，其他对应状态为`已完成`
                    if (mAppointmentInfo.getBaseInfo().getIsDiagnosis() == 0) {
                        stateNum = 7;
                    } else {
                        stateNum = 8;
                    }
                    break;
                // Statuses 12 and 13 share one branch and both give state 8.
                case 12:
                case 13:
                    // 结束，已完成
                    stateNum = 8;
                    break;
                case 14:
                    /*已取消*/
                    stateNum = 9;
                    break;
                case 15:
                    // 如果stat_reason为3，对应状态`被平台取消`，其他为`不接受`
                    if (stateReson == 3) {
                        stateNum = 11;
                    } else {
                        stateNum = 10;
                    }
                    break;
                // Any other status keeps -1, which getMenuList treats as having no state-specific
                // items.
                default:
                    break;
            }
        }
        Logger.log(TAG, "getStateNum->stateNum:" + stateNum);
        return stateNum;
    }

    /**
     * Builds one popup entry. The id is the tag later passed to onMenuItemClick, and isClickable
     * decides between navigation and the notice dialog.
     */
    private ManageMenuInfo getMenuItem(int id, String name, boolean isClickable) {
        ManageMenuInfo menuInfo = new ManageMenuInfo();
        menuInfo.setItemId(id);
        menuInfo.setItemName(name);
        menuInfo.setClickable(isClickable);
        return menuInfo;
    }
}
