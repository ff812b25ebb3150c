/*
 * Shows a full-screen dialog for viewing or completing the patient, referral and picture details
 * of a duty-clinic order, and submits them with the uploaded pictures. The caller passes the order
 * to display, which then shows the dialog. The first show runs onCreate, and both initView and
 * getMedicalList read that order, so display must set it first. The newest medical record fills
 * the form and both picture lists. Picked photos are copied into the image cache and uploaded one
 * at a time: startUpload starts the first waiting item, and each completion or failure, posted to
 * the main thread, calls startUpload again. Small dialogs set a drug's dose and usage directly on
 * the items of selectedDrugInfos.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import app.api.DutyClinicApi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FieldSorter;
import app.common.ImagePicker;
import common.CureTimePopup;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.rounds.adapter.NetPicMedicalAdapter;
import app.upload.request.ImageUploadRequest;
import app.videoroom.callback.VideoRoomManager;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCCureTimeInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugUsageDosageInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyRoomPatientMedical;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCOrderDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCReferralDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCCustomDrugAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDrugUsageListAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.DCIssueOrderInputItem;
import cn.velmeria.hospital.doctor.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.hospital.doctor.view.timetable.ClickReceptionScheduleView;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import storage.StorageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import app.executor.AppExecutors;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 患者资料弹框
 */
public class PaientInformationDialog extends Dialog {

