/*
 * Shows one medical record, fetched by the id passed in the launch intent, as a single scrolling
 * page of sections with a horizontal tab strip above it. The sections are summary, detail,
 * physique check, specialty check, assist check, recipes, inspections, disposal records and
 * referrals. initDatas creates empty adapters, initViews attaches them to their recycler views and
 * starts loadMedicalInfo. On success the patient headers, summary and detail are bound, and
 * buildTabs shows only the sections that have data and adds one tab per shown section. Tapping a
 * tab scrolls to its section, and scrolling checks the tab of the first visible section; both
 * paths share selectedTabPosition. A sticky event flags the record as changed so onResume reloads
 * it. In choice mode the page returns the medical id as the activity result instead of offering
 * disposal.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.ShareEntity;
import cn.velmeria.hospital.doctor.core.entity.common.ShareItem;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRDutyClinicItemInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalAssistInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalDetailItem;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalHandleInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalSummaryInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalSurgeryInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPhysiqueCheckInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRSuggestInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRTitleTabItem;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalRecordExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalAssistAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalDetailAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalDisposalAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalInspectAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalRecipeAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalReferralAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalSpecialtyAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalSuggestAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalSurgeryAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalTitleTabAdapter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.EMRDisposalDialog;
import cn.velmeria.hospital.doctor.view.dialog.ShareDialog;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import user.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import app.config.ServerConfig;

/**
 * initViews reads extraInfo and every adapter created in initDatas, so the base class must call
 * initDatas before initViews.
 */
public class EMRMedicalDetailActivity extends NewBaseActivity {

    /**
     * Its right button opens the share dialog, or in choice mode shows an edit icon and opens the
     * record editor; see onShareClick.
     */
    @FindViewById(R.id.activity_emr_medical_detail_actionbar)
    private AppActionBar actionBar;
    /**
     * Horizontal strip of section tabs, filled by buildTabs after each load; its checked item is
     * tracked by selectedTabPosition.
     */
    @FindViewById(R.id.activity_emr_medical_detail_title_tabs_rv)
    private RecyclerView titleTabsRv;
    // 页面
    @FindViewById(R.id.activity_emr_medical_detail_nsv)
    private NestedScrollView scrollView;
    // 病历概要
    @FindViewById(R.id.activity_emr_medical_detail_summary_rv)
    private RecyclerView summaryRv;
    // 病历详细
    @FindViewById(R.id.activity_emr_medical_detail_detail_title_ll)
    private LinearLayout detailTitleLl;
    // 病历详细列表
    @FindViewById(R.id.activity_emr_medical_detail_detail_rv)
    private RecyclerView detailRv;
    // 体格检查
    @FindViewById(R.id.activity_emr_medical_detail_physique_check_title_ll)
    private LinearLayout physiqueTitleLl;
    // 体格检查列表
    @FindViewById(R.id.activity_emr_medical_detail_physique_check_rv)
    private RecyclerView physiqueRv;
    // 专科检查
    @FindViewById(R.id.activity_emr_medical_detail_specialty_check_title_ll)
    private LinearLayout specialtyTitleLl;
    // 专科检查列表
    @FindViewById(R.id.activity_emr_medical_detail_specialty_check_rv)
    private RecyclerView specialtyRv;
    /**
     * Switches the assist list between grouping by material and grouping by date; see
     * onAssistTypeChanged.
     */
    @FindViewById(R.id.activity_emr_assist_check_type_rg)
    private RadioGroup assistTypeRg;
    // 辅助检查
    @FindViewById(R.id.activity_emr_medical_detail_assist_check_title_ll)
    private LinearLayout assistTitleLl;
    // 辅助检查列表
    @FindViewById(R.id.activity_emr_medical_detail_assist_check_rv)
    private RecyclerView assistRv;
    // 处方
    @FindViewById(R.id.activity_emr_medical_detail_recipe_title_ll)
    private LinearLayout recipeTitleLl;
    // 处方列表
    @FindViewById(R.id.activity_emr_medical_detail_recipe_rv)
    private RecyclerView recipeRv;
    // 检验检查
    @FindViewById(R.id.activity_emr_medical_detail_inspection_title_ll)
    private LinearLayout inspectTitleLl;
    // 检验检查列表
    @FindViewById(R.id.activity_emr_medical_detail_inspection_rv)
    private RecyclerView inspectRv;
    // 处置记录
    @FindViewById(R.id.activity_emr_medical_detail_disposal_title_ll)
    private LinearLayout disposalTitleLl;
    // 处置记录列表
    @FindViewById(R.id.activity_emr_medical_detail_disposal_rv)
    private RecyclerView disposalRv;
    // 转诊记录
    @FindViewById(R.id.activity_emr_medical_detail_referral_title_ll)
    private LinearLayout referralTitleLl;
    // 转诊记录列表
    @FindViewById(R.id.activity_emr_medical_detail_referral_rv)
    private RecyclerView referralRv;
    // 编辑操作
    @FindViewById(R.id.activity_emr_medical_detail_operation_ll)
    private LinearLayout operationLl;
    /**
     * Starts the disposal screen for the loaded record; hidden in choice mode, where choiceBtn
     * takes its place.
     */
    @FindViewById(R.id.activity_emr_medical_detail_sure_btn)
    private Button sureBtn;
    // 选择
    @FindViewById(R.id.activity_emr_medical_detail_choice_btn)
    private Button choiceBtn;
    /**
     * Injected session whose user id is appended to every follow-up page URL built here.
     */
    @AppApplication.Inject
    private UserSession userInfo;

    /**
     * Tab items carry a section type from 1 to 9; selectTab and onScrollChanged map each type to
     * one section.
     */
    private EMRMedicalTitleTabAdapter titleTabAdapter;
    /**
     * Summary, detail and physique all render EMRMedicalDetailItem rows made by buildDetailItem,
     * so they share one adapter class and item layout.
     */
    private EMRMedicalDetailAdapter summaryAdapter;
    private EMRMedicalDetailAdapter detailAdapter;
    private EMRMedicalDetailAdapter physiqueAdapter;
    private EMRMedicalSpecialtyAdapter specialtyAdapter;
    private EMRMedicalAssistAdapter assistAdapter;
    private EMRMedicalRecipeAdapter recipeAdapter;
    private EMRMedicalInspectAdapter inspectAdapter;
    private EMRMedicalDisposalAdapter disposalAdapter;
    private EMRMedicalReferralAdapter referralAdapter;

    /**
     * Read from the launch intent; supplies the medical id for every load and the choice flag that
     * changes the layout and the action bar button.
     */
    private EMRMedicalDetailExtraInfo extraInfo;

    /**
     * Null until the first successful load; the sure button and the share button check it before
     * use.
     */
    private EMRMedicalInfo medicalInfo;
    /**
     * Shown by loadMedicalInfo and dismissed by whichever callback ends that load, including
     * buildTabs on success.
     */
    private ProgressDialog loadingDialog;
    /**
     * Inflated once in initViews and rebound on every load, so reloads reuse the same header and
     * footer views.
     */
    private View summaryPatientHeader, detailPatientHeader, physiqueHeader, summaryFooter;
    private ShareDialog shareDialog;
    /**
     * Set by the sticky update event and consumed in onResume, which triggers a reload.
     */
    private boolean medicalUpdated;

