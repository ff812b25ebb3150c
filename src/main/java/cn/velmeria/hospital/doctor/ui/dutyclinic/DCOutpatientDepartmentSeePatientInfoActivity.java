/*
 * Shows the details of an outpatient referral that arrives in the launching Intent as a serialized
 * OutpatientReferralInfo. readIntentData stores that object and copies its picture paths into
 * picPaths, and the grid adapter built in initViews reads that same list. initViews chooses a
 * patient panel from the registration flag. It either fills the temporary name and phone straight
 * from the referral, or fetches screening data through DcDutyRepository and fills the other panel
 * in the callback. It then sets which sections are visible and writes the referral fields. Tapping
 * a picture opens a full-screen browser, and the details button opens a web page for the
 * registered patient.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.NetPicMedicalAdapter;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class DCOutpatientDepartmentSeePatientInfoActivity extends NewBaseActivity {
    /**
     * Relative picture paths from the referral. The adapter and the picture browser both read this
     * one list, and a server base is prepended only when the browser is launched.
     */
    private List<String> picPaths = new ArrayList<>();
    private NetPicMedicalAdapter medicalAdapter;

    @FindViewById(R.id.patient_username_layout_textview_temp)
    private TextView tempUsernameView;
    @FindViewById(R.id.patient_phone_layout_textview_temp)
    private TextView tempPhoneView;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingLayout;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameView;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneView;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;
    @FindViewById(R.id.bottom_hospital_layout)
    private LinearLayout bottomHospitalLayout;
    @FindViewById(R.id.pic_layout)
    private LinearLayout picLayout;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView medicalGridView;
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_sender_item)
    private DCIssueOrderTitleAndValueItem senderItem;
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_receiver_item)
    private DCIssueOrderTitleAndValueItem receiverItem;
    @FindViewById(R.id.layout_dcreferral_make_sure_dialog_referral_reason_item)
    private TextView referralReasonView;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_curedt_tv)
    private TextView cureTimeView;
    @FindViewById(R.id.item_doctor_name)
    private DCIssueOrderTitleAndValueItem doctorNameItem;
    @FindViewById(R.id.inspect_fl)
    private FlexboxLayout inspectLayout;
    /**
     * Set from the Intent in readIntentData. Every fill method and the click handler dereference
     * it, so the screen needs that extra to be present.
     */
    private OutpatientReferralInfo referralInfo;


    /**
     * Rebuilds the metadata rows from scratch, and clearing first keeps a repeated call from
     * stacking duplicate rows. Each string gets its own inflated row, so an empty list leaves the
     * container empty.
     */
    private void showMetaList(List<String> value) {
        metaListLayout.removeAllViews();
        for (int i = 0; i < value.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTitle = view.findViewById(R.id.patient_meta_textview);
            metaTitle.setText(value.get(i));
            metaListLayout.addView(view);
        }
    }

    private void loadScreeningPatient() {
        // Only onResult does any work, filling the screening panel with the returned record.
        // onFinish is empty, so nothing is reset when the request ends.
        DcDutyRepository.getInstance().getScreeningPatient(referralInfo.getRegPatientId(), 0, new ResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onResult(DCDutyScreeningPatientItemInfo dcDutyScreeningPatientItemInfo, ResponseStatus responseStatus) {
                DCOutpatientDepartmentSeePatientInfoActivity.this.fillScreeningPatientInfo(dcDutyScreeningPatientItemInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds two parallel lists with matching indexes: the raw paths, and the same paths prefixed
     * with the file server base. The browser can then open at position and show the matching
     * picture, so position 2 selects the third entry of both lists.
     */
    private void openPicBrowser(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        ArrayList<String> textList = new ArrayList<>();
        ArrayList<String> netList = new ArrayList<>();
        for (String imgPath : picPaths) {
            textList.add(imgPath);
            netList.add(ServerConfig.getDfs3035Base() + imgPath);
        }
        Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", textList);
        intent.putExtra("extra_data_key_server_url", netList);
        intent.putExtra("extra_data_key_index", position);
        startActivity(intent);
    }

    /**
     * Expects the begin timestamp as a dash-separated date and a time joined by a space. It turns
     * the date parts into year, month and day labels and keeps the first five characters of the
     * time, so a time part of 09:30:00 becomes 09:30. An empty begin time shows a fixed
     * placeholder and ignores any end time.
     */
    private void fillReferralInfo() {
        if (!TextUtils.isEmpty(referralInfo.getCureBeginDt())) {
            String cureTimeStart[] = referralInfo.getCureBeginDt().split(" ");
            String day[] = cureTimeStart[0].split("-");
            cureTimeView.setText(day[0] + "年" + day[1] + "月" + day[2] + "日" + "  " + cureTimeStart[1].substring(0, 5));
            // When an end time also exists, the text is written again with the end's HH:mm
            // appended after a dash, giving a range on the begin date.
            if (!TextUtils.isEmpty(referralInfo.getCureEndDt())) {
                String cureTimeEnd[] = referralInfo.getCureEndDt().split(" ");
                cureTimeView.setText(day[0] + "年" + day[1] + "月" + day[2] + "日" + "  " + cureTimeStart[1].substring(0, 5) + "-" + cureTimeEnd[1].substring(0, 5));
            }
        } else {
            cureTimeView.setText("无预约时间");
        }
        // Sender, receiver, reason, doctor name and inspection chips all come from the first
        // transfer entry only. With no entries or a null first entry, the method returns and
        // leaves those views at their layout defaults.
        if (referralInfo.getTransArr() == null || referralInfo.getTransArr().size() == 0) {
            return;
        }
        OutpatientReferralInfo.TransArrBean transArrBean = referralInfo.getTransArr().get(0);
        if (transArrBean == null) {
            return;
        }
        senderItem.setValue(referralInfo.getLaunchDoctorHos() + "  " + referralInfo.getLaunchDoctorName());
        receiverItem.setValue(referralInfo.getDoctorHos() + "  " + referralInfo.getDoctorName());
        referralReasonView.setText(transArrBean.getReferralDesc());
        doctorNameItem.setValue(referralInfo.getLaunchDoctorName());

        // The inspect text is a comma-separated list, and each item becomes one styled chip
        // appended to the flexbox, so "A,B" adds two chips.
        if (transArrBean.getInspect() != null && !StringUtils.isEmpty(transArrBean.getInspect())) {
            String[] inspect = transArrBean.getInspect().split(",");
            for (int j = 0; j < inspect.length; j++) {
                View checkItemView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
                TextView checkView = checkItemView.findViewById(R.id.layout_dccheck_item_title);
                checkView.setText(inspect[j]);
                checkView.setBackgroundResource(R.drawable.bg_solid_049eff_radius_45);
                checkView.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                inspectLayout.addView(checkItemView);
            }
        }
    }

    /**
     * Used when the patient is not registered, so name, age and phone come straight from the
     * referral. Gender values 0 and 1 both give the first label, and any other value gives the
     * second.
     */
    private void fillRegisteredPatientInfo() {
        String genderStr = (referralInfo.getGender() == 0 || referralInfo.getGender() == 1) ? "男" : "女";
        tempUsernameView.setText("患者：" + referralInfo.getPatientName() + " " + genderStr + " " + referralInfo.getAge() + "岁");
        tempPhoneView.setText("联系电话：" + referralInfo.getPhoneNum());
    }

    /**
     * Fills the registered-patient panel from the fetched screening record. Unlike
     * fillRegisteredPatientInfo, it prints the age without a unit suffix, and it then rebuilds the
     * metadata rows.
     */
    private void fillScreeningPatientInfo(DCDutyScreeningPatientItemInfo itemInfo) {
        String genderStr = (itemInfo.getGender() == 0 || itemInfo.getGender() == 1) ? "男" : "女";
        patientUsernameView.setText("患者:" + itemInfo.getPatientName() + "  " + genderStr + "  " + itemInfo.getAge());
        patientPhoneView.setText("联系电话:" + itemInfo.getPhoneNum());
        showMetaList(itemInfo.getMetaList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dc_referral_see_patient_info;
    }

    @Override
    protected void readIntentData() {
        // When the extra is absent this is null and picPaths stays empty. Otherwise the loop needs
        // getPicList to return a non-null list.
        referralInfo = (OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (referralInfo != null) {
            for (String picPath : referralInfo.getPicList()) {
                picPaths.add(picPath);
            }
        }
    }

    @Override
    protected void initViews() {
        // The adapter is handed picPaths itself, so it shows the paths copied in during
        // readIntentData.
        medicalAdapter = new NetPicMedicalAdapter(this, picPaths);
        medicalAdapter.setOnItemClickListener(position -> openPicBrowser(position));
        medicalGridView.setAdapter(medicalAdapter);

        // An isRegPatient of exactly 1 shows the registered panel and loads its data
        // asynchronously. Any other value shows the temporary panel, filled at once from the
        // referral.
        if (1 == referralInfo.getIsRegPatient()) {
            this.notFillingLayout.setVisibility(View.GONE);
            this.haveFillingLayout.setVisibility(View.VISIBLE);
            loadScreeningPatient();
        } else {
            this.notFillingLayout.setVisibility(View.VISIBLE);
            this.haveFillingLayout.setVisibility(View.GONE);
            fillRegisteredPatientInfo();
        }
        // Order types 18 and 19 show both the hospital footer and the picture section, even when
        // there are no pictures. Other types hide the footer and show pictures only when at least
        // one path exists.
        if (18 == referralInfo.getOrderType() ||
                19 == referralInfo.getOrderType()) {
            this.bottomHospitalLayout.setVisibility(View.VISIBLE);

            this.picLayout.setVisibility(View.VISIBLE);
        } else {
            this.bottomHospitalLayout.setVisibility(View.GONE);
            if (this.picPaths.size() == 0) {
                this.picLayout.setVisibility(View.GONE);
            } else {
                this.picLayout.setVisibility(View.VISIBLE);
            }
        }
        fillReferralInfo();
    }

    @OnClick(R.id.see_details)
    public void onClick(View v) {
        int id = v.getId();
        // The registration page URL is the ADWS base plus a fixed path that ends in the registered
        // patient id.
        if (id == R.id.see_details) {
            getNavigator().openBrowser(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/"
                    + referralInfo.getRegPatientId(), "", false, false, 111);
        }
    }
}
