/*
 * Shows one medical-record disposal entry as a read-only page. The entry is fetched by the handle
 * id that arrives in the launching Intent. initDatas reads that extra and builds an empty
 * suggestion adapter, which initViews relies on when it hides all three record sections, attaches
 * the suggestion list and starts the request. On success the response is kept in detailInfo, and
 * its handle type picks at most one section (consultation, ward round or revisit) to fill and
 * retitle the action bar; the suggestion list is filled afterwards. Tapping a material thumbnail
 * opens a picture browser over the whole material list, starting at the tapped item.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRHandleDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalRecordExtraInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRHandleSuggestAdapter;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMaterialAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.config.ServerConfig;

/**
 * 处置记录-查看处置记录
 */
public class EMRDisposalRecordActivity extends NewBaseActivity {
    /**
     * Launch payload read in initDatas; only its handle id is used, as the key for the detail
     * request in loadDisposalDetail. If the Intent lacks this extra the field stays null, and
     * loadDisposalDetail throws a NullPointerException on getHandleId.
     */
    private EMRDisposalRecordExtraInfo extraInfo;

    /**
     * Only the fill method of the section being shown retitles it, so for an unrecognised handle
     * type it keeps whatever title the layout gives it.
     */
    @FindViewById(R.id.activity_emr_disposal_record_actionbar)
    private AppActionBar actionBar;