    /**
     * Index into titleTabAdapter's data of the checked tab; buildTabs resets it to 0 because the
     * first tab is created already checked.
     */
    private int selectedTabPosition = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_emr_medical_detail;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initDatas() {
        // The caller must put an EMRMedicalDetailExtraInfo under this key; initViews and every
        // load read it without a further check.
        extraInfo = (EMRMedicalDetailExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // Each adapter starts with an empty list and receives its rows through setNewData after
        // the record is loaded.
        summaryAdapter = new EMRMedicalDetailAdapter(R.layout.item_emr_medical_detail, new ArrayList<>());
        detailAdapter = new EMRMedicalDetailAdapter(R.layout.item_emr_medical_detail, new ArrayList<>());
        physiqueAdapter = new EMRMedicalDetailAdapter(R.layout.item_emr_medical_detail, new ArrayList<>());
        specialtyAdapter = new EMRMedicalSpecialtyAdapter(R.layout.item_emr_medical_specialty, new ArrayList<>());
        assistAdapter = new EMRMedicalAssistAdapter(R.layout.item_emr_medical_assist, new ArrayList<>());
        recipeAdapter = new EMRMedicalRecipeAdapter(R.layout.item_emr_medical_recipe, new ArrayList<>());
        inspectAdapter = new EMRMedicalInspectAdapter(R.layout.item_emr_medical_inspect, new ArrayList<>());
        disposalAdapter = new EMRMedicalDisposalAdapter(R.layout.item_emr_disposal, new ArrayList<>());
        referralAdapter = new EMRMedicalReferralAdapter(R.layout.item_emr_medical_referral, new ArrayList<>());
        titleTabAdapter = new EMRMedicalTitleTabAdapter(R.layout.item_emr_medical_title_tabs, new ArrayList<>());
        // Tab taps go through onTabItemClick to selectTab, which scrolls the page and moves the
        // check mark.
        titleTabAdapter.setOnItemClickListener(this::onTabItemClick);
    }

    @Override
    protected void initViews() {
        // Choice mode hides the edit and disposal row, turns the action bar button into an edit
        // icon and swaps the sure button for the choice button.
        if (extraInfo.isChoice()) {
            operationLl.setVisibility(View.GONE);
            actionBar.setRightBtnImageDrawable(getResources().getDrawable(R.mipmap.ic_actionbar_edit));
            sureBtn.setVisibility(View.GONE);
            choiceBtn.setVisibility(View.VISIBLE);
        }
        // The same listener serves both modes; onShareClick branches on the choice flag.
        actionBar.setRightBtnOnClickListener(this::onShareClick);
        // Only the tab strip scrolls horizontally; every section list below gets its own vertical
        // LinearLayoutManager.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 病历标题选项卡
        titleTabsRv.setLayoutManager(linearLayout);
        titleTabsRv.setAdapter(titleTabAdapter);
        // 病历概要
        summaryRv.setLayoutManager(new LinearLayoutManager(this));
        summaryRv.setAdapter(summaryAdapter);
        // Summary and detail each inflate their own copy of the patient header, because one view
        // can have only one parent and cannot head two adapters at once.
        summaryPatientHeader = getLayoutInflater().inflate(R.layout.view_emr_patient_base_info, null);
        // The footer is only inflated here; showMedicalSummary fills it and attaches it when the
        // record has a suggestion.
        summaryFooter = getLayoutInflater().inflate(R.layout.view_emr_medical_summary_footer, null);
        summaryAdapter.addHeaderView(summaryPatientHeader);
        // 病历详情
        detailRv.setLayoutManager(new LinearLayoutManager(this));
        detailRv.setAdapter(detailAdapter);
        detailPatientHeader = getLayoutInflater().inflate(R.layout.view_emr_patient_base_info, null);
        detailAdapter.addHeaderView(detailPatientHeader);
        // 专科检查
        specialtyRv.setLayoutManager(new LinearLayoutManager(this));
        specialtyRv.setAdapter(specialtyAdapter);
        // 辅助检查
        assistRv.setLayoutManager(new LinearLayoutManager(this));
        assistRv.setAdapter(assistAdapter);
        // Changing the radio button rebuilds the assist groups from the loaded record without a
        // new request.
        assistTypeRg.setOnCheckedChangeListener(this::onAssistTypeChanged);
        // 处方
        recipeRv.setLayoutManager(new LinearLayoutManager(this));
        recipeRv.setAdapter(recipeAdapter);
        // 检验检查
        inspectRv.setLayoutManager(new LinearLayoutManager(this));
        inspectRv.setAdapter(inspectAdapter);
        // 处置记录
        disposalRv.setLayoutManager(new LinearLayoutManager(this));
        disposalRv.setAdapter(disposalAdapter);
        // A tapped disposal row opens either a follow-up web page or the native disposal record
        // screen, by its handle type.
        disposalAdapter.setOnItemClickListener(this::onHandleItemClick);
        // 转诊信息
        referralRv.setLayoutManager(new LinearLayoutManager(this));
        referralRv.setAdapter(referralAdapter);
        // 体格检查
        physiqueRv.setLayoutManager(new LinearLayoutManager(this));
        physiqueRv.setAdapter(physiqueAdapter);
        // Inflated once here but added to the physique adapter only by showPhysiqueHeader, and
        // only when the record has base vital signs.
        physiqueHeader = getLayoutInflater().inflate(R.layout.view_emr_physique_check, null);
        // The share dialog and scroll listener are set up before the load starts, so they exist
        // whenever a callback or a scroll uses them.
        initShareDialog();
        setupScrollListener();
        loadMedicalInfo();
    }

    /**
     * Being sticky, an update posted before this activity registered is still delivered here; the
     * reload itself waits for onResume so it runs once the page is visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMedicalId(EMRUpdMedicalInfoEvent event) {
        // The id is only logged; any update event triggers a full reload of the id held in
        // extraInfo.
        int noSplitFlag = event.getMedicalId();
        Logger.I(TAG + "#getMedicalId：" + noSplitFlag);
        medicalUpdated = true;
        // Removing the sticky event keeps it from being delivered again to later subscribers or on
        // the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnClick({R.id.activity_emr_medical_detail_disposal_rl, R.id.activity_emr_medical_detail_operation_edit_iv, R.id.activity_emr_medical_detail_sure_btn, R.id.activity_emr_medical_detail_choice_btn})
    public void onClick(View view) {
        // The four bound ids are the disposal row, the edit icon, the sure button and the choice
        // button.
        switch (view.getId()) {
            case R.id.activity_emr_medical_detail_disposal_rl:
                showDisposalDialog();
                break;
            // Opens the patient and record editor for the same medical id; an edit there can come
            // back as the sticky update event.
            case R.id.activity_emr_medical_detail_operation_edit_iv:
                EMRPatientCreateExtraInfo mEMRPatientCreateExtraInfo = new EMRPatientCreateExtraInfo();
                mEMRPatientCreateExtraInfo.setMedicalId(extraInfo.getMedicalId());
                getNavigator().toEMRPatientCreate(mEMRPatientCreateExtraInfo);
                break;
            // Needs a loaded record because the patient name, gender and age are copied from it;
            // the medical number is always set to 1 here.
            case R.id.activity_emr_medical_detail_sure_btn:
                if (medicalInfo == null) {
                    return;
                }
                EMRDisposalExtraInfo emrDisposalExtraInfo = new EMRDisposalExtraInfo();
                emrDisposalExtraInfo.setMedicalId(medicalInfo.getMedicalId());
                emrDisposalExtraInfo.setMedicalNo(1);
                emrDisposalExtraInfo.setPatientName(medicalInfo.getPatientBaseInfo().getPatientName());
                emrDisposalExtraInfo.setGender(medicalInfo.getPatientBaseInfo().getGender());
                emrDisposalExtraInfo.setAge(medicalInfo.getPatientBaseInfo().getAge());
                getNavigator().toEMRDisposal(emrDisposalExtraInfo);
                break;
            // Returns the id from extraInfo rather than from medicalInfo, so choosing works even
            // before the load has finished.
            case R.id.activity_emr_medical_detail_choice_btn:
                Intent mIntent = new Intent();
                mIntent.putExtra("extra_data_key_medical_id", extraInfo.getMedicalId());
                setResult(RESULT_OK, mIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume without a new event does not
        // fetch again.
        if (medicalUpdated) {
            medicalUpdated = false;
            loadMedicalInfo();
        }
    }

    /**
     * Fetches the record by the id in extraInfo. On error, or on a null record, it dismisses the
     * dialog and shows a toast; on success it stores the record, binds both headers, the summary
     * and the detail, then buildTabs shows the other sections and dismisses the dialog. onFinish
     * is empty, so every path that ends the load must dismiss the dialog itself.
     */
    private void loadMedicalInfo() {
        loadingDialog = showLoadingDialog(R.string.loading_data);
        EMRRepository.getInstance().getEmrMedical(extraInfo.getMedicalId(), new RequestCallback<EMRMedicalInfo>() {
            @Override
            public void onError(ResponseStatus error) {
                loadingDialog.dismiss();
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(EMRMedicalInfo medicalInfo, ResponseStatus status) {
                if (medicalInfo == null) {
                    ToastUtils.showShort(R.string.load_data_faild);
                    loadingDialog.dismiss();
                    return;
                }
                // The callback parameter shadows the field, so the field is set explicitly; every
                // bind and show helper below reads the field, so this must come first.
                EMRMedicalDetailActivity.this.medicalInfo = medicalInfo;
                // Only the summary header shows the record's creation time; the detail header
                // hides that row.
                bindPatientBaseInfo(summaryPatientHeader, true);
                bindPatientBaseInfo(detailPatientHeader, false);
                showMedicalSummary();
                showMedicalDetail();
                // Must run last: it builds the tabs from the sections that have data and dismisses
                // the loading dialog.
                buildTabs();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fills one patient header. Each field row is hidden when StringUtils.isEmpty holds for its value. The
     * address is province, city, district and street address joined with no separator, so "A",
     * "B", "C", "D" gives "ABCD".
     */
    private void bindPatientBaseInfo(View view, boolean showCreateDt) {
        // The creation-time row is hidden in the detail header and shown in the summary header.
        view.findViewById(R.id.view_emr_patient_base_info_create_dt_ll).setVisibility(showCreateDt ? View.VISIBLE : View.GONE);
        if (showCreateDt) {
            ((TextView) view.findViewById(R.id.view_emr_patient_base_info_create_dt_tv)).setText("病历创建时间：" + medicalInfo.getInsertDt());
        }
        EMRPatientBaseInfo emrPatientBaseInfo = medicalInfo.getPatientBaseInfo();
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_name_tv)).setText(emrPatientBaseInfo.getPatientName());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_name_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getPatientName()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_age_tv)).setText(emrPatientBaseInfo.getAge());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_age_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getAge()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_gender_tv)).setText(emrPatientBaseInfo.getGender());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_gender_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getGender()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_marriage_tv)).setText(emrPatientBaseInfo.getMaritalState());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_marriage_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getMaritalState()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_nationality_tv)).setText(emrPatientBaseInfo.getNationality());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_nationality_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getNationality()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_occupation_tv)).setText(emrPatientBaseInfo.getCareerType());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_occupation_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getCareerType()) ? View.GONE : View.VISIBLE);
        String mAddress = StringUtils.null2Length0(emrPatientBaseInfo.getProvince()) + StringUtils.null2Length0(emrPatientBaseInfo.getCity()) + StringUtils.null2Length0(emrPatientBaseInfo.getDistrict()) + StringUtils.null2Length0(emrPatientBaseInfo.getAddress());
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_address_tv)).setText(mAddress);
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_address_ll)).setVisibility(StringUtils.isEmpty(mAddress) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_phone_tv)).setText(emrPatientBaseInfo.getPhoneNum());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_phone_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getPhoneNum()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_contact_name_tv)).setText(emrPatientBaseInfo.getContactsName());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_contact_name_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getContactsName()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_patient_base_info_contact_phone_tv)).setText(emrPatientBaseInfo.getContactsPhone());
        ((LinearLayout) view.findViewById(R.id.view_emr_patient_base_info_contact_phone_ll)).setVisibility(StringUtils.isEmpty(emrPatientBaseInfo.getContactsPhone()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses one Rect sized to the display for every scroll callback; onScrollChanged hands it to
     * getLocalVisibleRect, which writes the visible region into it, so it acts as a reused buffer.
     */
    private void setupScrollListener() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        Rect visibleRect = new Rect(0, 0, size.x, size.y);
        // NestedScrollView also declares its own setOnScrollChangeListener, so the cast picks the
        // View overload for this lambda.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(visibleRect, view, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * Copies each vararg value, in order, into a new list under one title; for example ("血型", "A")
     * gives a row titled 血型 with the values ["A"]. Every caller in this class passes a single
     * value.
     */
    private EMRMedicalDetailItem buildDetailItem(String title, String... values) {
        EMRMedicalDetailItem detailItem = new EMRMedicalDetailItem();
        detailItem.setTitle(title);
        List<String> valueList = new ArrayList<>();
        for (String value : values) {
            valueList.add(value);
        }
        detailItem.setValues(valueList);
        return detailItem;
    }

    /**
     * Builds the detail list as titled rows in a fixed order, each added only when StringUtils.isEmpty does not
     * hold for its value. Suggestions and surgeries follow as footers, each added only when its
     * list is non-empty.
     */
    private void showMedicalDetail() {
        // Rows are added in the fixed order of the checks below; that order is the order shown on
        // screen.
        EMRMedicalDetailInfo medicalDetail = medicalInfo.getMedicalDetailInfo();
        List<EMRMedicalDetailItem> items = new ArrayList<>();
        if (!StringUtils.isEmpty(medicalDetail.getRepresent())) {
            items.add(buildDetailItem("病史陈述", medicalDetail.getRepresent()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getAllergyHistory())) {
            items.add(buildDetailItem("过敏史", medicalDetail.getAllergyHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getInpatientDt())) {
            items.add(buildDetailItem("入院日期", medicalDetail.getInpatientDt()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getAttendingDt())) {
            items.add(buildDetailItem("就诊日期", medicalDetail.getAttendingDt()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getAttendingComplaint())) {
            items.add(buildDetailItem("主诉", medicalDetail.getAttendingComplaint()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getNowHistory())) {
            items.add(buildDetailItem("现病史", medicalDetail.getNowHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getPastHistory())) {
            items.add(buildDetailItem("既往史", medicalDetail.getPastHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getHealthCondition())) {
            items.add(buildDetailItem("一般健康情况", medicalDetail.getHealthCondition()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getInfectReliable())) {
            items.add(buildDetailItem("传染性标志", medicalDetail.getInfectReliable()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getInfectHistory())) {
            items.add(buildDetailItem("传染史", medicalDetail.getInfectHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getInoculateHistory())) {
            items.add(buildDetailItem("预防接种史", medicalDetail.getInoculateHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getSurgeryHistory())) {
            items.add(buildDetailItem("手术史", medicalDetail.getSurgeryHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getBloodHistory())) {
            items.add(buildDetailItem("输血史", medicalDetail.getBloodHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getPersonalHistory())) {
            items.add(buildDetailItem("个人史", medicalDetail.getPersonalHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getMarriageHistory())) {
            items.add(buildDetailItem("婚育史", medicalDetail.getMarriageHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getMenstrualHistory())) {
            items.add(buildDetailItem("月经史", medicalDetail.getMenstrualHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getFamilyHistory())) {
            items.add(buildDetailItem("家族史", medicalDetail.getFamilyHistory()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getInitialDiag())) {
            items.add(buildDetailItem("初步诊断", medicalDetail.getInitialDiag()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getCorrectionDiag())) {
            items.add(buildDetailItem("修正诊断", medicalDetail.getCorrectionDiag()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getSureDiag())) {
            items.add(buildDetailItem("确认诊断", medicalDetail.getSureDiag()));
        }
        if (!StringUtils.isEmpty(medicalDetail.getReplenishDiag())) {
            items.add(buildDetailItem("补充诊断", medicalDetail.getReplenishDiag()));
        }
        // setNewData replaces the previous record's rows, so a reload does not append to them.
        detailAdapter.setNewData(items);
        // 病历建议
        detailAdapter.removeAllFooterView();
        // Footers were cleared just above, so a reload rebuilds them instead of stacking copies;
        // the suggestion footer is added before the surgery footer and so appears above it.
        if (!CollectionUtils.isEmpty(medicalDetail.getMedicalSuggestInfoList())) {
            View suggestView = getLayoutInflater().inflate(R.layout.view_emr_medical_detail_suggest, null);
            RecyclerView suggestRv = suggestView.findViewById(R.id.activity_emr_medical_detail_suggest_rv);
            suggestRv.setLayoutManager(new LinearLayoutManager(this));
            // A nested list with its own adapter, built from the record's suggestion list on each
            // load.
            EMRMedicalSuggestAdapter suggestAdapter = new EMRMedicalSuggestAdapter(R.layout.item_emr_medical_detail_suggest, medicalDetail.getMedicalSuggestInfoList());
            suggestRv.setAdapter(suggestAdapter);
            detailAdapter.addFooterView(suggestView);
        }
        // 病历手术
        if (!CollectionUtils.isEmpty(medicalDetail.getMedicalSurgeryInfoList())) {
            // Built afresh on every load, like the suggestion footer, from the record's surgery
            // list.
            View surgeryView = getLayoutInflater().inflate(R.layout.view_emr_medical_detail_surgery, null);
            RecyclerView surgeryRv = surgeryView.findViewById(R.id.activity_emr_medical_detail_surgery_rv);
            surgeryRv.setLayoutManager(new LinearLayoutManager(this));
            EMRMedicalSurgeryAdapter surgeryAdapter = new EMRMedicalSurgeryAdapter(R.layout.item_emr_medical_detail_surgery, medicalDetail.getMedicalSurgeryInfoList());
            surgeryRv.setAdapter(surgeryAdapter);
            detailAdapter.addFooterView(surgeryView);
        }
    }

    /**
     * Builds the summary list in a fixed order. Each row is added only when StringUtils.isEmpty does not hold
     * for its value, and the surgery row only when the list is non-empty.
     */
    private void showMedicalSummary() {
        // Rows appear in the order of the checks below; the surgery row sits between the
        // other-diagnosis row and the key-drug row.
        EMRMedicalSummaryInfo medicalSummary = medicalInfo.getMedicalSummaryInfo();
        List<EMRMedicalDetailItem> items = new ArrayList<>();
        if (!StringUtils.isEmpty(medicalSummary.getBloodAbo())) {
            items.add(buildDetailItem("血型", medicalSummary.getBloodAbo()));
        }
        if (!StringUtils.isEmpty(medicalSummary.getSickDt())) {
            items.add(buildDetailItem("发病日期", medicalSummary.getSickDt()));
        }
        if (!StringUtils.isEmpty(medicalSummary.getCureDesc())) {
            items.add(buildDetailItem("就诊原因", medicalSummary.getCureDesc()));
        }
        if (!StringUtils.isEmpty(medicalSummary.getDiagDesc())) {
            items.add(buildDetailItem("主要诊断", medicalSummary.getDiagDesc()));
        }
        if (!StringUtils.isEmpty(medicalSummary.getOtherDiagDesc())) {
            items.add(buildDetailItem("其他诊断", medicalSummary.getOtherDiagDesc()));
        }
        // Each surgery becomes one value of a single row, joined as name, space, date; surgeries
        // named S1 and S2 with dates D1 and D2 give the values ["S1 D1", "S2 D2"].
        if (medicalSummary.getSurgeryList() != null && medicalSummary.getSurgeryList().size() > 0) {
            EMRMedicalDetailItem detailItem = new EMRMedicalDetailItem();
            detailItem.setTitle("手术记录");
            List<String> surgeryValues = new ArrayList<>();
            for (EMRMedicalSurgeryInfo surgery : medicalSummary.getSurgeryList()) {
                surgeryValues.add(surgery.getSurgeryName() + " " + surgery.getSurgeryDt());
            }
            detailItem.setValues(surgeryValues);
            items.add(detailItem);
        }
        if (!StringUtils.isEmpty(medicalSummary.getCruxDrug())) {
            items.add(buildDetailItem("关键药物", medicalSummary.getCruxDrug()));
        }
        // The doctor row needs a creator name; hospital and department are prefixed only when
        // present, each with a trailing space, so hospital H, no department and name N give "H N".
        if (!StringUtils.isEmpty(medicalSummary.getCreateName())) {
            String value = "";
            value += StringUtils.isEmpty(medicalSummary.getCreateHospital()) ? "" : medicalSummary.getCreateHospital() + " ";
            value += StringUtils.isEmpty(medicalSummary.getCreateDepartment()) ? "" : medicalSummary.getCreateDepartment() + " ";
            value += medicalSummary.getCreateName();
            items.add(buildDetailItem("责任医生", value));
        }
        if (!StringUtils.isEmpty(medicalSummary.getPrognosis())) {
            items.add(buildDetailItem("预后情况", medicalSummary.getPrognosis()));
        }
        if (!StringUtils.isEmpty(medicalSummary.getWardDesc())) {
            items.add(buildDetailItem("查房记录", medicalSummary.getWardDesc()));
        }
        // Replaces the previous rows so a reload shows only this record's summary.
        summaryAdapter.setNewData(items);
        // 设置病历建议
        if (medicalInfo.getMedicalSummaryInfo() != null && medicalInfo.getMedicalSummaryInfo().getSuggest() != null) {
            EMRSuggestInfo suggest = medicalInfo.getMedicalSummaryInfo().getSuggest();
            ((TextView) summaryFooter.findViewById(R.id.view_emr_medical_summary_footer_content_tv)).setText(suggest.getSuggest());
            ((TextView) summaryFooter.findViewById(R.id.view_emr_medical_summary_footer_doctor_tv)).setText(suggest.getDoctorName());
            ((TextView) summaryFooter.findViewById(R.id.view_emr_medical_summary_footer_hospital_tv)).setText(suggest.getDoctorHospital());
            ((TextView) summaryFooter.findViewById(R.id.view_emr_medical_summary_footer_date_tv)).setText(suggest.getInsertDt());
            // The footer's more link opens either the follow-up page or the disposal record for
            // this suggestion; see onSummaryMoreClick.
            summaryFooter.findViewById(R.id.view_emr_medical_summary_footer_more_tv).setOnClickListener(this::onSummaryMoreClick);
            // The footer view is reused across loads, so it is removed before adding to keep it
            // from being attached twice.
            summaryAdapter.removeAllFooterView();
            summaryAdapter.addFooterView(summaryFooter);
        }
    }

    /**
     * Fills the vital-signs header from the physique check info. The header is removed first, so a
     * reload does not add it twice. When the base info is empty there is no header and the adapter
     * keeps its top line. Otherwise the header is added and the line is hidden. Each value is
     * shown with its unit appended (cm, kg, ℃, 次/分 or mmHg), and a row is hidden when StringUtils.isEmpty holds
     * for the raw value.
     */
    private void showPhysiqueHeader(View view) {
        physiqueAdapter.removeAllHeaderView();
        if (medicalInfo.getPhysiqueCheckInfo().isBaseInfoEmpty()) {
            physiqueAdapter.setTopLineGone(false);
            return;
        }
        physiqueAdapter.setTopLineGone(true);
        physiqueAdapter.addHeaderView(physiqueHeader);
        EMRPhysiqueCheckInfo check = medicalInfo.getPhysiqueCheckInfo();
        ((TextView) view.findViewById(R.id.view_emr_physique_check_height_tv)).setText(check.getHeight() + "cm");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_height_ll)).setVisibility(StringUtils.isEmpty(check.getHeight()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_weight_tv)).setText(check.getWeight() + "kg");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_weight_ll)).setVisibility(StringUtils.isEmpty(check.getWeight()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_temperature_tv)).setText(check.getTemperature() + "℃");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_temperature_ll)).setVisibility(StringUtils.isEmpty(check.getTemperature()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_breath_tv)).setText(check.getBreath() + "次/分");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_breath_ll)).setVisibility(StringUtils.isEmpty(check.getBreath()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_pulse_tv)).setText(check.getPulse() + "次/分");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_pulse_ll)).setVisibility(StringUtils.isEmpty(check.getPulse()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_systolic_tv)).setText(check.getHypertension() + "mmHg");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_systolic_ll)).setVisibility(StringUtils.isEmpty(check.getHypertension()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.view_emr_physique_check_diastolic_tv)).setText(check.getHypotension() + "mmHg");
        ((LinearLayout) view.findViewById(R.id.view_emr_physique_check_diastolic_ll)).setVisibility(StringUtils.isEmpty(check.getHypotension()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes the section visible again after buildTabs hid it, then shows at most one row, the sign
     * description; with no description the list holds only the header, if any.
     */
    private void showPhysiqueCheck() {
        physiqueRv.setVisibility(View.VISIBLE);
        physiqueTitleLl.setVisibility(View.VISIBLE);
        EMRPhysiqueCheckInfo physiqueCheck = medicalInfo.getPhysiqueCheckInfo();
        List<EMRMedicalDetailItem> items = new ArrayList<>();
        if (!StringUtils.isEmpty(physiqueCheck.getSignDesc())) {
            items.add(buildDetailItem("体格检查", physiqueCheck.getSignDesc()));
        }
        // Replaces the rows left by a previous load.
        physiqueAdapter.setNewData(items);
    }

    /**
     * Only three entries are offered; the other callbacks below are left empty. Each entry is
     * created with the integer id, icon and label given here.
     */
    private void initShareDialog() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(1, R.drawable.ic_share_wei_chat, getString(R.string.share_wei_chat)));
        items.add(new ShareItem(3, R.drawable.ic_share_qq, getString(R.string.share_qq)));
        items.add(new ShareItem(5, R.drawable.ic_share_copy_link, getString(R.string.share_copy_link)));
        shareDialog = new ShareDialog(this, items);
        shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onWeChatClick() {
                // The share content is built when the user taps, so it always uses the record
                // loaded at that moment.
                getShareManager().shareToWeChat(getThisActivity(), buildShareEntity());
            }

            @Override
            public void onQqClick() {
                getShareManager().shareToQQ(getThisActivity(), buildShareEntity());
            }

            @Override
            public void onQqZoneClick() {

            }

            @Override
            public void onWeChatMomentsClick() {

            }

            @Override
            public void onCopyLinkClick() {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                cm.setPrimaryClip(ClipData.newPlainText("Label", medicalInfo.getShareUrl()));
                // The copy entry puts the record's share URL on the clipboard as plain text and
                // confirms with a toast.
                ToastUtils.showShort(R.string.share_link_copied);
            }

            @Override
            public void onSaveImageClick() {

            }
        });
    }

    /**
     * Uses a fixed title, the record's share URL and an empty image URL. The content is the
     * visit-reason prefix plus the summary's cure description, or the prefix alone when that is
     * empty; a description "X" gives "就诊原因：X".
     */
    private ShareEntity buildShareEntity() {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle("示例平台电子病历");
        shareEntity.setUrl(medicalInfo.getShareUrl());
        shareEntity.setImgUrl("");
        shareEntity.setContent("就诊原因：" + (!StringUtils.isEmpty(medicalInfo.getMedicalSummaryInfo().getCureDesc()) ? medicalInfo.getMedicalSummaryInfo().getCureDesc() : ""));
        return shareEntity;
    }

    /**
     * Turns the loaded record into sections and tabs. The summary and detail tabs are always
     * added, with the first one checked; each other section gets its tab and is shown only when
     * its data is present. The tab order follows the page order, which findTabPosition and
     * onScrollChanged rely on. It ends by dismissing the loading dialog.
     */
    private void buildTabs() {
        if (medicalInfo == null) {
            loadingDialog.dismiss();
            return;
        }
        // Tab types 1 and 2 always exist, so a record with no optional data still gets two tabs.
        List<EMRTitleTabItem> titleTabs = new ArrayList<>();
        // 病历概要
        titleTabs.add(new EMRTitleTabItem(1, "病历概要", true));
        // 病历详解
        titleTabs.add(new EMRTitleTabItem(2, "病历详情", false));
        // Every optional section is hidden first, so after a reload only the sections this record
        // has stay visible.
        physiqueRv.setVisibility(View.GONE);
        physiqueTitleLl.setVisibility(View.GONE);
        specialtyRv.setVisibility(View.GONE);
        specialtyTitleLl.setVisibility(View.GONE);
        assistRv.setVisibility(View.GONE);
        assistTitleLl.setVisibility(View.GONE);
        recipeRv.setVisibility(View.GONE);
        recipeTitleLl.setVisibility(View.GONE);
        inspectRv.setVisibility(View.GONE);
        inspectTitleLl.setVisibility(View.GONE);
        disposalRv.setVisibility(View.GONE);
        disposalTitleLl.setVisibility(View.GONE);
        referralRv.setVisibility(View.GONE);
        referralTitleLl.setVisibility(View.GONE);
        // 体格检查
        if (medicalInfo.getPhysiqueCheckInfo() != null && !medicalInfo.getPhysiqueCheckInfo().isEmpty()) {
            titleTabs.add(new EMRTitleTabItem(3, "体格检查", false));
            showPhysiqueHeader(physiqueHeader);
            showPhysiqueCheck();
        }
        // 专科检查
        if (medicalInfo.getDepmatInfoList() != null && medicalInfo.getDepmatInfoList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(4, "专科检查", false));
            showSpecialtyList();
        }
        // 辅助检查
        if (medicalInfo.getAssistCheckList() != null && medicalInfo.getAssistCheckList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(5, "辅助检查", false));
            showAssistCheck();
        }
        // 处方
        if (medicalInfo.getRecipeInfoList() != null && medicalInfo.getRecipeInfoList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(6, "处方", false));
            showRecipeList();
        }
        // 检验检查
        if (medicalInfo.getInspectInfoList() != null && medicalInfo.getInspectInfoList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(7, "检验检查", false));
            showInspectList();
        }
        // 处置记录
        if (medicalInfo.getHandleInfoList() != null && medicalInfo.getHandleInfoList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(8, "治疗处置记录", false));
            showHandleList();
        }
        // 转诊记录
        if (medicalInfo.getReferInfoList() != null && medicalInfo.getReferInfoList().size() > 0) {
            titleTabs.add(new EMRTitleTabItem(9, "转诊记录", false));
            showReferralList();
        }
        // Replaces all tabs at once; the new list has only the first tab checked.
        titleTabAdapter.setNewData(titleTabs);
        // Matches the first tab, which was created checked, so selectTab and onScrollChanged start
        // from position 0.
        selectedTabPosition = 0;
        loadingDialog.dismiss();
    }

    /**
     * Shows the section that buildTabs hid and hands the record's specialty list to the adapter.
     */
    private void showSpecialtyList() {
        specialtyRv.setVisibility(View.VISIBLE);
        specialtyTitleLl.setVisibility(View.VISIBLE);
        specialtyAdapter.setNewData(medicalInfo.getDepmatInfoList());
    }

    private void showAssistCheck() {
        assistRv.setVisibility(View.VISIBLE);
        assistTitleLl.setVisibility(View.VISIBLE);
        // A load always starts with grouping by material, whichever radio button is checked.
        assistAdapter.setNewData(groupAssistByMaterial(medicalInfo.getAssistCheckList()));
    }

    /**
     * Puts material type 1 into a single group titled DICOM at the top. It sorts the rest by
     * ascending material id on a separate list, so the caller's list is left unordered, and groups
     * consecutive equal ids, each titled by the config name of the group's last item. For example,
     * two type-1 items plus other items with ids 3, 1 and 3 give DICOM (2), id 1 (1), id 3 (2). An
     * empty input gives an empty list.
     */
    private List<EMRMedicalAssistInfo> groupAssistByMaterial(List<AuxiliaryMaterialInfo> assistInfoList) {
        List<AuxiliaryMaterialInfo> DICOMList = new ArrayList<>();
        List<AuxiliaryMaterialInfo> assistList = new ArrayList<>();
        for (AuxiliaryMaterialInfo auxiliaryMaterialInfo : assistInfoList) {
            if (auxiliaryMaterialInfo.getMaterialType() == 1) {
                DICOMList.add(auxiliaryMaterialInfo);
            } else {
                assistList.add(auxiliaryMaterialInfo);
            }
        }
        Collections.sort(assistList, EMRMedicalDetailActivity::compareByMaterialId);
        List<EMRMedicalAssistInfo> assistInfos = new ArrayList<>();
        // Only a placeholder; the DICOM branch and the first item of the loop each replace it
        // before use.
        EMRMedicalAssistInfo assistInfo = new EMRMedicalAssistInfo();
        if (!DICOMList.isEmpty()) {
            assistInfo = new EMRMedicalAssistInfo();
            assistInfo.setTitle("DICOM");
            assistInfo.setMaterials(DICOMList);
            assistInfos.add(assistInfo);
        }
        // -1 marks "no group open yet", so material ids are expected never to be -1.
        int oldId = -1;
        int newId;
        for (AuxiliaryMaterialInfo auxiliaryMaterialInfo : assistList) {
            // 将上一个id和当前id进行比较
            newId = auxiliaryMaterialInfo.getMaterialId();
            if (oldId == -1) {
                // 第一条
                assistInfo = new EMRMedicalAssistInfo();
                assistInfo.setMaterials(new ArrayList<>());
                assistInfo.setTitle(auxiliaryMaterialInfo.getMaterialCfgName());
                assistInfo.getMaterials().add(auxiliaryMaterialInfo);
            } else if (oldId == newId) {
                // 相等则塞进资料里
                assistInfo.setTitle(auxiliaryMaterialInfo.getMaterialCfgName());
                assistInfo.getMaterials().add(auxiliaryMaterialInfo);
            } else {
                // 不等说明有新的类型资料生成
                assistInfos.add(assistInfo);
                assistInfo = new EMRMedicalAssistInfo();
                assistInfo.setMaterials(new ArrayList<>());
                assistInfo.setTitle(auxiliaryMaterialInfo.getMaterialCfgName());
                assistInfo.getMaterials().add(auxiliaryMaterialInfo);
            }
            oldId = newId;
        }
        // The last open group is added only when there was at least one non-DICOM item; otherwise
        // the placeholder is dropped.
        if (!assistList.isEmpty()) {
            assistInfos.add(assistInfo);
        }
        return assistInfos;
    }

    /**
     * Sorts the caller's list in place, newest first, so the record's assist list stays in date
     * order afterwards. Groups consecutive items that share a key: the first 10 characters of the
     * material date, or "0" when the date is empty. Each group is titled by its key; items keyed
     * A, A, B with A later than B give the groups A (2) and B (1).
     */
    private List<EMRMedicalAssistInfo> groupAssistByDate(List<AuxiliaryMaterialInfo> assistInfoList) {
        Collections.sort(assistInfoList, EMRMedicalDetailActivity::compareByDate);
        List<EMRMedicalAssistInfo> assistInfos = new ArrayList<>();
        EMRMedicalAssistInfo assistInfo = null;
        String oldDate = "";
        String newDate;
        for (AuxiliaryMaterialInfo auxiliaryMaterialInfo : assistInfoList) {
            // 将上一个日期和当前日期进行比较
            newDate = !TextUtils.isEmpty(auxiliaryMaterialInfo.getMaterialDt()) ? auxiliaryMaterialInfo.getMaterialDt().substring(0, 10) : "0";
            // Keys are never empty, because a missing date becomes "0", so an empty oldDate can
            // only mean the first item.
            if (TextUtils.isEmpty(oldDate)) {
                // 第一条
                assistInfo = new EMRMedicalAssistInfo();
                assistInfo.setMaterials(new ArrayList<>());
                assistInfo.setTitle(newDate);
                assistInfo.getMaterials().add(auxiliaryMaterialInfo);
            } else {
                if (TextUtils.equals(oldDate, newDate)) {
                    // 相等则塞进资料里
                    if (assistInfo != null) {
                        assistInfo.setTitle(newDate);
                        assistInfo.getMaterials().add(auxiliaryMaterialInfo);
                    }
                } else {
                    // 不等说明有新的类型资料生成
                    if (TextUtils.equals(oldDate, newDate)) {
                        continue;
                    }
                    // A new key closes the current group and starts the next one with this item.
                    assistInfos.add(assistInfo);
                    assistInfo = new EMRMedicalAssistInfo();
                    assistInfo.setMaterials(new ArrayList<>());
                    assistInfo.setTitle(newDate);
                    assistInfo.getMaterials().add(auxiliaryMaterialInfo);
                }
            }
            // Remembered for the next comparison; all items with one key sit together because of
            // the sort.
            oldDate = newDate;
        }
        // The last group is still open after the loop and is added here.
        assistInfos.add(assistInfo);
        return assistInfos;
    }

    /**
     * Turns the yyyy-MM-dd prefix into an 8-digit yyyyMMdd number, so numeric order matches date
     * order; the prefix must contain only digits and dashes or Integer.valueOf throws. A missing
     * date counts as 0 and sorts last. It returns -1 when x is later, which makes the sort newest
     * first.
     */
    private static int compareByDate(AuxiliaryMaterialInfo x, AuxiliaryMaterialInfo y) {
        int result = 0;
        int oldDate = !TextUtils.isEmpty(x.getMaterialDt()) ? Integer.valueOf(x.getMaterialDt().substring(0, 10).replace("-", "")) : 0;
        int newDate = !TextUtils.isEmpty(y.getMaterialDt()) ? Integer.valueOf(y.getMaterialDt().substring(0, 10).replace("-", "")) : 0;
        if (oldDate != newDate) {
            result = oldDate > newDate ? -1 : 1;
        }
        return result;
    }

    /**
     * Orders by ascending material id and returns 0 for equal ids, so Collections.sort, being
     * stable, keeps equal-id items in input order.
     */
    private static int compareByMaterialId(AuxiliaryMaterialInfo x, AuxiliaryMaterialInfo y) {
        int result = 0;
        int oldId = x.getMaterialId();
        int newId = y.getMaterialId();
        if (oldId != newId) {
            result = oldId > newId ? 1 : -1;
        }
        return result;
    }

    /**
     * Each show helper makes its section visible after buildTabs hid it and passes the record's
     * list straight to the adapter.
     */
    private void showRecipeList() {
        recipeRv.setVisibility(View.VISIBLE);
        recipeTitleLl.setVisibility(View.VISIBLE);
        recipeAdapter.setNewData(medicalInfo.getRecipeInfoList());
    }

    private void showInspectList() {
        inspectRv.setVisibility(View.VISIBLE);
        inspectTitleLl.setVisibility(View.VISIBLE);
        inspectAdapter.setNewData(medicalInfo.getInspectInfoList());
    }

    private void showReferralList() {
        referralRv.setVisibility(View.VISIBLE);
        referralTitleLl.setVisibility(View.VISIBLE);
        referralAdapter.setNewData(medicalInfo.getReferInfoList());
    }

    /**
     * Rows of this list are tappable; onHandleItemClick routes each one by its handle type.
     */
    private void showHandleList() {
        disposalRv.setVisibility(View.VISIBLE);
        disposalTitleLl.setVisibility(View.VISIBLE);
        List<EMRMedicalHandleInfo> emrMedicalHandleInfoList = medicalInfo.getHandleInfoList();
        disposalAdapter.setNewData(emrMedicalHandleInfoList);
    }

    /**
     * Adapter click callback; it only forwards to selectTab.
     */
    private void onTabItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(adapter, position);
    }

    /**
     * Does nothing when the tapped tab is already checked. Otherwise it scrolls the page so the
     * section view's top offset within its parent becomes the scroll position, then moves the
     * check mark. The summary section scrolls to its list, the other sections to their title rows.
     */
    private void selectTab(BaseQuickAdapter adapter, int position) {
        if (position == selectedTabPosition) {
            return;
        }
        EMRTitleTabItem item = (EMRTitleTabItem) adapter.getItem(position);
        switch (item.getType()) {
            case 1:
                scrollView.scrollTo(0, summaryRv.getTop());
                break;
            case 2:
                scrollView.scrollTo(0, detailTitleLl.getTop());
                break;
            case 3:
                scrollView.scrollTo(0, physiqueTitleLl.getTop());
                break;
            case 4:
                scrollView.scrollTo(0, specialtyTitleLl.getTop());
                break;
            case 5:
                scrollView.scrollTo(0, assistTitleLl.getTop());
                break;
            case 6:
                scrollView.scrollTo(0, recipeTitleLl.getTop());
                break;
            case 7:
                scrollView.scrollTo(0, inspectTitleLl.getTop());
                break;
            case 8:
                scrollView.scrollTo(0, disposalTitleLl.getTop());
                break;
            case 9:
                scrollView.scrollTo(0, referralTitleLl.getTop());
                break;
        }
        // Unchecks the old tab and checks the new one, then redraws the whole strip so both items
        // update.
        EMRTitleTabItem lastItem = (EMRTitleTabItem) adapter.getData().get(selectedTabPosition);
        lastItem.setChecked(false);
        EMRTitleTabItem currentItem = (EMRTitleTabItem) adapter.getData().get(position);
        currentItem.setChecked(true);
        adapter.notifyDataSetChanged();
        // Recorded so later taps and scroll events compare against the new tab.
        selectedTabPosition = position;
    }

    /**
     * Linear search for the tab with this section type; for tabs of types [1, 2, 5, 8], type 8
     * gives 3. A type with no tab gives 0, the summary tab.
     */
    private int findTabPosition(int type) {
        List<EMRTitleTabItem> items = titleTabAdapter.getData();
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            EMRTitleTabItem item = items.get(i);
            if (item.getType() == type) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Checks the section lists in page order and picks the first whose recycler has any visible
     * part, so summary wins while any of it is on screen. The matching tab index replaces the
     * checked tab, and the strip is scrolled so the tab stays in view. When no list is visible the
     * position falls back to 0.
     */
    private void onScrollChanged(Rect scrollBounds, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Logger.D("当前横向滑动的距离:" + scrollX + " 当前垂直滑动的距离:" + scrollY + " 上一次停止后横向滑动的距离:" + oldScrollX + " 上一次停止后垂直滑动的距离:" + oldScrollY);
        Logger.D("详情标题:" + detailTitleLl.getTop() + " 体格检查标题:" + physiqueTitleLl.getTop());
        int position = 0;
        if (summaryRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(1);
        } else if (detailRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(2);
        } else if (physiqueRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(3);
        } else if (specialtyRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(4);
        } else if (assistRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(5);
        } else if (recipeRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(6);
        } else if (inspectRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(7);
        } else if (disposalRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(8);
        } else if (referralRv.getLocalVisibleRect(scrollBounds)) {
            position = findTabPosition(9);
        }

        Logger.I("position:" + position + ". selectPostion:" + selectedTabPosition);

        // Skips redrawing while the visible section is unchanged, which is the case for most
        // scroll events.
        if (position == selectedTabPosition) {
            return;
        }
        EMRTitleTabItem lastItem = titleTabAdapter.getData().get(selectedTabPosition);
        lastItem.setChecked(false);
        EMRTitleTabItem currentItem = titleTabAdapter.getData().get(position);
        currentItem.setChecked(true);
        titleTabAdapter.notifyDataSetChanged();
        selectedTabPosition = position;
        // Keeps the newly checked tab visible when the strip is wider than the screen.
        titleTabsRv.scrollToPosition(position);
    }

    /**
     * Handle type 4 opens a web page titled 随访, with handle_id and user_id appended as query
     * parameters, for example base?handle_id=12&user_id=34. Any other type opens the native
     * disposal record screen for the same handle id.
     */
    private void onSummaryMoreClick(View view) {
        if (medicalInfo.getMedicalSummaryInfo().getSuggest().getHandleType() == 4) {
            StringBuilder stringBuilder = new StringBuilder(ServerConfig.getFollowupDetailUrl());
            stringBuilder.append("?");
            stringBuilder.append("handle_id=").append(medicalInfo.getMedicalSummaryInfo().getSuggest().getHandleId());
            stringBuilder.append("&user_id=").append(userInfo.getUserInfo().getUserId());
            BrowserActivity.startBrowserActivity(getThisActivity(), stringBuilder.toString(), "随访");
        } else {
            EMRDisposalRecordExtraInfo mEMRDisposalRecordExtraInfo = new EMRDisposalRecordExtraInfo();
            mEMRDisposalRecordExtraInfo.setHandleId(medicalInfo.getMedicalSummaryInfo().getSuggest().getHandleId());
            getNavigator().toEMRDisposalRecord(mEMRDisposalRecordExtraInfo);
        }
    }

    /**
     * In choice mode the right button shows an edit icon, so it opens the editor; otherwise
     * sharing needs a loaded record and shows a toast until there is one.
     */
    private void onShareClick(View view) {
        if (extraInfo.isChoice()) {
            EMRPatientCreateExtraInfo mEMRPatientCreateExtraInfo = new EMRPatientCreateExtraInfo();
            mEMRPatientCreateExtraInfo.setMedicalId(extraInfo.getMedicalId());
            getNavigator().toEMRPatientCreate(mEMRPatientCreateExtraInfo);
        } else {
            if (medicalInfo == null) {
                ToastUtils.showShort("未获取到病历数据，无法分享！");
                return;
            }
            shareDialog.show();
        }
    }

    /**
     * The by-type radio button selects grouping by material; every other id selects grouping by
     * date. Both rebuild from the record's list.
     */
    private void onAssistTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_emr_assist_check_by_type_rb) {
            assistAdapter.setNewData(groupAssistByMaterial(medicalInfo.getAssistCheckList()));
        } else {
            assistAdapter.setNewData(groupAssistByDate(medicalInfo.getAssistCheckList()));
        }
    }

    /**
     * Uses the same routing as onSummaryMoreClick, but takes the handle from the tapped disposal
     * row.
     */
    private void onHandleItemClick(BaseQuickAdapter adapter, View view, int position) {
        EMRMedicalHandleInfo handleInfo = (EMRMedicalHandleInfo) adapter.getItem(position);
        if (handleInfo.getHandleType() == 4) {
            StringBuilder stringBuilder = new StringBuilder(ServerConfig.getFollowupDetailUrl());
            stringBuilder.append("?");
            stringBuilder.append("handle_id=").append(handleInfo.getHandleId());
            stringBuilder.append("&user_id=").append(userInfo.getUserInfo().getUserId());
            BrowserActivity.startBrowserActivity(getThisActivity(), stringBuilder.toString(), "随访");
        } else {
            EMRDisposalRecordExtraInfo mEMRDisposalRecordExtraInfo = new EMRDisposalRecordExtraInfo();
            mEMRDisposalRecordExtraInfo.setHandleId(handleInfo.getHandleId());
            getNavigator().toEMRDisposalRecord(mEMRDisposalRecordExtraInfo);
        }
    }

    /**
     * Each dialog choice copies the record's id and patient fields into the extra, with the
     * medical number fixed at 1 and the chosen type. Types 1 to 3 open native screens; type 4
     * first loads the duty clinic items.
     */
    private void showDisposalDialog() {
        EMRDisposalDialog mEMRDisposalDialog = EMRDisposalDialog.newInstance();
        mEMRDisposalDialog.setOnDisposalListener(new EMRDisposalDialog.OnDisposalListener() {
            @Override
            public void onSelect(int type) {
                EMRDisposalExtraInfo emrDisposalExtraInfo = new EMRDisposalExtraInfo();
                emrDisposalExtraInfo.setMedicalId(medicalInfo.getMedicalId());
                emrDisposalExtraInfo.setMedicalNo(1);
                emrDisposalExtraInfo.setPatientName(medicalInfo.getPatientBaseInfo().getPatientName());
                emrDisposalExtraInfo.setGender(medicalInfo.getPatientBaseInfo().getGender());
                emrDisposalExtraInfo.setAge(medicalInfo.getPatientBaseInfo().getAge());
                emrDisposalExtraInfo.setHandleType(type);
                switch (type) {
                    case 1:
                        getNavigator().toEMRReferral(emrDisposalExtraInfo);
                        break;
                    case 2:
                        getNavigator().toEMRTreatment(emrDisposalExtraInfo);
                        break;
                    case 3:
                        getNavigator().toEMROtherDisposal(emrDisposalExtraInfo);
                        break;
                    case 4:
                        loadDutyClinicItems();
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Shown through the support fragment manager with an empty tag.
        mEMRDisposalDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Uses its own progress dialog, dismissed in onFinish, so the loading dialog field is
     * untouched. On error or an empty list it opens the follow-up page with item id 0; otherwise
     * it lets the user pick an item.
     */
    private void loadDutyClinicItems() {
        ProgressDialog mProgressDialog = showLoadingDialog(R.string.loading_data);
        EMRRepository.getInstance().listDutyClinicItems(new RequestCallback<List<EMRDutyClinicItemInfo>>() {
            @Override
            public void onError(ResponseStatus error) {
                openItemBrowser(0);
            }

            @Override
            public void onSuccess(List<EMRDutyClinicItemInfo> emrDutyClinicItemInfos, ResponseStatus status) {
                if (emrDutyClinicItemInfos == null || emrDutyClinicItemInfos.size() == 0) {
                    openItemBrowser(0);
                } else {
                    showDutyPicker(emrDutyClinicItemInfos);
                }
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Item names are added in list order, so the picker's first-column index maps back to the same
     * element of emrDutyClinicItemInfos.
     */
    private void showDutyPicker(List<EMRDutyClinicItemInfo> emrDutyClinicItemInfos) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < emrDutyClinicItemInfos.size(); i++) {
            items.add(emrDutyClinicItemInfos.get(i).getItemName());
        }
        //条件选择器
        OptionsPickerView pvOptions;
        // Only the first column is set below, so the selection callback uses only options1.
        pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> onDutyItemSelected(emrDutyClinicItemInfos, options1, option2, options3, v))
                .build();
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    /**
     * Looks up the chosen item by the first-column index and opens the follow-up page with its id.
     */
    private void onDutyItemSelected(List<EMRDutyClinicItemInfo> emrDutyClinicItemInfos, int options1, int option2, int options3, View v) {
        EMRDutyClinicItemInfo emrDutyClinicItemInfo = emrDutyClinicItemInfos.get(options1);
        openItemBrowser(emrDutyClinicItemInfo.getItemId());
    }

    /**
     * Builds the add-follow-up page URL from the record, the item id and the session user, with
     * index always 1. Numbers are appended as they are, while name, gender and age go through
     * Uri.encode; medical id 7, item 0, user 9 and name "A B" give
     * ?medical_id=7&item_id=0&user_id=9&index=1&patient_name=A%20B and so on.
     */
    private void openItemBrowser(int itemId) {
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getAddFollowupUrl());
        stringBuilder.append("?");
        stringBuilder.append("medical_id=").append(medicalInfo.getMedicalId());
        stringBuilder.append("&item_id=").append(itemId);
        stringBuilder.append("&user_id=").append(userInfo.getUserInfo().getUserId());
        stringBuilder.append("&index=").append(1);
        // Encoding keeps spaces, ampersands and non-ASCII text in these fields from breaking the
        // query string.
        stringBuilder.append("&patient_name=").append(Uri.encode(medicalInfo.getPatientBaseInfo().getPatientName()));
        stringBuilder.append("&gender_str=").append(Uri.encode(medicalInfo.getPatientBaseInfo().getGender()));
        stringBuilder.append("&age=").append(Uri.encode(medicalInfo.getPatientBaseInfo().getAge()));
        BrowserActivity.startBrowserActivity(getThisActivity(), stringBuilder.toString(), "随访");
    }
}
