/*
 * Shows a read-only view of an outpatient referral passed in through the launching Intent: the
 * diagnosis, the disease description, attached pictures and the patient's details. initDatas reads
 * the referral and copies its picture paths into picList. initViews relies on both being filled,
 * hands that same list to the grid adapter, and chooses one of two patient layouts. For a
 * registered patient the details come from a repository callback that fills a summary line and a
 * tag list; otherwise the referral's own fields are shown. Tapping a picture opens a full-screen
 * browser, and the bottom button opens a web page keyed by the registered patient id.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;

import app.http.ResultCallback;

import app.config.ServerConfig;

import app.rounds.adapter.NetPicMedicalAdapter;

public class DCSeeDiagnosisAndTreatmentOpinionsActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView picGridView; // 图片的显示
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingPatientLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingPatientLayout;

    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientSummaryTextView; // 病人概述
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView contactPhoneTextView;    //联系电话

    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout; // 标签

    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private TextView patientNameTextView;       // 患者名字
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private TextView patientPhoneTextView;      // 患者电话
    @FindViewById(R.id.input_patient_user_age_et)
    private TextView patientAgeTextView;        // 患者年龄
    @FindViewById(R.id.gender_spinner)
    private TextView patientGenderTextView;         // 患者性别

    @FindViewById(R.id.disease_diagnose_et)
    private TextView diseaseDiagnoseTextView;          // 疾病诊断
    @FindViewById(R.id.illness_abstract_et)
    private TextView diseaseDescTextView;                 // 疾病描述

    private NetPicMedicalAdapter picAdapter;

    /**
     * Shared by the grid adapter and openPicBrowser, so positions reported by the adapter index
     * straight into this list.
     */
    private List<String> picList = new ArrayList<>();

    /**
     * Null when the Intent carries no referral extra; every use below checks for that first.
     */
    OutpatientReferralInfo referralInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_see_issue_diagnosis_and_treatment_opinions;
    }

    @Override
    protected void initDatas() {
        referralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra(
                "extra_data_key_outpatientreferral_info");

        // Paths are appended to the existing list object, not assigned as a new list, so the
        // adapter built later sees them.
        if (referralInfo != null) {
            for (String p : referralInfo.getPicList()) {
                picList.add(p);
            }
        }
    }

    @Override
    protected void initViews() {

        picAdapter = new NetPicMedicalAdapter(this, picList);
        // The adapter reports the tapped cell's position, which openPicBrowser checks against
        // picList before using it.
        picAdapter.setOnItemClickListener(this::openPicBrowser);

        picGridView.setAdapter(picAdapter);

        // Only the first advice entry is shown; each field is set only when its value is non-null,
        // so the layout's default text stays otherwise.
        if (referralInfo != null && referralInfo.getAdviceArr() != null && !referralInfo.getAdviceArr().isEmpty()
                && referralInfo.getAdviceArr().get(0).getDiseaseName() != null) {
            diseaseDiagnoseTextView.setText(referralInfo.getAdviceArr().get(0).getDiseaseName());
        }
        if (referralInfo != null && referralInfo.getAdviceArr() != null && !referralInfo.getAdviceArr().isEmpty()
                && referralInfo.getAdviceArr().get(0).getDiseaseDesc() != null) {
            diseaseDescTextView.setText(referralInfo.getAdviceArr().get(0).getDiseaseDesc());
        }

        // Only an isRegPatient value of exactly 1 selects the registered layout and the network
        // load; any other value, or a null referral, shows the unregistered layout.
        if (referralInfo != null && 1 == referralInfo.getIsRegPatient()) {
            notFillingPatientLayout.setVisibility(View.GONE);
            haveFillingPatientLayout.setVisibility(View.VISIBLE);
            loadRegisteredPatient();
        } else {
            notFillingPatientLayout.setVisibility(View.VISIBLE);
            haveFillingPatientLayout.setVisibility(View.GONE);
            // 补充患者信息
            if (referralInfo != null) {
                fillReferralPatientInfo();
            }
        }
    }

    @OnClick(R.id.main_bottom_btn)
    public void onClick(View view) {
        // The page URL is the web base URL plus the registered patient id, opened with request
        // code 111; nothing happens without a referral.
        if (view.getId() == R.id.main_bottom_btn && referralInfo != null) {
            getAppActivityManager().startBrowserActivity(ServerConfig.getWebPageBaseUrl() + "DoctorAdvice/register_info/patient_id/" + referralInfo.getRegPatientId(), "", false, false, 111);
        }

    }

    private void fillScreeningPatientInfo(DCDutyScreeningPatientItemInfo screeningPatientItemInfo) {
        String gender = "";
        // Gender codes 0 and 1 both map to the male label and any other code to the female label,
        // e.g. 2 gives 女; fillReferralPatientInfo uses the same mapping.
        if (screeningPatientItemInfo.getGender() == 0 || screeningPatientItemInfo.getGender() == 1) {
            gender = "男";
        } else {
            gender = "女";
        }
        // For name "A", gender 0 and age 30 this yields "患者:A  男  30", with two spaces between the
        // parts.
        final String patientSummaryStr = "患者:" + screeningPatientItemInfo.getPatientName() + "  " + gender + "  " + screeningPatientItemInfo.getAge();
        patientSummaryTextView.setText(patientSummaryStr);   // 患者概述
        contactPhoneTextView.setText("联系电话:" + screeningPatientItemInfo.getPhoneNum()); //联系电话

        // 填写标签
        showMetaItems(screeningPatientItemInfo.getMetaList());
    }

    private void showMetaItems(List<String> metaList) {
        // Clearing first keeps repeated calls from stacking old tags under new ones.
        metaListLayout.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            // Inflating with a null parent means the item root's own layout params are dropped and
            // the LinearLayout's defaults apply.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTextView = itemView.findViewById(R.id.patient_meta_textview);
            metaTextView.setText(metaList.get(i));
            metaListLayout.addView(itemView);
        }
    }

    /**
     * 补充患者信息
     */
    private void fillReferralPatientInfo() {
        final String gender = referralInfo.getGender() == 0 || referralInfo
                .getGender() == 1 ? "男" : "女";

        patientNameTextView.setText(referralInfo.getPatientName());
        patientPhoneTextView.setText(referralInfo.getPhoneNum());
        patientAgeTextView.setText(referralInfo.getAge());
        patientGenderTextView.setText(gender);
    }

    private void openPicBrowser(int position) {
        Logger.logD("tag_appointment",
                "FirstJourneyUploader->setOnItemClickListener->position()" + position);

        // Positions outside the current list are ignored, so no browser is opened.
        if (position < picList.size()) {
            // This local list shadows the field; it carries the raw paths, while serverUrlList
            // holds the same paths at the same indexes prefixed with the picture base URL, e.g.
            // "a.jpg" becomes that base plus "a.jpg".
            ArrayList<String> picList = new ArrayList<>();
            ArrayList<String> serverUrlList = new ArrayList<>();

            for (String p : this.picList) {
                picList.add(p);
                serverUrlList.add(ServerConfig.getPictureBaseUrl() + p);
            }

            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", picList);
            intent.putExtra("extra_data_key_server_url", serverUrlList);
            // The tapped position is passed along with both lists so the browser can open at that
            // picture.
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        }
    }

    private void loadRegisteredPatient() {
        // The lookup uses the referral's registered patient id and medical id; only onSuccess
        // fills the views, and onFinish does nothing, so on any other outcome the registered
        // layout keeps its default text.
        DcDutyRepository.getInstance().getScreeningPatient(referralInfo.getRegPatientId(),
                referralInfo.getMedicalId(), new ResultCallback<DCDutyScreeningPatientItemInfo>() {
                    @Override
                    public void onSuccess(DCDutyScreeningPatientItemInfo result, ResponseStatus status) {

                        fillScreeningPatientInfo(result);
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }

}