    /**
     * The two have/not pairs of layouts always switch together, based on whether
     * mScreeningPatientId is empty. The "have" pair shows the fetched screening patient summary;
     * the "not" pair shows the editable name, phone, age and gender fields.
     */
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout mHaveIsFillingPetientLl;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout mNotIsFillingPetientLl;
    @FindViewById(R.id.have_is_filling_dcissue_patient_layout)
    private LinearLayout mHaveIsFillingDcissuePetientLl;
    @FindViewById(R.id.not_is_filling_dcissue_patient_layout)
    private LinearLayout mNotIsFillingDcissuePetientLl;
    @FindViewById(R.id.title_text_title)
    private TextView mTitleTv;  //标题
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView mPatientUserNameInfoTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView mPatientUserPhoneInfoTv;
    @FindViewById(R.id.patient_username_dcissue_layout_textview)
    private TextView mPatientDcissueUserNameInfoTv;
    @FindViewById(R.id.patient_phone_dcissue_layout_textview)
    private TextView mPatientDcissueUserPhoneInfoTv;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_submit_btn)
    private Button mSubmitBtn;

    /**
     * Filled by addPatientMetasView with one inflated row per meta line, and emptied first on each
     * call so repeated fetches do not stack rows.
     */
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout mPatientMetaListLl; // 病人简介

    @FindViewById(R.id.dcissue_meta_list_layout)
    private LinearLayout mPatientDcissueMetaListLl; // 病人简介

    /**
     * Shows either the editable referral picture adapter or the read-only network picture adapter;
     * setMediaAdapter picks one from mEditEnable.
     */
    @FindViewById(R.id.activity_issue_referral_mgv)
    private ScrollGridView activityRoundsAddMedicalMgv;
    /**
     * Shows the plain URL strings of mFirstJourneyPicList, and every tap opens the picture
     * browser.
     */
    private NetPicMedicalAdapter mMedicalAdapter;
    /**
     * Shows mReferralPicList with each item's upload state and progress, and supports delete and
     * adding through the picker.
     */
    private FirstCourseMedicalAdapter mReferralMedicalAdapter;


    private Context context;
    @FindViewById(R.id.issue_issue_age_edit)
    private EditText mIssueAgeEt; //开单年龄输入框
    @FindViewById(R.id.issue_suggestion_age_edit)
    private EditText mSuggestionAgeEt; //诊断年龄输入框
    /**
     * initData fills this with two entries before initView gives it to the spinner. Spinner
     * position 0 maps to gender 1 and position 1 maps to gender 2.
     */
    private List<String> mGenderList = new ArrayList<>(); //男女下拉列表
    @FindViewById(R.id.issue_issue_gender_spinner)
    private GenderSpinner mIssueGenderSpinner; //开单性别
    @FindViewById(R.id.activity_dcinput_dcissue_patient_info_patient_name_et)
    private EditText referralNameItem; // 姓名
    @FindViewById(R.id.activity_dcinput_patient_info_dcissue_patient_phonenum_et)
    private EditText referralPhoneNumItem; // 电话
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_cardno_item)
    private DCIssueOrderInputItem referralCardNoItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_sender_item)
    private DCIssueOrderTitleAndValueItem referralSendItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_receiver_item)
    private DCIssueOrderTitleAndValueItem referralReceiverItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_curedt_tv)
    private TextView referralCureDtTv;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_ll)
    private LinearLayout referralLL;


    /**
     * Created anew each time the time chooser opens. itemCallback dismisses it, so the callback
     * relies on showIntentionCastTimeDialog having assigned it.
     */
    private PopupWindow mPopupWindow; //预约时间
    /**
     * Only the first constructor sets this. The second constructor leaves it null, and the time
     * chooser receives it as is.
     */
    private List<DCCureTimeInfo> mUserCureTimeInfo; //预约时间的数据
    private TimetableDayItem mWeekDayInfo;// 选中的日
    private String mScreeningPatientId; // 筛查患者id，为空表示未填写
    /**
     * Sent as the order id at submit. getMedicalList uses orderDetailInfo.getOrderId instead.
     */
    private int mOrderId; // 订单id
    /**
     * The swap button in onClick exchanges this with sendHospitalId, together with the two
     * displayed names.
     */
    private int receiveHospitalId; // 接收医院id
    private int sendHospitalId; // 开单医院id
    /**
     * Starts at 1, which matches spinner position 0 under the position + 1 mapping. Submit uses it
     * unless a screening patient overrides it.
     */
    private int mIssueGender = 1; // 开单性别
    /**
     * Upload states used by this code: 0 is waiting, 1 is uploading, 2 is failed and 3 is uploaded
     * with a service URL. Only state 3 items can go into a submit.
     */
    private List<FirstJourneyPicInfo> mReferralPicList = new ArrayList<>();//转诊资料图片
    /**
     * Holds paths or URLs as strings; the browser prefixes each one with the DFS base.
     */
    private List<String> mFirstJourneyPicList = new ArrayList<>(); //首次查房图片
    private DutyClinicApi dcManager = DcDutyRepository.getInstance();
    private VideoRoomManager dcConsultRoomManager = VideoRoomManager.getInstance();
    private DoctorVisitingItem mDoctorVisitingItem;//选中的预约时间
    /**
     * Newest medical record chosen by getMedicalList. Submit stops with a toast while this is
     * null, and otherwise sends its medical id and cure time.
     */
    private DCMedicalInfo currentMedicalInfo;
    /**
     * Chooses the title text, whether the submit button shows, and which adapter the picture grid
     * uses.
     */
    private boolean mEditEnable = false; // 是否可编辑

    /*药品相关*/
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv)
    private RecyclerView drugUsageDosageRv; //药品列表
    /**
     * Backed by selectedDrugInfos. The dosage and usage dialogs change that list's items directly
     * and then refresh this adapter so the rows show the new values.
     */
    private DCCustomDrugAdapter drugAdapter; //药品列表Adapter
    //用法适配器
    private DCDrugUsageListAdapter cycleAdapter; // 周期
    /**
     * These four adapters are recreated each time a dosage or usage dialog opens. The four lists
     * below outlive them and keep their entries between openings.
     */
    private DCDrugUsageListAdapter cycleNumAdapter; // 次数
    private DCDrugUsageListAdapter doseAdapter; // 剂量
    private DCDrugUsageListAdapter doseUnAdapter; // 单位

    /**
     * Each entry has a title and a selected flag. The dialogs keep at most one distinct selected
     * title per list and clear all flags when they close.
     */
    private List<DCDrugUsageDosageInfo> cycleDrugUsageDosageInfos = new ArrayList<>();    //周期
    private List<DCDrugUsageDosageInfo> cycleNumDrugUsageDosageInfos = new ArrayList<>();  //次数
    private List<DCDrugUsageDosageInfo> doseDrugUsageDosageInfos = new ArrayList<>();      //剂量
    private List<DCDrugUsageDosageInfo> doseUnDrugUsageDosageInfos = new ArrayList<>();    //单位
    private List<DCDrugInfo> selectedDrugInfos = new ArrayList<>();        //当前选中的药品

    private OrderDisplayListener listener;

    private DCDutyScreeningPatientItemInfo mDCDutyScreeningPatientItemInfo;

    private DCOrderDetailInfo orderDetailInfo;
    /**
     * The slot chooser sets both start and end; the date picker sets only a start and empties the
     * end.
     */
    private String startTimeStr = "";
    private String entTimeStr = "";

    /**
     * For picking a cure time: keeps the slot list that the time popup will show. mOrderId stays 0
     * and mEditEnable stays false.
     */
    public PaientInformationDialog(Context context, String
            screening_patient_id, List<DCCureTimeInfo> cureTimeInfos, int themeResId) {
        super(context, themeResId);
        this.mUserCureTimeInfo = cureTimeInfos;
        this.mScreeningPatientId = screening_patient_id;
        this.context = context;
    }

    /**
     * For an existing order, with the edit mode given. The cure time slot list stays null.
     */
    public PaientInformationDialog(Context context, int order_id, String screening_patient_id, int themeResId, boolean editEnable) {
        super(context, themeResId);
        this.mOrderId = order_id;
        this.mEditEnable = editEnable;
        this.mScreeningPatientId = screening_patient_id;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_information_dialog);
        ViewInjecter.inject(this);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // initData must run before initView, because initView gives mGenderList to the spinner.
        initData();
        initView();
        // Starts the async medical record load. Its result lands in showMedicalInfo, which
        // notifies both picture adapters that initView has already built.
        getMedicalList(orderDetailInfo.getOrderId());
    }

    private void initData() {
        mGenderList.add("男");
        mGenderList.add("女");
    }

    /**
     * Copies the two hospital ids from the order for the swap button. It then builds the drug
     * list, gender spinner, title, patient layouts and picture adapters, and fetches the screening
     * patient when an id is present.
     */
    private void initView() {
        sendHospitalId = orderDetailInfo.getLaunchHospitalId();
        receiveHospitalId = orderDetailInfo.getDoctorHospitalId();
        referralPhoneNumItem.setInputType(InputType.TYPE_CLASS_PHONE);
        referralSendItem.setValue(orderDetailInfo.getLaunchHospitalName());
        referralReceiverItem.setValue(orderDetailInfo.getDoctorHospitalName());

        //转诊已填写的信息
        referralLL.setVisibility(View.VISIBLE);

        //药品列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drugUsageDosageRv.setLayoutManager(linearLayoutManager);
        drugUsageDosageRv.setNestedScrollingEnabled(false);
        drugAdapter = new DCCustomDrugAdapter(R.layout.item_dcissue_order_custom_drug, selectedDrugInfos);

        // A child click on a drug row opens the dosage or usage chooser for that row's DCDrugInfo.
        // Any other child id does nothing.
        drugAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DCDrugInfo dcDrugInfo = (DCDrugInfo) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.item_dcissue_order_custom_drug_drug_dosage_ll:
                    showChoiceDosageWindow(dcDrugInfo);
                    break;
                case R.id.item_dcissue_order_custom_drug_drug_usage_ll:
                    showChoiceUsageWindow(dcDrugInfo);
                    break;
            }
        });

        drugUsageDosageRv.setAdapter(drugAdapter);

        //开单性别选择设置性别
        mIssueGenderSpinner.setData(mGenderList);
        mIssueGenderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int position) {
                // Maps position 0 to 1 and position 1 to 2.
                mIssueGender = position + 1;
            }
        });
        // Edit mode shows the supplement title; otherwise the view title is used.
        if (mEditEnable) {
            mTitleTv.setText("补充资料");
        } else {
            mTitleTv.setText("查看资料");
        }

        // A null or empty id means there is no screening patient, so the editable fields show.
        // Otherwise the summary shows and getPatientInfo fetches the patient to fill it.
        if (TextUtils.isEmpty(mScreeningPatientId)) {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.GONE);
        } else {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        }
        // Must run inside initView, before any getMedicalList result arrives, because
        // showMedicalInfo notifies both adapters created here.
        setMediaAdapter();
    }

    /**
     * Builds both picture adapters over the two shared lists and puts one of them in the grid
     * according to mEditEnable.
     */
    private void setMediaAdapter() {
        // 转诊资料图片列表
        mReferralMedicalAdapter = new FirstCourseMedicalAdapter(context, mReferralPicList);
        // Deleting removes the item from the same list that submit checks, so a removed picture is
        // never sent.
        mReferralMedicalAdapter.setOnDeleteListener(position -> {
            mReferralPicList.remove(position);
            mReferralMedicalAdapter.notifyDataSetChanged();
        });
        mReferralMedicalAdapter.setOnItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            // A tap inside the list opens the browser at that index with both the local paths and
            // the server URLs. A tap at or past the list size opens the picker with request code
            // 10013, which setAlbumPhotos checks. This cast needs the context to be a
            // FragmentActivity.
            if (position < mReferralPicList.size()) {
                ArrayList<String> mUrlList = new ArrayList<>();
                ArrayList<String> serverUrls = new ArrayList<>();
                for (FirstJourneyPicInfo url : mReferralPicList) {
                    mUrlList.add(url.getPicPath());
                    // Server URL is the DFS base plus the service URL. A freshly picked picture
                    // gets no service URL from this code until its upload reaches state 3.
                    serverUrls.add(ServerConfig.getDfs3035Base() + url.getServiceUrl());
                }
                Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", mUrlList);
                intent.putExtra("extra_data_key_server_url", serverUrls);
                intent.putExtra("extra_data_key_index", position);
                context.startActivity(intent);
            } else {
                ImagePicker.openPicker((FragmentActivity) context, 99, 10013);
            }
        });

        // 病历图片列表
        mMedicalAdapter = new NetPicMedicalAdapter(context, mFirstJourneyPicList);
        // Read-only list: every tap opens the browser at the tapped index and never the picker.
        mMedicalAdapter.setOnItemClickListener(position -> {
            Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
            ArrayList<String> mUrlList = new ArrayList<>();
            ArrayList<String> serverUrls = new ArrayList<>();
            for (String url : mFirstJourneyPicList) {
                mUrlList.add(url);
                serverUrls.add(ServerConfig.getDfs3035Base() + url);
            }
            Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", mUrlList);
            intent.putExtra("extra_data_key_server_url", serverUrls);
            intent.putExtra("extra_data_key_index", position);
            context.startActivity(intent);
        });

        // Only edit mode shows submit and uses the adapter that can add and delete pictures.
        if (mEditEnable) {
            mSubmitBtn.setVisibility(View.VISIBLE);
            activityRoundsAddMedicalMgv.setAdapter(mReferralMedicalAdapter);
        } else {
            mSubmitBtn.setVisibility(View.GONE);
            activityRoundsAddMedicalMgv.setAdapter(mMedicalAdapter);
        }
    }

    /**
     * Reuses the usage window layout: its cycle list holds doses and its cycle-number list holds
     * units. Picking an entry marks it as the only selected title in its list; once the other list
     * also has a pick, the window closes. On dismiss, both values are written only if both were
     * picked. For example, picking dose "10" and then unit "mg" closes the window and sets the
     * drug to 10 mg. Picking only "10" and then closing leaves the drug unchanged.
     */
    private void showChoiceDosageWindow(DCDrugInfo dcDrugInfo) {

        View windowView = LayoutInflater.from(context).inflate(R.layout.layout_dcdrug_usage_window, null);
        Dialog mWindow = new Dialog(context, R.style.custom_noActionbar_window_style);
        mWindow.setContentView(windowView);
        mWindow.setCanceledOnTouchOutside(false);
        mWindow.setCancelable(true);
        //设置窗口宽高
        Window window = mWindow.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // The window is the screen width less 30dp, with wrap-content height.
        params.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        //自定义
        windowView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDoseAndeDoseUnWindow(dcDrugInfo);
                mWindow.dismiss();
            }
        });

        //关闭
        windowView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mWindow.dismiss();

            }
        });

        RecyclerView usageRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView usageNumRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        //剂量
        LinearLayoutManager cycleNumLayoutManager = new LinearLayoutManager(context);
        cycleNumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        usageRv.setLayoutManager(cycleNumLayoutManager);

        //单位
        LinearLayoutManager smallDrugUsageNumLayoutManager = new LinearLayoutManager(context);
        smallDrugUsageNumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        usageNumRv.setLayoutManager(smallDrugUsageNumLayoutManager);

        doseAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseDrugUsageDosageInfos);

        doseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is matched by title, so every entry with the same title is
                // marked selected along with it.
                DCDrugUsageDosageInfo drugDosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo drugUsageDosageInfo : doseDrugUsageDosageInfos) {
                    if (drugDosageInfo.getTitle().equals(drugUsageDosageInfo.getTitle())) {
                        drugUsageDosageInfo.setSelected(true);
                    } else {
                        drugUsageDosageInfo.setSelected(false);
                    }
                }
                doseAdapter.notifyDataSetChanged();

                // Closes as soon as both lists have a pick, whichever list was picked first.
                for (DCDrugUsageDosageInfo drugUsageDosageInfo : doseUnDrugUsageDosageInfos) {
                    if (drugUsageDosageInfo.isSelected()) {
                        mWindow.dismiss();
                        break;
                    }
                }
            }
        });
        usageRv.setAdapter(doseAdapter);
        doseUnAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseUnDrugUsageDosageInfos);
        doseUnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugDosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo drugUsageDosageInfo : doseUnDrugUsageDosageInfos) {
                    if (drugDosageInfo.getTitle().equals(drugUsageDosageInfo.getTitle())) {
                        drugUsageDosageInfo.setSelected(true);
                    } else {
                        drugUsageDosageInfo.setSelected(false);
                    }
                }
                doseUnAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo drugUsageDosageInfo : doseDrugUsageDosageInfos) {
                    if (drugUsageDosageInfo.isSelected()) {
                        mWindow.dismiss();
                        break;
                    }
                }
            }
        });
        usageNumRv.setAdapter(doseUnAdapter);
        mWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // With a null drug the listener returns before the reset below, so any selection
                // flags stay set for the next opening.
                if (dcDrugInfo == null)
                    return;

                String dose = "";
                String doseUnit = "";

                for (DCDrugUsageDosageInfo doseUsage : doseDrugUsageDosageInfos) {
                    if (doseUsage.isSelected()) {
                        dose = doseUsage.getTitle();
                        break;
                    }
                }


                for (DCDrugUsageDosageInfo doseUnUsage : doseUnDrugUsageDosageInfos) {
                    if (doseUnUsage.isSelected()) {
                        doseUnit = doseUnUsage.getTitle();
                        break;
                    }
                }

                // Dose and unit are written only as a pair; one without the other is dropped.
                if (!StringUtils.isEmpty(dose) && !StringUtils.isEmpty(doseUnit)) {
                    dcDrugInfo.setDose(dose);
                    dcDrugInfo.setDoseUnit(doseUnit);
                }

                //重置剂量和单位数据
                for (DCDrugUsageDosageInfo doseUsage : doseDrugUsageDosageInfos) {
                    doseUsage.setSelected(false);
                }
                for (DCDrugUsageDosageInfo doseUnUsage : doseUnDrugUsageDosageInfos) {
                    doseUnUsage.setSelected(false);
                }
                doseAdapter.notifyDataSetChanged();
                doseUnAdapter.notifyDataSetChanged();

                // Refreshes the drug rows so the changed dose shows.
                drugAdapter.notifyDataSetChanged();

            }
        });
        mWindow.show();
    }

    /**
     * Same flow as the dosage chooser, but the lists hold cycle and cycle number. On dismiss, the
     * drug gets both values only if both lists have a pick, and then all flags are cleared.
     */
    private void showChoiceUsageWindow(DCDrugInfo dcDrugInfo) {

        View windowView = LayoutInflater.from(context).inflate(R.layout.layout_dcdrug_usage_window, null);
        Dialog mWindow = new Dialog(context, R.style.custom_noActionbar_window_style);
        mWindow.setContentView(windowView);
        mWindow.setCanceledOnTouchOutside(false);
        mWindow.setCancelable(true);
        //设置窗口宽高
        Window window = mWindow.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        //自定义
        windowView.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the free-text cycle dialog and then closes this chooser; the dismiss
                // listener still runs.
                showCustomCycleAndCycleNumWindow(dcDrugInfo);
                mWindow.dismiss();
            }
        });

        //关闭
        windowView.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mWindow.dismiss();

            }
        });

        RecyclerView cycleRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRv = windowView.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        //用法
        LinearLayoutManager cycleLayoutManager = new LinearLayoutManager(context);
        cycleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleRv.setLayoutManager(cycleLayoutManager);

        LinearLayoutManager cycleNumLayoutManager = new LinearLayoutManager(context);
        cycleNumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleNumRv.setLayoutManager(cycleNumLayoutManager);

        cycleAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleDrugUsageDosageInfos);
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugUsageDosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo drugCycleUsageDosageInfo : cycleDrugUsageDosageInfos) {
                    if (drugUsageDosageInfo.getTitle().equals(drugCycleUsageDosageInfo.getTitle())) {
                        drugCycleUsageDosageInfo.setSelected(true);
                    } else {
                        drugCycleUsageDosageInfo.setSelected(false);
                    }
                }
                cycleAdapter.notifyDataSetChanged();


                // Closes as soon as the cycle-number list also has a pick, whichever was picked
                // first.
                for (DCDrugUsageDosageInfo drugCycleNumUsageDosageInfo : cycleNumDrugUsageDosageInfos) {
                    if (drugCycleNumUsageDosageInfo.isSelected()) {
                        mWindow.dismiss();
                        break;
                    }
                }
            }
        });
        cycleRv.setAdapter(cycleAdapter);

        cycleNumAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleNumDrugUsageDosageInfos);
        cycleNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo drugUsageNumDosageInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo drugCycleUsageNumDosageInfo : cycleNumDrugUsageDosageInfos) {
                    if (drugUsageNumDosageInfo.getTitle().equals(drugCycleUsageNumDosageInfo.getTitle())) {
                        drugCycleUsageNumDosageInfo.setSelected(true);
                    } else {
                        drugCycleUsageNumDosageInfo.setSelected(false);
                    }
                }
                cycleNumAdapter.notifyDataSetChanged();

                for (DCDrugUsageDosageInfo drugCycleUsageDosageInfo : cycleDrugUsageDosageInfos) {
                    if (drugCycleUsageDosageInfo.isSelected()) {
                        mWindow.dismiss();
                        break;
                    }
                }
            }
        });
        cycleNumRv.setAdapter(cycleNumAdapter);
        mWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // A null drug returns before the reset, leaving the flags set.
                if (dcDrugInfo == null)
                    return;

                String cycle = "";
                String cycleNum = "";

                for (DCDrugUsageDosageInfo cycleUsage : cycleDrugUsageDosageInfos) {
                    if (cycleUsage.isSelected()) {
                        cycle = cycleUsage.getTitle();
                        break;
                    }
                }


                for (DCDrugUsageDosageInfo cycleNumUsage : cycleNumDrugUsageDosageInfos) {
                    if (cycleNumUsage.isSelected()) {
                        cycleNum = cycleNumUsage.getTitle();
                        break;
                    }
                }

                // Cycle and cycle number are written only as a pair.
                if (!StringUtils.isEmpty(cycle) && !StringUtils.isEmpty(cycleNum)) {
                    dcDrugInfo.setCycle(cycle);
                    dcDrugInfo.setCycleNum(cycleNum);
                }

                //重置周期和次数数据
                for (DCDrugUsageDosageInfo cycleUsage : cycleDrugUsageDosageInfos) {
                    cycleUsage.setSelected(false);
                }
                for (DCDrugUsageDosageInfo cycleNumUsage : cycleNumDrugUsageDosageInfos) {
                    cycleNumUsage.setSelected(false);
                }
                cycleAdapter.notifyDataSetChanged();
                cycleNumAdapter.notifyDataSetChanged();

                drugAdapter.notifyDataSetChanged();

            }
        });
        mWindow.show();
    }

    /**
     * Free-text entry of cycle and cycle number. Both are trimmed and required; an empty one shows
     * a toast and keeps the dialog open. Confirm writes both to the drug if it is not null, clears
     * the inputs, closes the dialog and refreshes the drug rows. Close discards the input.
     */
    private void showCustomCycleAndCycleNumWindow(DCDrugInfo dcDrugInfo) {

        View windowView = LayoutInflater.from(context).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        Dialog mWindow = new Dialog(context, R.style.custom_noActionbar_window_style);
        mWindow.setContentView(windowView);
        mWindow.setCanceledOnTouchOutside(false);
        mWindow.setCancelable(true);
        //设置窗口宽高
        Window window = mWindow.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        EditText cyclEt = windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        EditText cycleNumEt = windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);


        //确定
        windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed, so whitespace-only text counts as empty.
                String cycle = cyclEt.getText().toString().trim();
                String cycleNum = cycleNumEt.getText().toString().trim();
                if (StringUtils.isEmpty(cycle)) {
                    ToastUtils.showShort("请输入天数");
                    return;
                }

                if (StringUtils.isEmpty(cycleNum)) {
                    ToastUtils.showShort("请输入次数");
                    return;
                }

                if (dcDrugInfo != null) {
                    dcDrugInfo.setCycle(cycle);
                    dcDrugInfo.setCycleNum(cycleNum);
                }

                cyclEt.setText("");
                cycleNumEt.setText("");

                mWindow.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });

        //关闭
        windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });
        mWindow.show();

    }

    /**
     * Uses the same custom layout as the cycle dialog, with the two inputs re-hinted for dose and
     * unit. Confirm follows the same rules: both are required, the drug is set if not null, and
     * the rows are refreshed.
     */
    private void showCustomDoseAndeDoseUnWindow(DCDrugInfo dcDrugInfo) {

        View windowView = LayoutInflater.from(context).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        Dialog mWindow = new Dialog(context, R.style.custom_noActionbar_window_style);
        mWindow.setContentView(windowView);
        mWindow.setCanceledOnTouchOutside(false);
        mWindow.setCancelable(true);
        //设置窗口宽高
        Window window = mWindow.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        EditText dose = windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        dose.setHint("请输入剂量");
        EditText doseUn = windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        doseUn.setHint("请输入单位");


        //确定
        windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String doseStr = dose.getText().toString().trim();
                String doseUnStr = doseUn.getText().toString().trim();
                if (StringUtils.isEmpty(doseStr)) {
                    ToastUtils.showShort("请输入剂量");
                    return;
                }

                if (StringUtils.isEmpty(doseUnStr)) {
                    ToastUtils.showShort("请输入单位");
                    return;
                }

                if (dcDrugInfo != null) {
                    dcDrugInfo.setDose(doseStr);
                    dcDrugInfo.setDoseUnit(doseUnStr);
                }

                dose.setText("");
                doseUn.setText("");

                mWindow.dismiss();
                drugAdapter.notifyDataSetChanged();
            }
        });

        //关闭
        windowView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
            }
        });
        mWindow.show();

    }

    /**
     * 显示预约时间选择窗口
     */
    private void showIntentionCastTimeDialog(View view, List<DCCureTimeInfo> userCureTimeInfo) {
        // Casts the context to Activity and anchors the popup to the tapped view. The chosen slot
        // comes back through itemCallback.
        mPopupWindow = new CureTimePopup().setData((Activity) context, userCureTimeInfo, itemCallback)
                .setAnchor(view).create(true);
    }

    /**
     * 预约时间
     */
    ClickReceptionScheduleView.DoctorVisitingCallback itemCallback = new
            ClickReceptionScheduleView.DoctorVisitingCallback() {
                @Override
                public void onItemSelected(int type, DoctorVisitingItem item, TimetableDayItem weekDayInfo) {
                    if (type == 1) {
                        showReferralDatePickDialog();
                    } else {
                        mWeekDayInfo = weekDayInfo;
                        mDoctorVisitingItem = item;
                        startTimeStr = mWeekDayInfo.date.replace(".", "-") + " " +
                                mDoctorVisitingItem.getBeginDt().replace(".", ":");
                        entTimeStr = mWeekDayInfo.date.replace(".", "-") + " " +
                                mDoctorVisitingItem.getEndDt().replace(".", ":");
                        referralCureDtTv.setText(weekDayInfo.date + " " + weekDayInfo.week + " " +
                                item.getBeginDt().replace(".", ":") + "-" + item.getEndDt().replace(".", ":"));
                    }
                    mPopupWindow.dismiss();
                }
            };


    /**
     * 选择预约时间
     */
    private void showReferralDatePickDialog() {
        // Starts the picker on today's date.
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The month from the picker counts from 0, hence the + 1. Parts are not
                // zero-padded: month index 2 and day 5 give "3" and "5". Only a start is kept, and
                // the end is emptied.
                referralCureDtTv.setText(year + "-" + (month + 1) + "-" + day);
                startTimeStr = year + "-" + (month + 1) + "-" + day;
                entTimeStr = "";
            }
        }, mYear, mMonth, mDay);//注意：月份下标从0开始
        dialog.show();
    }

    /**
     * 上传首次查房图片
     *
     * @param mFirstJourneyPicInfos 上传到的list
     */
    void startUpload(List<FirstJourneyPicInfo> mFirstJourneyPicInfos, FirstCourseMedicalAdapter adapter) {
        // Only one upload runs at a time. Any item in state 1 makes this call do nothing, and the
        // running upload's callback calls back in when it finishes.
        boolean isUploading = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : mFirstJourneyPicInfos) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        if (isUploading) {
            return;
        }
        for (int i = 0; i < mFirstJourneyPicInfos.size(); i++) {
            FirstJourneyPicInfo firstJourneyPicInfo = mFirstJourneyPicInfos.get(i);
            String path = firstJourneyPicInfo.getPicPath();
            // Only waiting items are started. Failed items in state 2 are skipped here and are
            // retried only after submit resets them to 0.
            if (mFirstJourneyPicInfos.get(i).getUpLoadState() != 0) {
                continue;
            }
            // Takes the text after the last dot. A path with no dot gives index -1, so the whole
            // path becomes the extension and fails the match below.
            String ext = path.substring(path.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);
            // Matching is case-insensitive; for example "a.PNG" has extension "PNG" and is
            // converted. The upload then sends a compressed JPEG copy stored at the path with its
            // extension replaced by "jpg".
            if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {
                String newJpeg = path.replace(ext, "jpg");
                BitmapUtil.savePNG2JPEG(path, newJpeg);
                BitmapUtil.compressImageFile(newJpeg);
                path = newJpeg;
            }
            // Marked as uploading before the request starts, so any startUpload call in the
            // meantime sees a busy list.
            mFirstJourneyPicInfos.get(i).setUpLoadState(1);
            uploaderFirstJourney(mFirstJourneyPicInfos, adapter, path, i);
            // Starts at most one item per call; the callbacks continue the chain.
            break;
        }
    }

    /**
     * The numeric ids are handed to the injector as given. Cases below match on R.id, and a view
     * whose id matches no case does nothing.
     */
    @OnClick({2131365498, 2131365500, 2131365511, 2131365525, 2131365512, 2131365505, 2131365518, 2131365502,
            2131365514, 2131363634, 2131366310})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dcissue_see_details:
            case R.id.see_details:
                Intent intent = new Intent(context, BrowserActivity.class);
                // Both detail links open the same in-app browser page, built from the ADWS base
                // and the screening patient id.
                intent.putExtra("extra_data_key_loading_url", ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + mScreeningPatientId);
                context.startActivity(intent);
                break;
            case R.id.layout_dcissue_order_dialog_close_iv:
                dismiss();
                break;
            case R.id.layout_dcissue_order_dialog_referral_change_sr_iv:
                // Swaps the displayed hospital names and the ids together, so submit-time ids stay
                // consistent with what is shown.
                int temId = sendHospitalId;
                String temSendName = referralSendItem.getValue();
                String temReceiveName = referralReceiverItem.getValue();

                referralSendItem.setValue(temReceiveName);
                sendHospitalId = receiveHospitalId;

                referralReceiverItem.setValue(temSendName);
                receiveHospitalId = temId;
                break;
            case R.id.layout_dcissue_order_dialog_referral_submit_btn:
                submitReferral();
                break;
            case R.id.layout_dcissue_order_dialog_referral_curedt_ll:
                // Opens the slot chooser with the list from the first constructor.
                showIntentionCastTimeDialog(view, mUserCureTimeInfo);
                break;

        }
    }

    /**
     * 提交转诊
     */
    private void submitReferral() {
        String patientName = referralNameItem.getText().toString();
        int patientAge = 0;
        // Blank age is allowed and sent as 0. Non-numeric text such as "abc" shows a toast and
        // stops the submit.
        if (!TextUtils.isEmpty(mIssueAgeEt.getText().toString().trim())) {
            try {
                patientAge = Integer.valueOf(mIssueAgeEt.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请填写正确的患者年龄");
                return;
            }
        }
        String patientPhone = referralPhoneNumItem.getText().toString();

        int patientGender = mIssueGender;
        List<DCDutyRoomPatientMedical> patientMedicalList = new ArrayList<>();
        // With a screening id set, submit needs the fetched patient; it stops while getPatientInfo
        // has not returned.
        if (!TextUtils.isEmpty(mScreeningPatientId) && mDCDutyScreeningPatientItemInfo == null) {
            ToastUtils.showShort("未获取到患者信息");
            return;
        }
        // The fetched screening patient's name, age, gender and phone replace whatever was typed.
        if (!TextUtils.isEmpty(mScreeningPatientId)) {
            patientName = mDCDutyScreeningPatientItemInfo.getPatientName();
            patientAge = Integer.valueOf(mDCDutyScreeningPatientItemInfo.getAge());
            patientGender = mDCDutyScreeningPatientItemInfo.getGender();
            patientPhone = mDCDutyScreeningPatientItemInfo.getPhoneNum();
        }

        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }

        if (StringUtils.isEmpty(patientPhone)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }

        // The phone must pass PhoneUtils.isPhoneNumber after the empty check; this also applies to
        // the number from a screening patient.
        if (!PhoneUtils.isPhoneNumber(patientPhone)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }

        // Every picture must be in state 3. Any waiting, uploading or failed one blocks the
        // submit; a failed one is queued for upload again.
        if (mReferralPicList.size() != 0) {
            for (FirstJourneyPicInfo firstJourneyPicInfo : mReferralPicList) {
                if (firstJourneyPicInfo.getUpLoadState() != 3) {
                    if (firstJourneyPicInfo.getUpLoadState() == 2) {
                        firstJourneyPicInfo.setUpLoadState(0);
                        mReferralMedicalAdapter.notifyDataSetChanged();
                        startUpload(mReferralPicList, mReferralMedicalAdapter);
                    }
                    ToastUtils.showShort("资料图片正在上传，请稍等");
                    return;
                } else {
                    // Each uploaded picture becomes a medical entry stamped with the current time
                    // and named by its server file name.
                    DCDutyRoomPatientMedical dcDutyRoomPatientMedical = new DCDutyRoomPatientMedical();
                    dcDutyRoomPatientMedical.setInsertDt(DateUtils.getNowDateTime());
                    dcDutyRoomPatientMedical.setFileName(firstJourneyPicInfo.getServiceUrl());
                    patientMedicalList.add(dcDutyRoomPatientMedical);
                }
            }
        }
        if (currentMedicalInfo == null) {
            ToastUtils.showShort("未获取到病历信息");
            return;
        }
        // Disabled to stop repeat taps. Failure re-enables it; success closes the dialog.
        mSubmitBtn.setEnabled(false);
        // The cure time comes from the medical record, which getMedicalList filled from the
        // order's insert time if it was empty.
        dcManager.createPrescriptionText(mOrderId, currentMedicalInfo.getMedicalId(), patientName,
                patientPhone, patientAge, patientGender,
                "",
                currentMedicalInfo.getCureDt(), patientMedicalList, new
                        ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result, ResponseStatus status) {
                                ToastUtils.showShort("提交成功");
                                // After success, notifies the video room manager with message type
                                // 2, then closes the dialog.
                                dcConsultRoomManager.sendTypeMessage(2);
                                dismiss();
                                cancel();
                            }

                            @Override
                            public void onFail(ResponseStatus status) {
                                super.onFail(status);
                                mSubmitBtn.setEnabled(true);
                            }
                        });
    }


    /**
     * 获取默认药品
     */
    private void getDefaultDrug() {
        // Loaded drugs are not used. onFinish continues the chain by loading the medical records.
        dcManager.listDrugs(new ResultCallback<List<DCDrugInfo>>() {
            @Override
            public void onSuccess(List<DCDrugInfo> result, ResponseStatus status) {


            }

            @Override
            public void onFinish() {
                getMedicalList(orderDetailInfo.getOrderId());
            }
        });


    }

    /**
     * First step of a chain: inspect items, then drugs, then medical records, each started from
     * the previous call's onFinish.
     */
    private void getDefaultInspects() {
        dcManager.listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> result, ResponseStatus status) {

            }

            @Override
            public void onFinish() {
                getDefaultDrug();
            }
        });
    }

    private void getMedicalList(int orderId) {
        // Sorts the records through FieldSorter by insert_dt with the false flag and takes the
        // first as current. An empty result only shows the order's creation date.
        dcManager.listMedicalInfos(orderId, new ResultCallback<List<DCMedicalInfo>>() {
            @Override
            public void onSuccess(List<DCMedicalInfo> result, ResponseStatus status) {

                if (result != null && result.size() > 0) {
                    FieldSorter.sortByFields(result, false, "insert_dt");
                    currentMedicalInfo = result.get(0);
                    showMedicalInfo(result.get(0));
                    // The fallback runs after showMedicalInfo, so it affects the submitted cure
                    // time and not the fields just shown.
                    if (StringUtils.isEmpty(currentMedicalInfo.getCureDt())) {
                        currentMedicalInfo.setCureDt(orderDetailInfo.getInsertDt());
                    }
                } else {
                    String createTime = orderDetailInfo.getInsertDt();
                    // Keeps the date part only: a timestamp longer than 10 characters is cut to
                    // its first 10. A shorter or empty value is shown as is.
                    createTime = (!StringUtils.isEmpty(createTime) && createTime.length() > 10 ? createTime.substring(0, 10) : createTime);
                    referralCureDtTv.setText(createTime);
                }
            }
        });
    }

    /**
     * 获取筛查患者信息
     */
    private void getPatientInfo() {
        // The id is parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException
        // here. On success the patient is stored for submit and shown.
        dcManager.getScreeningPatient(Integer.valueOf(mScreeningPatientId), 0, new ResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyScreeningPatientItemInfo result, ResponseStatus status) {
                showPatientInfo(result);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取订单的转诊(有电话号码等信息)
     */
    private void getReferral(int orderId) {
        // Needs the order to be loaded. If the service returns status -102, or succeeds with a
        // null result, a referral is built from the current medical record and the order. Any
        // other failure shows the no-network toast. With no medical record loaded, the fallback
        // shows nothing.
        if (orderDetailInfo != null) {
            dcManager.getReferralDetail(orderId, new ResultCallback<DCReferralDetailInfo>() {
                @Override
                public void onFail(ResponseStatus status) {
                    super.onFail(status);
                    if (status.getCode() == -102) {
                        if (currentMedicalInfo != null) {
                            DCReferralDetailInfo dcReferralDetailInfo = new DCReferralDetailInfo();
                            dcReferralDetailInfo.setPatientName(currentMedicalInfo.getPatientName());
                            dcReferralDetailInfo.setCardNo(currentMedicalInfo.getCardNo());
                            dcReferralDetailInfo.setPhoneNum(currentMedicalInfo.getPhoneNum());
                            dcReferralDetailInfo.setCureDt(currentMedicalInfo.getCureDt());
                            dcReferralDetailInfo.setReferralName(orderDetailInfo.getLaunchHospitalName());
                            dcReferralDetailInfo.setReceiveName(orderDetailInfo.getDoctorHospitalName());
                            dcReferralDetailInfo.setGender(orderDetailInfo.getGender());
                            dcReferralDetailInfo.setAge(orderDetailInfo.getAge());
                            showReferral(dcReferralDetailInfo);
                        }

                    } else {
                        ToastUtils.showShort(R.string.no_network_connection);
                    }
                }

                @Override
                public void onSuccess(DCReferralDetailInfo result, ResponseStatus status) {
                    if (result != null) {
                        showReferral(result);
                    } else {
                        if (currentMedicalInfo != null) {
                            DCReferralDetailInfo dcReferralDetailInfo = new DCReferralDetailInfo();
                            dcReferralDetailInfo.setPatientName(currentMedicalInfo.getPatientName());
                            dcReferralDetailInfo.setCardNo(currentMedicalInfo.getCardNo());
                            dcReferralDetailInfo.setPhoneNum(currentMedicalInfo.getPhoneNum());
                            dcReferralDetailInfo.setCureDt(currentMedicalInfo.getCureDt());
                            dcReferralDetailInfo.setReferralName(orderDetailInfo.getLaunchHospitalName());
                            dcReferralDetailInfo.setReceiveName(orderDetailInfo.getDoctorHospitalName());
                            dcReferralDetailInfo.setAge(orderDetailInfo.getAge());
                            dcReferralDetailInfo.setGender(orderDetailInfo.getGender());
                            dcReferralDetailInfo.setRegPatientId(orderDetailInfo.getRegPatientId());
                            showReferral(dcReferralDetailInfo);
                        }

                    }
                }
            });
        }
    }

    /**
     * 显示病历信息
     *
     * @param dcMedicalInfo 病历
     */
    private void showMedicalInfo(DCMedicalInfo dcMedicalInfo) {

        // Repeats the layout switch from initView. Without a screening patient it fills the
        // editable fields from the record; otherwise it fetches the patient again.
        if (TextUtils.isEmpty(mScreeningPatientId)) {
            mNotIsFillingPetientLl.setVisibility(View.VISIBLE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingPetientLl.setVisibility(View.GONE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.GONE);

            referralNameItem.setText(dcMedicalInfo.getPatientName());
            referralPhoneNumItem.setText(dcMedicalInfo.getPhoneNum());
            mIssueGenderSpinner.showData(dcMedicalInfo.getGender());
            mIssueAgeEt.setText("" + dcMedicalInfo.getAge());

        } else {
            mNotIsFillingPetientLl.setVisibility(View.GONE);
            mNotIsFillingDcissuePetientLl.setVisibility(View.GONE);
            mHaveIsFillingPetientLl.setVisibility(View.VISIBLE);
            mHaveIsFillingDcissuePetientLl.setVisibility(View.VISIBLE);
            getPatientInfo();
        }


        // Each record URL is added to both lists. Referral items are marked 3 with the URL as
        // their service URL, so submit accepts them without uploading. Another call appends the
        // same URLs again.
        if (dcMedicalInfo != null) {
            for (String url : dcMedicalInfo.getPicList()) {
                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                picInfo.setServiceUrl(url);
                picInfo.setPicPath(url);
                picInfo.setUpLoadState(3);
                mFirstJourneyPicList.add(url);
                mReferralPicList.add(picInfo);
            }
            mMedicalAdapter.notifyDataSetChanged();
            mReferralMedicalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示筛查患者信息
     *
     * @param mDCDutyScreeningPatientItemInfo 筛查患者信息
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo mDCDutyScreeningPatientItemInfo) {
        // Stored first so submit can read it. Gender 0 or 1 shows "男" and any other value shows
        // "女"; both summary layouts get the same text.
        this.mDCDutyScreeningPatientItemInfo = mDCDutyScreeningPatientItemInfo;

        String sex = "男";
        if (mDCDutyScreeningPatientItemInfo.getGender() == 0 || mDCDutyScreeningPatientItemInfo.getGender() == 1) {
            sex = "男";
        } else {
            sex = "女";

        }
        mPatientUserNameInfoTv.setText("患者:" + mDCDutyScreeningPatientItemInfo.getPatientName() + "  " +
                sex + "  " + mDCDutyScreeningPatientItemInfo.getAge());
        mPatientUserPhoneInfoTv.setText("联系电话:" + mDCDutyScreeningPatientItemInfo.getPhoneNum());
        mPatientDcissueUserNameInfoTv.setText("患者:" + mDCDutyScreeningPatientItemInfo.getPatientName() + "  " +
                sex + "  " + mDCDutyScreeningPatientItemInfo.getAge());
        mPatientDcissueUserPhoneInfoTv.setText("联系电话:" + mDCDutyScreeningPatientItemInfo.getPhoneNum());
        addPatientMetasView(mDCDutyScreeningPatientItemInfo.getMetaList());
    }

    /**
     * 显示转诊信息
     *
     * @param dcReferralDetailInfo 转诊详情
     */
    private void showReferral(DCReferralDetailInfo dcReferralDetailInfo) {

        // Fills the editable referral form. The cure time is cut to its first 10 characters when
        // longer, and the age goes into both age fields.
        referralNameItem.setText(dcReferralDetailInfo.getPatientName());
        referralPhoneNumItem.setText(dcReferralDetailInfo.getPhoneNum());
        mIssueGenderSpinner.showData(dcReferralDetailInfo.getGender());
        referralCardNoItem.setInputContent(dcReferralDetailInfo.getCardNo());
        String cureDt = dcReferralDetailInfo.getCureDt();
        cureDt = (!StringUtils.isEmpty(cureDt) && cureDt.length() > 10 ? cureDt.substring(0, 10) : cureDt);
        referralCureDtTv.setText(cureDt);

        referralSendItem.setValue(dcReferralDetailInfo.getReferralName());
        referralReceiverItem.setValue(dcReferralDetailInfo.getReceiveName());

        mIssueAgeEt.setText("" + dcReferralDetailInfo.getAge());
        mSuggestionAgeEt.setText("" + dcReferralDetailInfo.getAge());
        mIssueGenderSpinner.showData(dcReferralDetailInfo.getGender());

        // Referral pictures are added only to the read-only list, not to mReferralPicList, so they
        // never join a submit.
        if (dcReferralDetailInfo.getPicList() == null || dcReferralDetailInfo.getPicList().size() == 0) {
            return;
        }
        for (String patientUrl : dcReferralDetailInfo.getPicList()) {
            mFirstJourneyPicList.add(patientUrl);
        }
        mMedicalAdapter.notifyDataSetChanged();
    }


    /**
     * 患者简介
     */
    private void addPatientMetasView(List<String> metaList) {
        // Both containers are emptied before filling, so a second fetch replaces the rows instead
        // of adding to them.
        mPatientMetaListLl.removeAllViews();
        mPatientDcissueMetaListLl.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View metaView = LayoutInflater.from(context).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaContent = metaView.findViewById(R.id.patient_meta_textview);
            metaContent.setText(metaList.get(i));
            mPatientMetaListLl.addView(metaView);
        }
        for (int i = 0; i < metaList.size(); i++) {
            View metaView = LayoutInflater.from(context).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaContent = metaView.findViewById(R.id.patient_meta_textview);
            metaContent.setText(metaList.get(i));
            mPatientDcissueMetaListLl.addView(metaView);
        }
    }

    private int getCompatColor(int colorResId) {
        // Resolves a color resource against the dialog's context.
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * Must be called before the first show: it stores the order that onCreate reads, and only then
     * calls show. The listener is stored only.
     */
    public void display(DCOrderDetailInfo orderDetailInfo, OrderDisplayListener listener) {
        this.orderDetailInfo = orderDetailInfo;
        this.listener = listener;
        show();
    }


    /**
     * Each photo is copied into the image cache under a name of the millisecond time and the list
     * size. It is added only if the copy exists, and only for request code 10013.
     */
    public void setAlbumPhotos(int requestCode, List<String> selectList) {
        for (String path : selectList) {
            // Each picked photo is checked with FileUtil.isFileExist after the copy, so a failed
            // copy is skipped silently.
            String newPath = StorageManager.getInstance().getImageCachePath() + System.currentTimeMillis() + "_" + mReferralPicList.size() + ".jpg";
            FileUtil.copyFile(path, newPath);
            if (FileUtil.isFileExist(newPath)) {
                FirstJourneyPicInfo firstJourneyPicInfo = new FirstJourneyPicInfo();
                firstJourneyPicInfo.setPicPath(newPath);
                firstJourneyPicInfo.setUpLoadState(0);
                if (requestCode == 10013) {
                    mReferralPicList.add(firstJourneyPicInfo);
                    mReferralMedicalAdapter.notifyDataSetChanged();
                    // If another upload is running, startUpload returns at once; the new item
                    // waits in state 0 until the chain reaches it.
                    startUpload(mReferralPicList, mReferralMedicalAdapter);
                }
            }
        }

    }

    /**
     * Declares no methods; display only stores the listener it receives.
     */
    public interface OrderDisplayListener {
    }

    /**
     * 上传图片
     */
    private void uploaderFirstJourney(final List<FirstJourneyPicInfo> mFirstJourneyPicInfos, final FirstCourseMedicalAdapter adapter, String path, final int position) {
        // The callback keeps the list, index and adapter so the result can update the right item.
        // The extension sent is always "jpg".
        ImageUploadRequest request = new ImageUploadRequest(new PicUploadCallback(this, mFirstJourneyPicInfos, position, adapter));
        request.setFilePath(path);
        request.setExt("jpg");
        request.start();
    }

    void uploadFirstJourneyRequester(String fileName) {
        // Sends the server file name to RoundsRepository; the result is only logged.
        // handleUploadResult calls this only for the item at index 0.
        RoundsRepository.getInstance().getFirstJourney(fileName, new ResultCallback<FirstJourneyInfo>() {
            @Override
            public void onSuccess(FirstJourneyInfo result, ResponseStatus status) {
                Logger.logI("tag_common",
                        "UploadFirstJourneyRequester-baseResult：" + status + ",firstJourneyInfo:" + result);
            }
        });
    }

    /**
     * One instance per started upload. It holds the dialog, list, item index and adapter
     * explicitly, and each upload event is posted to the main thread executor before any list or
     * adapter change.
     */
    static class PicUploadCallback implements OnNginxUploadStateCallback {
        final PaientInformationDialog dialog;
        final List uploadList;
        final int position;
        final FirstCourseMedicalAdapter adapter;

        PicUploadCallback(PaientInformationDialog dialog, List list, int position, FirstCourseMedicalAdapter adapter) {
            this.dialog = dialog;
            this.uploadList = list;
            this.position = position;
            this.adapter = adapter;
        }

        /**
         * If the response cannot be parsed or has no file_name, fileName stays empty. The item is
         * then marked 2 (failed) and keeps its previous service URL.
         */
        private void handleUploadResult(String response, int index, List<FirstJourneyPicInfo> list, final FirstCourseMedicalAdapter adapter) {
            String fileName = "";
            try {
                JSONObject json = new JSONObject(response);
                fileName = json.getString("file_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the first item's server name is also reported through
            // uploadFirstJourneyRequester.
            if (index == 0) {
                if (!StringUtils.isEmpty(fileName)) {
                    dialog.uploadFirstJourneyRequester(fileName);
                }
            }
            list.get(index).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
            if (!StringUtils.isEmpty(fileName)) {
                list.get(index).setServiceUrl(fileName);
            }
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + list);
            adapter.notifyDataSetChanged();
            // Moves the chain on: the item just handled is no longer in state 1, so the next
            // waiting item can start.
            dialog.startUpload(list, adapter);
        }

        @Override
        public void onUploadCancle(String localPath) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
            // Posts an empty task; this callback does not change the item's state.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onUploadComplete(String localPath, int code, String content) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
            // content is treated as the response body, and the stored position picks the item to update.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(content, position, uploadList, adapter));
        }

        @Override
        public void onUploadException(String localPath, Exception e) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);

            // The failure is handled on the main thread by UploadFailedTask.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailedTask(this));
        }

        @Override
        public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);

            // successBytes is passed as bytes sent and totalBytes as the total.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadProgressTask(this, successBytes, totalBytes));
        }
    }

    /**
     * Main-thread task that turns byte counts into a percent on the uploading item.
     */
    static class UploadProgressTask implements Runnable {
        final PicUploadCallback callback;
        final long uploaded;
        final long total;

        UploadProgressTask(PicUploadCallback callback, long uploaded, long total) {
            this.callback = callback;
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {
            // Percent of bytes sent; for example, 512 of 2048 bytes gives 25.0. Float division by
            // a total of 0 gives NaN or Infinity instead of an exception.
            float progress = (float) uploaded / (float) total * 100.0F;
            ((FirstJourneyPicInfo) (callback.uploadList.get(callback.position))).setProgress(progress);
            callback.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Main-thread task that marks the item failed (state 2), refreshes the grid and calls
     * startUpload so the next waiting item can start. The failed item stays until submit resets
     * it.
     */
    static class UploadFailedTask implements Runnable {
        final PicUploadCallback callback;

        UploadFailedTask(PicUploadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            ((FirstJourneyPicInfo) (callback.uploadList.get(callback.position))).setUpLoadState(2);
            callback.adapter.notifyDataSetChanged();
            callback.dialog.startUpload(callback.uploadList, callback.adapter);
        }
    }
}