    /**
     * Consultation block. It is hidden in initViews and made visible only by fillConsultRecord.
     * Each *_ll row below wraps its *_tv value and is set to GONE when that value is empty, so
     * missing fields leave no bare labels.
     */
    @FindViewById(R.id.activity_emr_disposal_record_consult_ll)
    private LinearLayout consultLayout;// 会诊部分
    @FindViewById(R.id.activity_emr_disposal_record_consult_type_ll)
    private LinearLayout consultTypeLayout;// 会诊类型
    @FindViewById(R.id.activity_emr_disposal_record_consult_type_tv)
    private TextView consultTypeText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_dt_ll)
    private LinearLayout consultDtLayout;// 会诊时间
    @FindViewById(R.id.activity_emr_disposal_record_consult_dt_tv)
    private TextView consultDtText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_apply_doctor_ll)
    private LinearLayout consultApplyDoctorLayout;// 申请会诊医生
    @FindViewById(R.id.activity_emr_disposal_record_consult_apply_doctor_tv)
    private TextView consultApplyDoctorText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_doctor_ll)
    private LinearLayout consultDoctorLayout;// 会诊医生
    @FindViewById(R.id.activity_emr_disposal_record_consult_doctor_tv)
    private TextView consultDoctorText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_appeal_ll)
    private LinearLayout consultAppealLayout;// 会诊诉求
    @FindViewById(R.id.activity_emr_disposal_record_consult_appeal_tv)
    private TextView consultAppealText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_summary_ll)
    private LinearLayout consultSummaryLayout;// 病情摘要
    @FindViewById(R.id.activity_emr_disposal_record_consult_summary_tv)
    private TextView consultSummaryText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_assist_check_result_ll)
    private LinearLayout consultAssistCheckResultLayout;// 辅助检查结果
    @FindViewById(R.id.activity_emr_disposal_record_consult_assist_check_result_tv)
    private TextView consultAssistCheckResultText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_diagnostic_ll)
    private LinearLayout consultDiagnosticLayout;// 确认诊断
    @FindViewById(R.id.activity_emr_disposal_record_consult_diagnostic_tv)
    private TextView consultDiagnosticText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_diag_process_ll)
    private LinearLayout consultDiagProcessLayout;// 诊疗意见
    @FindViewById(R.id.activity_emr_disposal_record_consult_diag_process_tv)
    private TextView consultDiagProcessText;
    @FindViewById(R.id.activity_emr_disposal_record_consult_material_ll)
    private LinearLayout consultMaterialLayout;// 相关资料
    /**
     * Consultation material thumbnails; an adapter and grid manager are attached only when the
     * record carries at least one material.
     */
    @FindViewById(R.id.activity_emr_disposal_record_consult_material_rv)
    private RecyclerView consultMaterialList;

    /**
     * Container for the opinion list. fillSuggestions is the only code that makes it visible, and
     * it does so only when the response holds at least one suggestion; otherwise it keeps its
     * layout-defined visibility.
     */
    @FindViewById(R.id.activity_emr_disposal_record_suggest_ll)
    private LinearLayout suggestLayout;// 相关意见
    /**
     * Bound to suggestAdapter in initViews with a vertical LinearLayoutManager, before any data
     * has arrived.
     */
    @FindViewById(R.id.activity_emr_disposal_record_doctor_opinion_rv)
    private RecyclerView doctorOpinionList;

    /**
     * Ward-round block, filled by fillRoundsRecord with the same scheme of hiding empty rows as
     * the consultation block.
     */
    @FindViewById(R.id.activity_emr_disposal_record_rounds_ll)
    private LinearLayout roundsLayout;// 查房部分
    @FindViewById(R.id.activity_emr_disposal_record_rounds_dt_ll)
    private LinearLayout roundsDtLayout;// 查房时间
    @FindViewById(R.id.activity_emr_disposal_record_rounds_dt_tv)
    private TextView roundsDtText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_doctor_ll)
    private LinearLayout roundsDoctorLayout;// 查房医生
    @FindViewById(R.id.activity_emr_disposal_record_rounds_doctor_tv)
    private TextView roundsDoctorText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_record_ll)
    private LinearLayout roundsRecordLayout;// 查房记录
    @FindViewById(R.id.activity_emr_disposal_record_rounds_record_tv)
    private TextView roundsRecordText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_coincidence_ll)
    private LinearLayout roundsCoincidenceLayout;// 诊断/治疗符合情况
    @FindViewById(R.id.activity_emr_disposal_record_rounds_coincidence_tv)
    private TextView roundsCoincidenceText;
    /**
     * The treatment-agreement text has no row of its own; it shares roundsCoincidenceLayout with
     * roundsCoincidenceText, and each of the two texts is hidden separately.
     */
    @FindViewById(R.id.activity_emr_disposal_record_rounds_treat_tv)
    private TextView roundsTreatText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_advice_ll)
    private LinearLayout roundsAdviceLayout;// 医嘱
    @FindViewById(R.id.activity_emr_disposal_record_rounds_advice_tv)
    private TextView roundsAdviceText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_plan_ll)
    private LinearLayout roundsPlanLayout;// 治疗方案
    @FindViewById(R.id.activity_emr_disposal_record_rounds_plan_tv)
    private TextView roundsPlanText;
    /**
     * The signing name and the signing time below are toggled as single TextViews rather than
     * through a wrapping row.
     */
    @FindViewById(R.id.activity_emr_disposal_record_rounds_sign_doctor_name_tv)
    private TextView roundsSignDoctorNameText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_sign_dt_tv)
    private TextView roundsSignDtText;
    @FindViewById(R.id.activity_emr_disposal_record_rounds_material_ll)
    private LinearLayout roundsMaterialLayout;// 相关资料
    @FindViewById(R.id.activity_emr_disposal_record_rounds_material_rv)
    private RecyclerView roundsMaterialList;

    @FindViewById(R.id.activity_emr_disposal_record_revisit_ll)
    private LinearLayout revisitLayout;// 复诊部分
    /**
     * In the revisit block the cure-type TextView itself is hidden when empty, whereas the
     * consultation block hides consultTypeLayout.
     */
    @FindViewById(R.id.activity_emr_disposal_record_revisit_cure_type_tv)
    private TextView revisitCureTypeText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_dt_ll)
    private LinearLayout revisitDtLayout;// 复诊时间
    @FindViewById(R.id.activity_emr_disposal_record_revisit_dt_tv)
    private TextView revisitDtText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_apply_doctor_ll)
    private LinearLayout revisitApplyDoctorLayout;// 申请医生
    @FindViewById(R.id.activity_emr_disposal_record_revisit_apply_doctor_tv)
    private TextView revisitApplyDoctorText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_doctor_ll)
    private LinearLayout revisitDoctorLayout;// 复诊医生
    @FindViewById(R.id.activity_emr_disposal_record_revisit_doctor_tv)
    private TextView revisitDoctorText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_appeal_ll)
    private LinearLayout revisitAppealLayout;// 就诊诉求
    @FindViewById(R.id.activity_emr_disposal_record_revisit_appeal_tv)
    private TextView revisitAppealText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_summary_ll)
    private LinearLayout revisitSummaryLayout;// 病情摘要
    @FindViewById(R.id.activity_emr_disposal_record_revisit_summary_tv)
    private TextView revisitSummaryText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_assist_check_result_ll)
    private LinearLayout revisitAssistCheckResultLayout;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_assist_check_result_tv)
    private TextView revisitAssistCheckResultText;// 辅助检查结果
    @FindViewById(R.id.activity_emr_disposal_record_revisit_diagnostic_ll)
    private LinearLayout revisitDiagnosticLayout;// 确认诊断
    @FindViewById(R.id.activity_emr_disposal_record_revisit_diagnostic_tv)
    private TextView revisitDiagnosticText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_diag_process_ll)
    private LinearLayout revisitDiagProcessLayout;// 诊疗意见
    @FindViewById(R.id.activity_emr_disposal_record_revisit_diag_process_tv)
    private TextView revisitDiagProcessText;
    @FindViewById(R.id.activity_emr_disposal_record_revisit_material_ll)
    private LinearLayout revisitMaterialLayout;// 相关资料
    /**
     * Revisit material grid; unlike the other two blocks, it gets its adapter whether or not the
     * list has items.
     */
    @FindViewById(R.id.activity_emr_disposal_record_revisit_material_rv)
    private RecyclerView revisitMaterialList;


    /**
     * Created with an empty list in initDatas so initViews can attach it straight away;
     * fillSuggestions later swaps in the response's list through setNewData.
     */
    private EMRHandleSuggestAdapter suggestAdapter;//处置意见适配器

    /**
     * Item-click handler for the consultation grid; adapter and view are not used, and position is
     * the tapped index. It rebuilds two parallel lists from detailInfo's material list: the raw
     * material paths, and the same paths prefixed with ServerConfig.getDfs3035Base(). Both lists
     * and the index go to FirstJourneyPicBrowseActivity. The index lines up with the lists because
     * the grid adapter was built from this same getMaterialList() result.
     */
    private void openConsultPictures(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> rotatePicList = new ArrayList<>();
        ArrayList<String> picList = new ArrayList<>();
        // detailInfo is non-null here, because this handler is registered only inside a fill
        // method, and those run only after onSuccess has stored the response.
        for (AuxiliaryMaterialInfo info : detailInfo.getMaterialList()) {
            rotatePicList.add(info.getMaterialPic());
            // Plain concatenation: a base of "B" and a path of "p/1.jpg" give "Bp/1.jpg", so any
            // separating slash has to come from the base or the path.
            picList.add(ServerConfig.getDfs3035Base() + info.getMaterialPic());
        }
        Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", rotatePicList);
        intent.putExtra("extra_data_key_server_url", picList);
        intent.putExtra("extra_data_key_index", position);
        startActivity(intent);
    }

    /**
     * Click handler for the revisit grid; it builds the same raw and prefixed lists from
     * detailInfo's material list and launches the browser at the tapped index.
     */
    private void openRevisitPictures(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> rotatePicList = new ArrayList<>();
        ArrayList<String> picList = new ArrayList<>();
        for (AuxiliaryMaterialInfo info : detailInfo.getMaterialList()) {
            rotatePicList.add(info.getMaterialPic());
            picList.add(ServerConfig.getDfs3035Base() + info.getMaterialPic());
        }
        Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", rotatePicList);
        intent.putExtra("extra_data_key_server_url", picList);
        intent.putExtra("extra_data_key_index", position);
        startActivity(intent);
    }

    /**
     * Click handler for the ward-round grid; it builds the same two lists and extras as the other
     * handlers, with position as the starting index.
     */
    private void openRoundsPictures(BaseQuickAdapter adapter, View view, int position) {
        ArrayList<String> rotatePicList = new ArrayList<>();
        ArrayList<String> picList = new ArrayList<>();
        for (AuxiliaryMaterialInfo info : detailInfo.getMaterialList()) {
            rotatePicList.add(info.getMaterialPic());
            picList.add(ServerConfig.getDfs3035Base() + info.getMaterialPic());
        }
        Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", rotatePicList);
        intent.putExtra("extra_data_key_server_url", picList);
        intent.putExtra("extra_data_key_index", position);
        startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_emr_disposal_record;
    }

    @Override
    protected void initDatas() {
        // The cast throws ClassCastException if the caller stored a different Serializable under
        // this key.
        extraInfo = (EMRDisposalRecordExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // The adapter starts with an empty list and is filled later by fillSuggestions.
        suggestAdapter = new EMRHandleSuggestAdapter(R.layout.item_emr_disposal_opinion, new ArrayList<>());
    }

    @Override
    protected void initViews() {
        // All three sections start hidden and the response reveals at most one of them. After a
        // failed load, or with an unrecognised handle type, the page therefore shows only the
        // action bar and possibly the suggestions.
        consultLayout.setVisibility(View.GONE);
        roundsLayout.setVisibility(View.GONE);
        revisitLayout.setVisibility(View.GONE);

        doctorOpinionList.setLayoutManager(new LinearLayoutManager(this));
        doctorOpinionList.setAdapter(suggestAdapter);

        // The request is started only after the opinion list has its adapter, so fillSuggestions
        // always has a bound list to feed.
        loadDisposalDetail();
    }

    /**
     * Consultation view: shows the block, sets the title, then sets each text and hides its row
     * when the text is empty. The applicant and consulting-doctor lines are each composed from
     * hospital, department and name, and any empty part is skipped.
     */
    private void fillConsultRecord() {
        consultLayout.setVisibility(View.VISIBLE);
        actionBar.setTitle("会诊记录");

        consultTypeText.setText(detailInfo.getCureTypeDesc());
        consultTypeLayout.setVisibility(StringUtils.isEmpty(detailInfo.getCureTypeDesc()) ? View.GONE : View.VISIBLE);

        consultDtText.setText(detailInfo.getWardDt());
        consultDtLayout.setVisibility(StringUtils.isEmpty(detailInfo.getWardDt()) ? View.GONE : View.VISIBLE);

        // Example: hospital "H", empty department and name "Wang" give "H Wang医生"; the empty
        // department adds nothing, not even its space. If all three parts are empty the result is
        // "" and the row below is hidden.
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(detailInfo.getApplyHospitalName()) ? "" : detailInfo.getApplyHospitalName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getApplyDepartmentName()) ? "" : detailInfo.getApplyDepartmentName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getApplyUname()) ? "" : detailInfo.getApplyUname() + "医生");
        consultApplyDoctorText.setText(sb.toString());
        consultApplyDoctorLayout.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);

        // A fresh builder for the consulting doctor, so the applicant text does not carry over
        // into this line.
        sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorHospitalName()) ? "" : detailInfo.getDoctorHospitalName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorDepartmentName()) ? "" : detailInfo.getDoctorDepartmentName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorName()) ? "" : detailInfo.getDoctorName() + "医生");
        consultDoctorText.setText(sb.toString());
        consultDoctorLayout.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);

        consultAppealText.setText(detailInfo.getConsultAppeal());
        consultAppealLayout.setVisibility(StringUtils.isEmpty(detailInfo.getConsultAppeal()) ? View.GONE : View.VISIBLE);

        consultSummaryText.setText(detailInfo.getPatientIllness());
        consultSummaryLayout.setVisibility(StringUtils.isEmpty(detailInfo.getPatientIllness()) ? View.GONE : View.VISIBLE);

        consultAssistCheckResultText.setText(detailInfo.getAuxiliaryDesc());
        consultAssistCheckResultLayout.setVisibility(StringUtils.isEmpty(detailInfo.getAuxiliaryDesc()) ? View.GONE : View.VISIBLE);

        consultDiagnosticText.setText(detailInfo.getDiagName());
        consultDiagnosticLayout.setVisibility(StringUtils.isEmpty(detailInfo.getDiagName()) ? View.GONE : View.VISIBLE);

        consultDiagProcessText.setText(detailInfo.getDiagProcess());
        consultDiagProcessLayout.setVisibility(StringUtils.isEmpty(detailInfo.getDiagProcess()) ? View.GONE : View.VISIBLE);

        // When there are no materials the method ends here, so neither the material row nor the
        // grid is touched.
        if (detailInfo.getMaterialList() == null || detailInfo.getMaterialList().size() == 0)
            return;
        // Past the guard the list holds at least one item, so this always evaluates to VISIBLE.
        consultMaterialLayout.setVisibility(CollectionUtils.isEmpty(detailInfo.getMaterialList()) ? View.GONE : View.VISIBLE);
        EMRMaterialAdapter consultMaterialAdapter = new EMRMaterialAdapter(R.layout.item_emr_material, detailInfo.getMaterialList());
        // The grid is built by RecyclerViewLayoutManagers with 4 passed as its column count.
        consultMaterialList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        consultMaterialList.setAdapter(consultMaterialAdapter);
        // A new adapter and listener are created each time this method runs; the listener reads
        // detailInfo when it is clicked.
        consultMaterialAdapter.setOnItemClickListener(this::openConsultPictures);
    }

    /**
     * Ward-round view: the same show, retitle and hide-if-empty pattern, with a single
     * attending-doctor line (no applicant line), an agreement row holding two texts, a signature
     * and the material grid.
     */
    private void fillRoundsRecord() {
        roundsLayout.setVisibility(View.VISIBLE);
        actionBar.setTitle("查房记录");
        roundsDtText.setText(detailInfo.getWardDt());
        roundsDtLayout.setVisibility(StringUtils.isEmpty(detailInfo.getWardDt()) ? View.GONE : View.VISIBLE);

        // The doctor line is composed like the consultation lines: each non-empty part is kept,
        // hospital and department each followed by a space and the name followed by 医生.
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorHospitalName()) ? "" : detailInfo.getDoctorHospitalName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorDepartmentName()) ? "" : detailInfo.getDoctorDepartmentName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorName()) ? "" : detailInfo.getDoctorName() + "医生");
        roundsDoctorText.setText(sb.toString());
        roundsDoctorLayout.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);

        roundsRecordText.setText(detailInfo.getWardDesc());
        roundsRecordLayout.setVisibility(StringUtils.isEmpty(detailInfo.getWardDesc()) ? View.GONE : View.VISIBLE);

        roundsCoincidenceText.setText(detailInfo.getDiagAccordDesc());
        // The diagnosis-agreement text hides only itself; whether its container shows is decided
        // below from both texts.
        roundsCoincidenceText.setVisibility(StringUtils.isEmpty(detailInfo.getDiagAccordDesc()) ? View.GONE : View.VISIBLE);

        roundsTreatText.setText(detailInfo.getTreatAccordDesc());
        roundsTreatText.setVisibility(StringUtils.isEmpty(detailInfo.getTreatAccordDesc()) ? View.GONE : View.VISIBLE);
        // The container disappears only when both texts are empty. For example, a non-empty
        // diagnosis text with an empty treatment text leaves roundsTreatText GONE, while
        // roundsCoincidenceText and this container stay VISIBLE.
        roundsCoincidenceLayout.setVisibility(StringUtils.isEmpty(detailInfo.getTreatAccordDesc()) && StringUtils.isEmpty(detailInfo.getDiagAccordDesc()) ? View.GONE : View.VISIBLE);

        roundsAdviceText.setText(detailInfo.getAdviceDesc());
        roundsAdviceLayout.setVisibility(StringUtils.isEmpty(detailInfo.getAdviceDesc()) ? View.GONE : View.VISIBLE);

        roundsPlanText.setText(detailInfo.getPlanDesc());
        roundsPlanLayout.setVisibility(StringUtils.isEmpty(detailInfo.getPlanDesc()) ? View.GONE : View.VISIBLE);

        // The signing name comes from getRecordUname, not from the attending doctor's name used
        // above.
        roundsSignDoctorNameText.setText(detailInfo.getRecordUname());
        roundsSignDoctorNameText.setVisibility(StringUtils.isEmpty(detailInfo.getRecordUname()) ? View.GONE : View.VISIBLE);

        roundsSignDtText.setText(detailInfo.getSignDt());
        roundsSignDtText.setVisibility(StringUtils.isEmpty(detailInfo.getSignDt()) ? View.GONE : View.VISIBLE);

        // Same guard as in the consultation view: without materials the method ends before the
        // material row and grid are set up.
        if (detailInfo.getMaterialList() == null || detailInfo.getMaterialList().size() == 0)
            return;
        roundsMaterialLayout.setVisibility(CollectionUtils.isEmpty(detailInfo.getMaterialList()) ? View.GONE : View.VISIBLE);
        EMRMaterialAdapter roundsMaterialAdapter = new EMRMaterialAdapter(R.layout.item_emr_material, detailInfo.getMaterialList());
        roundsMaterialList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        roundsMaterialList.setAdapter(roundsMaterialAdapter);
        // Taps open the browser through openRoundsPictures, which reads the same material list
        // this adapter shows.
        roundsMaterialAdapter.setOnItemClickListener(this::openRoundsPictures);
    }

    /**
     * Revisit view. It reads the same getters as the consultation view, including getConsultAppeal
     * for the visit appeal and getApplyUname for the applicant. It hides the cure-type TextView
     * directly and has no early return before the materials.
     */
    private void fillRevisitRecord() {
        revisitLayout.setVisibility(View.VISIBLE);
        actionBar.setTitle("复诊记录");

        revisitCureTypeText.setText(detailInfo.getCureTypeDesc());
        revisitCureTypeText.setVisibility(StringUtils.isEmpty(detailInfo.getCureTypeDesc()) ? View.GONE : View.VISIBLE);

        revisitDtText.setText(detailInfo.getWardDt());
        revisitDtLayout.setVisibility(StringUtils.isEmpty(detailInfo.getWardDt()) ? View.GONE : View.VISIBLE);

        // Applicant line built like the consultation one; if all three parts are empty the row is
        // hidden.
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(detailInfo.getApplyHospitalName()) ? "" : detailInfo.getApplyHospitalName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getApplyDepartmentName()) ? "" : detailInfo.getApplyDepartmentName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getApplyUname()) ? "" : detailInfo.getApplyUname() + "医生");
        revisitApplyDoctorText.setText(sb.toString());
        revisitApplyDoctorLayout.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);

        sb = new StringBuilder();
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorHospitalName()) ? "" : detailInfo.getDoctorHospitalName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorDepartmentName()) ? "" : detailInfo.getDoctorDepartmentName() + " ");
        sb.append(StringUtils.isEmpty(detailInfo.getDoctorName()) ? "" : detailInfo.getDoctorName() + "医生");
        revisitDoctorText.setText(sb.toString());
        revisitDoctorLayout.setVisibility(StringUtils.isEmpty(sb.toString()) ? View.GONE : View.VISIBLE);

        revisitAppealText.setText(detailInfo.getConsultAppeal());
        revisitAppealLayout.setVisibility(StringUtils.isEmpty(detailInfo.getConsultAppeal()) ? View.GONE : View.VISIBLE);

        revisitSummaryText.setText(detailInfo.getPatientIllness());
        revisitSummaryLayout.setVisibility(StringUtils.isEmpty(detailInfo.getPatientIllness()) ? View.GONE : View.VISIBLE);

        revisitAssistCheckResultText.setText(detailInfo.getAuxiliaryDesc());
        revisitAssistCheckResultLayout.setVisibility(StringUtils.isEmpty(detailInfo.getAuxiliaryDesc()) ? View.GONE : View.VISIBLE);

        revisitDiagnosticText.setText(detailInfo.getDiagName());
        revisitDiagnosticLayout.setVisibility(StringUtils.isEmpty(detailInfo.getDiagName()) ? View.GONE : View.VISIBLE);

        revisitDiagProcessText.setText(detailInfo.getDiagProcess());
        revisitDiagProcessLayout.setVisibility(StringUtils.isEmpty(detailInfo.getDiagProcess()) ? View.GONE : View.VISIBLE);

        // 相关资料
        revisitMaterialLayout.setVisibility(CollectionUtils.isEmpty(detailInfo.getMaterialList()) ? View.GONE : View.VISIBLE);
        // The row above is hidden through CollectionUtils.isEmpty, but this adapter, the grid and
        // the click listener are set up in either case, using whatever getMaterialList returns.
        EMRMaterialAdapter revisitMaterialAdapter = new EMRMaterialAdapter(R.layout.item_emr_material, detailInfo.getMaterialList());
        revisitMaterialList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 4));
        revisitMaterialList.setAdapter(revisitMaterialAdapter);
        revisitMaterialAdapter.setOnItemClickListener(this::openRevisitPictures);
    }

    /**
     * Response from the latest successful load. It is null until onSuccess assigns it, and every
     * fill method and picture handler reads it.
     */
    private EMRHandleDetailInfo detailInfo;

    /**
     * Returns early when the list is null or empty, leaving suggestLayout in its layout-defined
     * state and the adapter empty. Otherwise it shows the container and hands the list to the
     * adapter, which replaces the empty list set in initDatas.
     */
    private void fillSuggestions() {
        if (detailInfo.getSuggestInfoList() == null || detailInfo.getSuggestInfoList().size() == 0)
            return;

        suggestLayout.setVisibility(View.VISIBLE);
        suggestAdapter.setNewData(detailInfo.getSuggestInfoList());
    }

    /**
     * Shows a progress dialog, requests the detail for the handle id and dismisses the dialog in
     * onFinish. An error status and a null body both show the same failure toast and leave every
     * section hidden.
     */
    private void loadDisposalDetail() {
        ProgressDialog progressDialog = showProgressDialog(R.string.loading_data);
        // Relies on extraInfo having been set in initDatas; a null extraInfo fails here before any
        // request is sent.
        EMRRepository.getInstance().getEmrHandleDetail(extraInfo.getHandleId(), new RequestCallback<EMRHandleDetailInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(EMRHandleDetailInfo result, ResponseStatus status) {
                // A null body counts as a failure; detailInfo keeps its previous value and no fill
                // method runs.
                if (result == null) {
                    ToastUtils.showShort(R.string.load_data_faild);
                    return;
                }
                // Must be stored before the switch, because every fill method and the later
                // picture handlers read detailInfo rather than result.
                detailInfo = result;
                // Any handle type other than the three cases below shows no section and keeps the
                // default title, yet fillSuggestions still runs afterwards.
                switch (detailInfo.getHandleType()) {
                    case 1:// 会诊
                        fillConsultRecord();
                        break;
                    case 2:// 查房
                        fillRoundsRecord();
                        break;
                    case 3:// 复诊
                        fillRevisitRecord();
                        break;
                }
                // Runs after the section fill for every handle type, including unrecognised ones.
                fillSuggestions();
            }

            @Override
            public void onFinish() {
                // The dialog is the one created at the start of loadDisposalDetail and captured by
                // this callback.
                progressDialog.dismiss();
            }
        });
    }
}
