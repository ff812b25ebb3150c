/*
 * Builds and submits an outpatient referral to the doctor and visiting period passed in by the
 * intent. In filling mode (isFilling == 1) the patient is picked from a screening list loaded from
 * the server; otherwise name, phone, age and gender are typed in. Examination items come from the
 * server and can be added by hand, each shown as a toggle chip whose flexbox position matches its
 * index in selectedInspects. Pictures from the camera or album are queued and uploaded one at a
 * time, each finished upload starting the next. Submission waits until every picture has a server
 * URL, then sends the referral and confirms the visit plan.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.DCIssueOrderTitleAndValueItem;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.ImageLoader;
import app.common.ImagePicker;
import app.common.ImageUrls;
import app.common.PatientPicker;
import app.common.PhotoPickerDialog;
import app.config.ServerConfig;
import app.executor.AppExecutors;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

import storage.StorageManager;

import user.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the callback target for PatientPicker, so a patient chosen in the picker comes back through
 * onPatientSelected and is shown the same way as an automatic selection.
 */
public class DCReferralInputPatientInfoActivity extends NewBaseActivity implements PatientPicker.OnPatientSelectedListener {

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_avatar_civ)
    private CircleImageView doctorAvatar;               //医生头像
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_name_tv)
    private TextView doctorName;                        //医生姓名
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_level_tv)
    private TextView doctorLevel;                       //医生等级
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_hospital_tv)
    private TextView doctorHospital;                    //医院名称
    @FindViewById(R.id.appointment_referral_time_text)
    private TextView referralTime;                    //转诊时间
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;                     //患者名称et
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEt;                    //患者电话et
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_send_reason_et)
    private EditText referralReasonEt;                  //转诊原因et
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_check_item)
    private EditText checkItemEt;                       //检查et
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout checksFlexbox;                //检查FlexboxLayout
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView medicalGrid;                 //就诊资料
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;                //性别选择
    @FindViewById(R.id.referral_age_et)
    private EditText ageEt;                        //年龄
    @FindViewById(R.id.petient_info_layout)
    private LinearLayout patientInfoLayout;                        //患者信息布局
    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout noPatientLayout;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingLayout;
    @FindViewById(R.id.patient_info_text)
    private TextView patientInfoText;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;

    @FindViewById(R.id.layout_dcissue_order_dialog_referral_sender_item)
    private DCIssueOrderTitleAndValueItem senderItem;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_receiver_item)
    private DCIssueOrderTitleAndValueItem receiverItem;

    @FindViewById(R.id.activity_dc_referral_input_patient_info_call_btn)
    private Button callButton;  //联系TA按钮

    /**
     * Grid adapter over firstJourneyPics; it renders each picture with its upload state and
     * progress, and must be notified after every change to that list.
     */
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * Receiving doctor read from the intent; initViews and submitReferralInfo dereference it, so
     * the extra must be present.
     */
    private DCDoctorInfo doctorInfo;
    private DoctorVisitingItem doctorVisiting;
    /**
     * Filled by the application's injection; initDatas reads the current user's id from it.
     */
    @AppApplication.Inject
    protected UserSession userSession;
    /**
     * Id of the logged-in doctor, used to load the sender's hospital and name.
     */
    private int currentUserId;

    /**
     * Kept across activity recreation through onSaveInstanceState, because the camera result
     * (request 201) only carries success and the file must be found at this path.
     */
    private String cameraPicPath;                                        //相机拍摄照片路径

    /**
     * Its isFilling value decides between the screening-list mode and the typed-in mode.
     */
    private DCProjectInfo projectInfo;
    private TimetableDayItem weekdayItem;
    /**
     * Patient shown in filling mode; replaced by showPatient and kept across list reloads when its
     * patient id is still in the new list.
     */
    DCDutyScreeningPatientItemInfo selectedPatient;

    /**
     * Values 1 and 2 come from the spinner (index + 1); in filling mode submitReferralInfo
     * overwrites it with the selected patient's gender before sending.
     */
    private int gender = 1;                                             //患者性别
    private List<String> genderOptions = new ArrayList<>();
    private String beginTime;
    private String endTime;
    /**
     * Upload state per picture as set by this class: 0 waiting, 1 uploading, 2 failed, 3 uploaded
     * with a service URL.
     */
    private List<FirstJourneyPicInfo> firstJourneyPics = new ArrayList<>();        //图片的集合

    /**
     * Raw examination items from the server; resetInspects turns them into unchecked copies in
     * selectedInspects.
     */
    private List<DCInspectInfo> inspectItems = new ArrayList<>();
    /**
     * Every chip the user can toggle, server and manual alike, in the same order as the views in
     * checksFlexbox; the whole list is sent on submit, with each item's checked flag.
     */
    private List<DCInspectInfo> selectedInspects = new ArrayList<>();
    private List<DCDrugInfo> drugList = new ArrayList<>();
    /**
     * Latest screening list from the server; also handed to the patient picker.
     */
    List<DCDutyScreeningPatientItemInfo> screeningPatients = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dc_referral_input_patient_info;
    }

    /**
     * Runs the intent reads before initViews uses their results, and starts the examination item
     * request, which fills the chips asynchronously.
     */
    @Override
    protected void initDatas() {
        // The spinner shows these in order, so index 0 maps to gender 1 and index 1 to gender 2.
        genderOptions.add("男");
        genderOptions.add("女");

        // All four extras are cast without checks; initViews dereferences every one, so a missing
        // extra ends in a NullPointerException there.
        doctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        weekdayItem = (TimetableDayItem) getIntent().getSerializableExtra("extra_data_key_weekday_info");
        doctorVisiting = (DoctorVisitingItem) getIntent().getSerializableExtra("extra_data_key_doctor_visiting");
        projectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        picAdapter = new FirstCourseMedicalAdapter(this, firstJourneyPics);
        currentUserId = userSession.getUserInfo().getUserId();
        // Its callback rebuilds checksFlexbox, so any chips added by hand before the reply arrives
        // are kept by the merge in onSuccess.
        loadInspectItems();
    }

    @Override
    protected void initViews() {
        ImageLoader.display(doctorAvatar, this, ImageUrls.buildPngUrl(false, doctorInfo.getUserId(), "0"));
        doctorName.setText(doctorInfo.getRealName());
        doctorLevel.setText(doctorInfo.getDoctorLevel());
        doctorHospital.setText(doctorInfo.getHospitalName());
        // Display text is date, week and period, with dots in the times turned into colons, e.g.
        // begin "08.30" and end "11.30" give "08:30-11:30"; the same text is sent as the referral
        // time on submit.
        referralTime.setText(weekdayItem.date + " " + weekdayItem.week + " " + doctorVisiting.getBeginDt().replace(".", ":") + "-" + doctorVisiting.getEndDt().replace(".", ":"));

        // Replaces the adapter made in initDatas with one over the same list, wired to delete and
        // click handlers and attached to the grid.
        picAdapter = new FirstCourseMedicalAdapter(this, this.firstJourneyPics);
        picAdapter.setOnDeleteListener(this::removePicAt);
        picAdapter.setOnItemClickListener(this::onPicClick);
        medicalGrid.setAdapter(picAdapter);

        // Server-format period bounds: dots in the date become dashes and dots in the times become
        // colons, e.g. time "14.00" becomes "14:00".
        beginTime = weekdayItem.date.replace(".", "-") + " " + doctorVisiting.getBeginDt().replace(".", ":");
        endTime = weekdayItem.date.replace(".", "-") + " " + doctorVisiting.getEndDt().replace(".", ":");

        genderSpinner.setData(genderOptions);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int genderId) {
                // Spinner index 0 gives 1 and index 1 gives 2, matching the order of
                // genderOptions.
                gender = genderId + 1;
            }
        });

        genderSpinner.showData(gender);
        // Filling mode shows the picker panel and waits for the screening list to set the call
        // button's state; the typed-in mode enables the button at once.
        if (1 == projectInfo.getIsFilling()) {
            notFillingLayout.setVisibility(View.GONE);
            haveFillingLayout.setVisibility(View.VISIBLE);
            loadScreeningPatients();
        } else {
            notFillingLayout.setVisibility(View.VISIBLE);
            haveFillingLayout.setVisibility(View.GONE);
            callButton.setEnabled(true);
        }

        // The sender line shows the logged-in doctor's hospital and name once the profile request
        // returns; until then it keeps the layout's text.
        DoctorRepository.getInstance().getDoctorBase(currentUserId, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo doctorBaseInfo, ResponseStatus status) {
                senderItem.setValue(doctorBaseInfo.getHospitalName() + "  " + doctorBaseInfo.getRealName());
            }
        });
        // Receiver comes straight from the intent doctor, with two spaces between hospital and
        // name like the sender line.
        receiverItem.setValue(doctorInfo.getHospitalName() + "  " + doctorInfo.getRealName());
    }


    /**
     * Appends one chip to the end of checksFlexbox, so callers must add in the same order as
     * selectedInspects to keep child index i matching item i.
     */
    private void addInspect(DCInspectInfo inspect) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + inspect);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView titleTv = itemView.findViewById(R.id.layout_dccheck_item_title);
        titleTv.setText(inspect.getInspect());
        // Checked chips use the filled blue background and white text, unchecked ones the outlined
        // grey style; updateInspectChecked applies the same pair.
        titleTv.setBackgroundResource(inspect.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        titleTv.setTextColor(getCompatColor(inspect.isChecked() ? R.color.color_white : R.color.color_666666));
        checksFlexbox.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the item itself, then restyles the chip found by name in
                // selectedInspects.
                inspect.setChecked(!inspect.isChecked());
                updateInspectChecked(inspect);
            }
        });
    }

    /**
     * Rebuilds the meta rows from scratch on each call, one inflated text row per string; an empty
     * list leaves the layout empty.
     */
    private void showMetaList(List<String> metaList) {
        metaListLayout.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView itemText = view.findViewById(R.id.patient_meta_textview);
            itemText.setText(metaList.get(i));
            metaListLayout.addView(view);
        }
    }


    /**
     * Finds the first item whose name equals the toggled one and restyles the flexbox child at
     * that same index, relying on the matching order kept by addInspect and loadInspectItems; no
     * match leaves everything unchanged.
     */
    private void updateInspectChecked(DCInspectInfo inspect) {
        for (int i = 0; i < selectedInspects.size(); i++) {
            DCInspectInfo dcInspectInfo = selectedInspects.get(i);
            if (dcInspectInfo.getInspect().equals(inspect.getInspect())) {
                dcInspectInfo.setChecked(inspect.isChecked());
                // Child index equals list index only while checksFlexbox holds exactly one view
                // per item of selectedInspects in the same order.
                TextView titleTv = checksFlexbox.getChildAt(i).findViewById(R.id.layout_dccheck_item_title);
                titleTv.setBackgroundResource(inspect.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                titleTv.setTextColor(getCompatColor(inspect.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }
    /**
     * Merges the server's items with any added by hand before the reply, then redraws every chip.
     */
    private void loadInspectItems() {
        DcDutyRepository.getInstance().listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> dcInspectInfos, ResponseStatus status) {
                // Copies the manual items first, because resetInspects clears selectedInspects.
                List<DCInspectInfo> manualInspects = new ArrayList<>(selectedInspects);
                inspectItems.addAll(dcInspectInfos);
                // Server items become unchecked copies at the front of selectedInspects; this also
                // clears drugList.
                resetInspects();
                // Manual items go after the server ones and keep their checked state, e.g. 3
                // server items and 1 manual item give 4 chips with the manual one last.
                selectedInspects.addAll(manualInspects);
                // Cleared before redrawing so the children line up one-to-one with
                // selectedInspects.
                checksFlexbox.removeAllViews();
                for (DCInspectInfo info : selectedInspects) {
                    addInspect(info);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Only filling mode loads a list; in the typed-in mode it does nothing, even when called from
     * onResume.
     */
    private void loadScreeningPatients() {
        if (1 == projectInfo.getIsFilling()) {
            // Requests one page of at most 20 screening patients for the project's item id.
            DcDutyRepository.getInstance().listScreeningPatients(projectInfo.getItemId(), 1, pageIndex, 20, new ResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> itemInfos, ResponseStatus status) {
                    // Replaces the whole list, so the picker only offers the latest page.
                    screeningPatients = itemInfos;
                    showPatientList(screeningPatients);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Delete handler from the grid: drops the picture at that position and redraws.
     */
    private void removePicAt(int position) {
        firstJourneyPics.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Item clicks below the list size open the browser for that picture; a position at or past the
     * end opens the photo picker instead.
     */
    private void onPicClick(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        if (position < firstJourneyPics.size()) {
            ArrayList<String> picPathList = new ArrayList<String>();
            ArrayList<String> serverUrlList = new ArrayList<String>();
            // Builds two parallel lists, local paths and server URLs, in the same order, so the
            // browser can show either form for the index it is given.
            for (FirstJourneyPicInfo firstJourneyPicInfo : firstJourneyPics) {
                picPathList.add(firstJourneyPicInfo.getPicPath());
                // The server URL is the file server base plus the picture's service URL, which
                // stays empty until its upload succeeds.
                serverUrlList.add(ServerConfig.getDfs3035Base() + firstJourneyPicInfo.getServiceUrl());
            }
            Intent toFirstJourneyPicBrowse = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            toFirstJourneyPicBrowse.putExtra("extra_data_key_first_journey_pic_list", picPathList);
            toFirstJourneyPicBrowse.putExtra("extra_data_key_server_url", serverUrlList);
            toFirstJourneyPicBrowse.putExtra("extra_data_key_index", position);
            startActivity(toFirstJourneyPicBrowse);
        } else {
            openPhotoPicker();
        }
    }

    /**
     * Refills selectedInspects with fresh unchecked copies of the server items, dropping any other
     * entries, and also empties drugList.
     */
    private void resetInspects() {
        selectedInspects.clear();
        drugList.clear();
        for (DCInspectInfo item : inspectItems) {
            DCInspectInfo info = new DCInspectInfo();
            info.setInspect(item.getInspect());
            info.setChecked(false);
            selectedInspects.add(info);
        }
    }

    /**
     * Sends the visit plan confirmation for the given id and operation type; its callbacks do
     * nothing, so neither success nor failure changes the screen.
     */
    private void confirmVisit(int joinId, int operationType) {
        DcDutyRepository.getInstance().confirmVisitPlan(joinId, operationType, new RequestCallback<Void>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Void object, ResponseStatus status) {

            }

            @Override
            public void onError(ResponseStatus status) {

            }
        });
    }

    /**
     * Anchored to the tapped view; it offers the current screeningPatients and reports the choice
     * back through onPatientSelected.
     */
    private void showPatientPicker(View anchor) {
        new PatientPicker()
                .init(getThisActivity(), this)
                .setAnchor(anchor)
                .show(screeningPatients, projectInfo.getItemId());
    }

    /**
     * Records the patient as selectedPatient, which submitReferralInfo and the details link later
     * read, and fills the summary, detail lines and meta rows.
     */
    private void showPatient(DCDutyScreeningPatientItemInfo patientItemInfo) {
        this.selectedPatient = patientItemInfo;
        // Gender codes 1 and 0 show as 男; any other value shows as 女.
        String gender = (patientItemInfo.getGender() == 1 || patientItemInfo.getGender() == 0) ? "男" : "女";
        String info = "患者:" + patientItemInfo.getPatientName() + "  " + gender + "  " + patientItemInfo.getAge() + "岁" + "   联系电话:" + patientItemInfo.getPhoneNum();
        patientInfoText.setText(info);
        // Same name and gender as the summary line, but the age here has no unit appended.
        patientUsernameTv.setText("患者:" + patientItemInfo.getPatientName() + "  " + gender + "  " + patientItemInfo.getAge());
        patientPhoneTv.setText("联系电话:" + patientItemInfo.getPhoneNum());
        showMetaList(patientItemInfo.getMetaList());
    }

    private void showPatientList(List<DCDutyScreeningPatientItemInfo> screeningPatientItemInfoList) {
        // The patient selected before stays selected while the list still holds it; otherwise the
        // first patient in the list is selected automatically. An empty list hides the patient
        // panel, shows the no-patient layout and disables the call button, so nothing can be
        // submitted.
        if (screeningPatientItemInfoList.size() != 0){
            patientInfoLayout.setVisibility(View.VISIBLE);
            noPatientLayout.setVisibility(View.GONE);
            DCDutyScreeningPatientItemInfo patientToShow = screeningPatientItemInfoList.get(0);
            // Matches by patient id, so a refreshed list with new objects still keeps the earlier
            // choice.
            if (selectedPatient != null && selectedPatient.getPatientId() != null) {
                for (DCDutyScreeningPatientItemInfo item : screeningPatientItemInfoList) {
                    if (selectedPatient.getPatientId().equals(item.getPatientId())) {
                        patientToShow = item;
                        break;
                    }
                }
            }
            showPatient(patientToShow);
            callButton.setEnabled(true);
        }else {
            patientInfoLayout.setVisibility(View.GONE);
            noPatientLayout.setVisibility(View.VISIBLE);
            callButton.setEnabled(false);
        }
    }

    /**
     * Request codes 200 (album) and 201 (camera) set here are the ones onActivityResult switches
     * on.
     */
    private void openPhotoPicker() {
        //拍摄照片需要传入一个完整路径，该路径为imageDir目录加上以时间命名的jpg后缀文件
        cameraPicPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
        //显示图集列表对话框
        new PhotoPickerDialog().setActivity(getThisActivity()).setAlbumRequestCode(200).setCameraRequestCode(201).setPhotoPath(cameraPicPath).setOffset(0).setCancelable(true).setMaxCount(99).show();
    }

    //一次只上传一张图片，有图片正在上传时直接返回
    private void startUpload() {
        // A picture in state 1 means one upload is still running; its completion or failure calls
        // this method again to start the next.
        boolean isUploading = false;
        for (FirstJourneyPicInfo firstJourneyPicInfo : firstJourneyPics) {
            if (firstJourneyPicInfo.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }

        if (isUploading) {
            return;
        }

        // Picks the first picture still in state 0; failed pictures (state 2) are not picked
        // again.
        for (int i = 0; i < firstJourneyPics.size(); i++) {
            String filePath = firstJourneyPics.get(i).getPicPath();
            if (firstJourneyPics.get(i).getUpLoadState() == 0) {
                // Extension is the text after the last dot, e.g. "b.PNG" gives "PNG"; a path with
                // no dot yields the whole path.
                String backStr = filePath.substring(filePath.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + backStr);
                // Extensions png, jpeg and jpg in any letter case are converted to JPEG,
                // compressed and uploaded from the new path; any other extension is uploaded as it
                // is.
                if (backStr.matches("[pP][nN][gG]") || backStr.matches("[jJ][pP][eE][gG]") || backStr.matches("[jJ][pP][gG]")) {
                    // Swaps the extension text for "jpg", e.g. "/img/b.png" becomes "/img/b.jpg";
                    // for a jpg source the path is unchanged.
                    String newPath = filePath.replace(backStr, "jpg");
                    BitmapUtil.savePNG2JPEG(filePath, newPath);
                    BitmapUtil.compressImageFile(newPath);
                    filePath = newPath;
                }
                // Marked uploading before the request starts, so a second call in the meantime
                // returns without starting another upload.
                firstJourneyPics.get(i).setUpLoadState(1);
                // The list index goes with the request so the callbacks can update the right
                // picture.
                uploadPic(filePath, i);
                break;
            }
        }
    }


    /**
     * Checks run in order, each showing a toast and returning on failure: name, phone present,
     * phone format, reason, then all pictures uploaded.
     */
    private void submitReferralInfo() {
        String patientName = patientNameEt.getText().toString().trim();
        String age = ageEt.getText().toString().trim();
        String patientPhone = patientPhoneEt.getText().toString().trim();
        String patientId = null;
        // In filling mode with a chosen patient, the selected patient's name, age, phone, id and
        // gender replace the typed values; otherwise patientId stays null.
        if(1 == projectInfo.getIsFilling() && null != selectedPatient){
            patientName = selectedPatient.getPatientName();
            age = selectedPatient.getAge();
            patientPhone = selectedPatient.getPhoneNum();
            patientId = selectedPatient.getPatientId();
            // Overwrites the field itself, so the spinner's choice is lost once a filling-mode
            // submission has begun.
            gender = selectedPatient.getGender();
        }

        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        if (StringUtils.isEmpty(patientPhone)) {
            ToastUtils.showShort("请填写患者电话");
            return;
        }
        // Runs after the empty check, so an empty phone gets the fill-in message rather than the
        // format message.
        if (!PhoneUtils.isPhoneNumber(patientPhone)) {
            ToastUtils.showShort("请填写正确的患者电话");
            return;
        }
        String referralReason = referralReasonEt.getText().toString().trim();              //转诊原因
        if (StringUtils.isEmpty(referralReason)) {
            ToastUtils.showShort("请填写转诊原因");
            return;
        }
        // Joins the service URLs of all pictures with commas; any picture not in state 3,
        // including a failed one, stops submission until it uploads or is deleted.
        String pathStr = "";
        for (FirstJourneyPicInfo firstJourneyPicInfo : firstJourneyPics) {
            if (firstJourneyPicInfo.getUpLoadState() == 3) {
                pathStr += firstJourneyPicInfo.getServiceUrl() + ",";
            } else {
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
        }
        // Drops the trailing comma, e.g. "a,b," becomes "a,b"; with no pictures the string stays
        // empty.
        if (pathStr.length() != 0) {
            pathStr = pathStr.substring(0, pathStr.length() - 1);                          //处理图片路径最后一个","
        }

        ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();
        // The referral time sent is the display text built in initViews, while beginTime and
        // endTime carry the server-format bounds.
        String referralTimeStr = referralTime.getText().toString();
        // Sends the whole selectedInspects list, checked and unchecked, with each item's flag; the
        // receiver is always the intent doctor's id, whatever the swap button shows.
        DcDutyRepository.getInstance().submitReferral(2, projectInfo.getItemId(), doctorInfo.getUserId(), patientId, gender, age, patientName, patientPhone, "", referralTimeStr, 0, 0, referralReason, pathStr, selectedInspects, beginTime, endTime, new ResultCallback<OutpatientReferralCallbackInfo>() {
            @Override
            public void onSuccess(OutpatientReferralCallbackInfo response, ResponseStatus status) {
                // The new medical id from the response is used to confirm the visit plan with
                // operation type 4.
                confirmVisit(response.getMedicalId(), 4);
                ToastUtils.showShort("您可以在示例应用中，点击门诊转诊查看 对应预约 。");
                dialog.dismiss();
                dialog.cancel();
                // The screen closes right after the confirmation request is sent, without waiting
                // for its result.
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                dialog.dismiss();
                // Codes 120 and 102 show the same phone message; every other error code shows the
                // no-network message.
                if (status.getCode() == 120) {
                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                } else if (status.getCode() == 102) {
                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                } else {
                    ToastUtils.showShort(R.string.no_network_connection);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Uploads one file and routes every callback to the main thread, where it changes the picture
     * at the captured position.
     */
    private void uploadPic(String filePath, int position) {

        // The callbacks run on the upload side, so each one posts to the main executor before
        // touching the list or the adapter.
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadCancle(String localPath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
                // The response body is parsed on the main thread, where the list and adapter are
                // updated and the next upload is started.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadResult(content, position));
            }

            private void handleUploadResult(String response, int position1) {
                // If the response cannot be parsed or has no file_name, the picture is marked
                // failed (2), and its service URL is left as it was.
                String service_url = "";
                try {
                    JSONObject jsonObjec = new JSONObject(response);
                    service_url = jsonObjec.getString("file_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success needs a non-empty file_name; a parse failure leaves service_url empty
                // and marks the picture 2.
                firstJourneyPics.get(position1).setUpLoadState(StringUtils.isEmpty(service_url) ? 2 : 3);
                if (!StringUtils.isEmpty(service_url)) {
                    firstJourneyPics.get(position1).setServiceUrl(service_url);
                }
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + String.valueOf(firstJourneyPics));
                picAdapter.notifyDataSetChanged();
                // Continues the queue, whether this picture succeeded or failed.
                startUpload();
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A failed transfer marks the picture 2, which startUpload skips, then
                        // moves on to the next waiting picture.
                        firstJourneyPics.get(position).setUpLoadState(2);
                        picAdapter.notifyDataSetChanged();
                        startUpload();
                    }
                });
            }

            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage from the callback values, e.g. successBytes = 512 and
                        // totalBytes = 2048 give 25.0.
                        float fProgress = successBytes / (float) totalBytes * 100f;
                        firstJourneyPics.get(position).setProgress(fProgress);
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        imageUploadRequest.setFilePath(filePath);
        // The extension is always sent as jpg, including for files whose extension was not
        // converted.
        imageUploadRequest.setExt("jpg");
        imageUploadRequest.upload();
    }

    /**
     * Restores the camera path before the camera result can arrive, in case the activity was
     * recreated while the camera was open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPicPath = savedInstanceState.getString("state_camera_path");
        }
    }

    /**
     * Saves the pending camera path so request 201 can still find the photo after the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraPicPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, leaving the list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: adds the file at cameraPicPath as a waiting picture only if the
                // path is set and the file exists.
                case 201:
                    if (cameraPicPath == null) {
                        return;
                    }
                    File cameraPic = new File(cameraPicPath);
                    if (!cameraPic.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + cameraPic.exists());
                        return;
                    }
                    FirstJourneyPicInfo cameraJourneyPicInfo = new FirstJourneyPicInfo();
                    cameraJourneyPicInfo.setPicPath(cameraPicPath);
                    cameraJourneyPicInfo.setUpLoadState(0);
                    firstJourneyPics.add(cameraJourneyPicInfo);
                    picAdapter.notifyDataSetChanged();
                    // Starts the upload queue; if a picture is already uploading, this picture
                    // waits for that upload to finish.
                    startUpload();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPicPath);
                    break;
                // Album result: each chosen image is copied into the app's image directory, and
                // only copies that exist are added and queued.
                case 200:
                    if (data != null) {
                        List<String> picPathList = ImagePicker.getPathsFromResult(data);
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + picPathList);
                        for (String picPath : picPathList) {
                            // The name joins the time with the current list size, so copies made
                            // in the same millisecond still differ, e.g. size 2 gives a name
                            // ending in "_2.jpg".
                            String targetPicPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + "_" + firstJourneyPics.size() + ".jpg";
                            FileUtil.copyFile(picPath, targetPicPath);
                            if (FileUtil.isFileExist(targetPicPath)) {
                                FirstJourneyPicInfo albumJourneyPicInfo = new FirstJourneyPicInfo();
                                albumJourneyPicInfo.setPicPath(targetPicPath);
                                albumJourneyPicInfo.setUpLoadState(0);
                                firstJourneyPics.add(albumJourneyPicInfo);
                                picAdapter.notifyDataSetChanged();
                                startUpload();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One handler for six views, told apart by id; the details link only reacts once a patient is
     * selected.
     */
    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn, R.id.layout_dcissue_order_dialog_referral_add_check_btn,R.id.patient_info_text,R.id.not_have_patient_layout,R.id.see_details,R.id.layout_dcissue_order_dialog_referral_change_sr_iv})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            submitReferralInfo();
        } else if (view.getId() == R.id.layout_dcissue_order_dialog_referral_add_check_btn) {
            String checkName = checkItemEt.getText().toString().trim();
            if (StringUtils.isEmpty(checkName)) {
                ToastUtils.showShort("检查检验不能为空");
                return;
            }
            // The field is cleared even when the name turns out to be a duplicate.
            checkItemEt.setText("");
            // Duplicates are matched by exact name against every chip, server and manual alike.
            for (DCInspectInfo inspect : selectedInspects) {
                if (inspect.getInspect().equals(checkName)) {
                    ToastUtils.showShort("该检查检验已经存在，请勿重复添加");
                    return;
                }
            }
            DCInspectInfo inspect = new DCInspectInfo();
            inspect.setInspect(checkName);
            // A hand-added item starts checked and is appended at the end, keeping list and
            // flexbox order in step.
            inspect.setChecked(true);
            selectedInspects.add(inspect);
            addInspect(inspect);
        }else if (view.getId() == R.id.patient_info_text){
            showPatientPicker(view);
        }else if (view.getId() == R.id.not_have_patient_layout) {
            // Opens the project's page with "/message_type/1013" appended, passing the same flag
            // value as the details link.
            getNavigator().startBrowserActivity(projectInfo.getCrUrl() + "/message_type/1013", "", false, false, 0b1101111);
        }else if (view.getId() == R.id.see_details && selectedPatient != null){
            // The details page is built from the admin base URL and the selected patient's id.
            getNavigator().startBrowserActivity(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + selectedPatient.getPatientId(), "", false, false, 0b1101111);
        }else if (view.getId() == R.id.layout_dcissue_order_dialog_referral_change_sr_iv){
            // Swaps only the two displayed texts; the ids sent on submit are not affected.
            String doctorName = senderItem.getValue();
            senderItem.setValue(receiverItem.getValue());
            receiverItem.setValue(doctorName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the screening list each time the screen comes back, for example after the
        // browser page opened from the no-patient layout; the earlier choice is kept when its id
        // is still listed.
        loadScreeningPatients();
    }

    /**
     * Callback from PatientPicker; the chosen patient becomes selectedPatient through showPatient.
     */
    @Override
    public void onPatientSelected(DCDutyScreeningPatientItemInfo screeningPatientItemInfo) {
        showPatient(screeningPatientItemInfo);
    }
}
