/*
 * Collects a duty-clinic patient record: name, phone, age, gender, diagnosis, illness summary,
 * pictures, drug suggestions with usage and dosage, inspection items and a follow-up template, and
 * sends it all in one saveMedicalDraft call. initData requests the inspection and drug lists, and
 * initView wires the gender spinner, picture grid and selected-drug list before requesting visit
 * plans. Drug and inspection choices are held as cloned entries whose checked flag colors chips in
 * two FlexboxLayouts; checked drugs are mirrored into selectedDrugs, which the usage list shows
 * and the cycle and dose dialogs edit in place. Pictures from the album or camera are uploaded one
 * at a time, each finish starting the next, and submit is refused until every picture has reached
 * state 3.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugUsageDosageInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCCustomDrugAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDrugUsageListAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;

import app.rounds.adapter.FirstCourseMedicalAdapter;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import common.FollowUpMenu;

import app.upload.request.ImageUploadRequest;

import app.executor.AppExecutors;

import storage.StorageManager;

/**
 * Registered as the FollowUpMenu listener, so a template picked in that menu comes back through
 * onVisitPlanChanged.
 */
public class DCDiagnosisAndTreatmentRegisterActivity extends NewBaseActivity implements FollowUpMenu.OnVisitPlanSelectedListener {

    /**
     * Request codes handed to PhotoPickerDialog and matched again in onActivityResult to tell an
     * album pick from a camera shot.
     */
    private static final int REQ_CODE_IMAGE_PICKER = 200;
    private static final int REQ_CODE_TAKE_PHOTO = 201;

    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEditText;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEditText;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEditText;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView medicalPicGridView;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    @FindViewById(R.id.disease_diagnose_et)
    private EditText diseaseDiagnoseEditText;
    @FindViewById(R.id.illness_abstract_et)
    private EditText illnessAbstractEditText;

    //检查检验
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout inspectFlexLayout;
    @FindViewById(R.id.follow_up_text)
    private TextView followUpText;

    //药品建议
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl)
    private FlexboxLayout drugFlexLayout;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_add_drug_et)
    private EditText addDrugEditText;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv)
    private RecyclerView drugUsageRecyclerView;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_check_item)
    private EditText checkItemEditText;
    /**
     * Grid adapter over firstJourneyPicList; it is notified after every add, removal, progress
     * tick and upload state change.
     */
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * Recreated on each showCycleDialog call, always over the shared cycleList, so selection flags
     * outlive a single dialog until its dismiss listener clears them.
     */
    private DCDrugUsageListAdapter cycleAdapter;
    private DCDrugUsageListAdapter cycleNumAdapter;
    /**
     * Shows selectedDrugs; the cycle and dose dialogs write into those entries and then notify
     * this adapter so the new values appear.
     */
    private DCCustomDrugAdapter customDrugAdapter;
    /**
     * Recreated on each showDoseDialog call over the shared doseList and doseUnitList.
     */
    private DCDrugUsageListAdapter doseAdapter;
    private DCDrugUsageListAdapter doseUnitAdapter;
    /**
     * Target file for a camera shot, chosen in takePhoto; saved and restored across activity
     * recreation so onActivityResult can still find the photo.
     */
    private String photoPath;

    /**
     * Read from the launch intent, 0 when absent; used to request visit plans and sent with the
     * saved record.
     */
    private int dutyProjectId;

    /**
     * Null until loadVisitPlans succeeds; handed as-is to the FollowUpMenu.
     */
    private List<DCDutyVisitPlantItem> visitPlanItems;     // 随访计划模板列表
    /**
     * Starts as the first template the server returns and is replaced by menu picks; submit stops
     * with a toast while it is null.
     */
    private DCDutyVisitPlantItem selectedVisitPlan;

    private List<String> genderList = new ArrayList<>();
    /**
     * Upload state per entry: 0 not yet uploaded, 1 uploading, 2 failed, 3 uploaded with a service
     * URL.
     */
    private List<FirstJourneyPicInfo> firstJourneyPicList = new ArrayList<>();//资料图片集合

    /**
     * Options of the cycle, count, dose and unit pickers; an entry's selected flag marks the
     * current pick and is reset whenever a picker dialog closes.
     */
    private List<DCDrugUsageDosageInfo> cycleList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> cycleNumList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseUnitList = new ArrayList<>();

    /**
     * Replaced by each loadDrugList reply and only read by initDrugCheckList, which copies it, so
     * chip toggles never touch these server objects.
     */
    private List<DCDrugInfo> serverDrugList = new ArrayList<>(4);
    /**
     * Checked drugs in the order they were checked; they are the same objects held in
     * drugCheckList, so usage and dose edits made through the dialogs also reach the list that is
     * saved.
     */
    private List<DCDrugInfo> selectedDrugs = new ArrayList<>(4);

    /**
     * Server inspection items, accumulated with addAll on each loadInspectList reply.
     */
    private List<DCInspectInfo> serverInspectList = new ArrayList<>();
    /**
     * Holds every inspection item, checked or not, one per chip in inspectFlexLayout in the same
     * order; the checked flag alone records the choice, and the whole list is sent on save.
     */
    private List<DCInspectInfo> selectedInspects = new ArrayList<>();

    /**
     * One-based gender code from the spinner; stays 1 (first label) until the doctor picks
     * another.
     */
    private int genderIndex = 1;

    /**
     * Every drug chip, server clones and doctor-added drugs alike, in the same order as
     * drugFlexLayout's children; syncDrugChecked relies on that index match, and this whole list
     * with its checked flags is what gets saved.
     */
    private List<DCDrugInfo> drugCheckList = new ArrayList<>();

    /**
     * Inflates one chip for the drug, colored by its checked flag (blue fill with white text when
     * checked, white with gray stroke otherwise), and appends it as the last child; callers add
     * the drug to drugCheckList in the same order so child index and list index stay equal.
     */
    private void addDrugView(DCDrugInfo info) {
        View drugListView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView drugItem = drugListView.findViewById(R.id.layout_dccheck_item_title);
        drugItem.setText(info.getDrugName());
        drugItem.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        drugItem.setTextColor(getColorRes(info.isChecked() ? R.color.color_white : R.color.color_666666));
        drugFlexLayout.addView(drugListView);
        // A tap flips the drug's checked flag and repaints through toggleDrugChecked and
        // syncDrugChecked.
        drugListView.setOnClickListener(v -> toggleDrugChecked(info, v));
    }

    /**
     * Same chip building as addDrugView for an inspection item; the chip is appended last,
     * matching the item's position at the end of selectedInspects.
     */
    private void addInspectView(DCInspectInfo info) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + info);
        View inspectListView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        TextView inspectItem = inspectListView.findViewById(R.id.layout_dccheck_item_title);
        inspectItem.setText(info.getInspect());
        inspectItem.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        inspectItem.setTextColor(getColorRes(info.isChecked() ? R.color.color_white : R.color.color_666666));
        inspectFlexLayout.addView(inspectListView);
        inspectListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the list entry itself before syncing, so
                // syncInspectChecked reads the new state when it repaints.
                info.setChecked(!info.isChecked());
                syncInspectChecked(info);
            }
        });
    }

    /**
     * Finds the first drugCheckList entry with the same name, copies the flag, and repaints the
     * chip at that same index; then keeps selectedDrugs in step. For example, tapping an unchecked
     * drug at index 2 turns child 2 blue and appends the drug to the end of the usage list.
     */
    private void syncDrugChecked(DCDrugInfo info) {
        for (int i = 0; i < drugCheckList.size(); i++) {
            DCDrugInfo checkInfo = drugCheckList.get(i);
            if (checkInfo.getDrugName().equals(info.getDrugName())) {
                checkInfo.setChecked(info.isChecked());
                View drugView = drugFlexLayout.getChildAt(i);
                TextView drugTitleTv = drugView.findViewById(R.id.layout_dccheck_item_title);
                drugTitleTv.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                drugTitleTv.setTextColor(getColorRes(info.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
        if (info.isChecked()) {
            selectedDrugs.add(info);
        } else {
            // List.remove(Object) drops the first element equal to info, taking the drug out of
            // the usage list when it is unchecked.
            selectedDrugs.remove(info);
        }
        customDrugAdapter.notifyDataSetChanged();
    }

    /**
     * Repaints the inspection chip whose index matches the first item with the same name; no
     * second list is kept because the checked flag on the entry is the selection.
     */
    private void syncInspectChecked(DCInspectInfo info) {
        for (int i = 0; i < selectedInspects.size(); i++) {
            DCInspectInfo checkInfo = selectedInspects.get(i);
            if (checkInfo.getInspect().equals(info.getInspect())) {
                checkInfo.setChecked(info.isChecked());
                View drugListView = inspectFlexLayout.getChildAt(i);
                TextView drugItem = drugListView.findViewById(R.id.layout_dccheck_item_title);
                drugItem.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                drugItem.setTextColor(getColorRes(info.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }

    /**
     * Asynchronous; a null reply is ignored. Server drugs are appended after anything the doctor
     * already added, and chips are built only for that new range. For example, with 2 doctor-added
     * drugs and a 3-drug reply, firstNew is 2 and chips for indices 2 to 4 are appended after the
     * existing two.
     */
    private void loadDrugList() {
        DcDutyRepository.getInstance().listDrugs(new ResultCallback<List<DCDrugInfo>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(List<DCDrugInfo> drugInfoList, ResponseStatus status) {
                if (drugInfoList == null) {
                    return;
                }
                serverDrugList = drugInfoList;
                int firstNew = drugCheckList.size();
                initDrugCheckList();
                for (int i = firstNew; i < drugCheckList.size(); i++) {
                    addDrugView(drugCheckList.get(i));
                }
            }
        });
    }

    /**
     * initInspectCheckList clears selectedInspects, so items the doctor added before the reply are
     * copied out first and put back in front. For example, one added item A plus a 3-item reply
     * gives A, s1, s2, s3, and chips are built only for s1 to s3, which land as children 1 to 3
     * after A's chip.
     */
    private void loadInspectList() {
        DcDutyRepository.getInstance().listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(List<DCInspectInfo> inspectInfoList, ResponseStatus status) {
                serverInspectList.addAll(inspectInfoList);
                List<DCInspectInfo> addedInspects = new ArrayList<>(selectedInspects);
                initInspectCheckList();
                selectedInspects.addAll(0, addedInspects);
                for (int i = addedInspects.size(); i < selectedInspects.size(); i++) {
                    addInspectView(selectedInspects.get(i));
                }
            }
        });
    }

    /**
     * Requests the follow-up templates for dutyProjectId and preselects the first one, showing its
     * name; an empty or null reply leaves selectedVisitPlan null, which later blocks submit.
     */
    private void loadVisitPlans() {
        DcDutyRepository.getInstance().listVisitPlans(dutyProjectId, new ResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> visitPlantItemList, ResponseStatus status) {
                visitPlanItems = visitPlantItemList;
                if (!CollectionUtils.isEmpty(visitPlanItems) && visitPlanItems.size() != 0) {
                    followUpText.setText(visitPlanItems.get(0).getTempName());
                    selectedVisitPlan = visitPlanItems.get(0);
                }
            }
        });
    }

    /**
     * Flips the flag before syncing so syncDrugChecked both repaints and adds or removes the drug
     * from selectedDrugs according to the new state.
     */
    private void toggleDrugChecked(DCDrugInfo info, View view) {
        info.setChecked(!info.isChecked());
        syncDrugChecked(info);
    }

    /**
     * Drops the picture at position and redraws the grid; its service URL then no longer goes into
     * the submitted list.
     */
    private void removePicture(int position) {//删除选中资料
        firstJourneyPicList.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Positions inside firstJourneyPicList open the browser; any position at or past its end opens
     * the photo picker instead.
     */
    private void openPicBrowser(int position) {//设置图片点击事件
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        if (position < firstJourneyPicList.size()) {
            List<String> localPicList = new ArrayList<>();
            List<String> serverPicList = new ArrayList<>();
            // Builds two parallel lists, local paths and full server URLs (ServerConfig base plus
            // each service URL), so the browser can show either source at the same index.
            for (FirstJourneyPicInfo firstJourneyPicInfo : firstJourneyPicList) {
                localPicList.add(firstJourneyPicInfo.getPicPath());
                serverPicList.add(ServerConfig.getDfs3035Base() + firstJourneyPicInfo.getServiceUrl());
            }
            Intent intent = new Intent(getActivityContext(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (ArrayList<String>) localPicList);
            intent.putExtra("extra_data_key_server_url", (ArrayList<String>) serverPicList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            takePhoto();
        }
    }

    /**
     * Routes a tap on a usage-list row: the usage area opens the cycle picker and the dosage area
     * opens the dose picker, both for the drug shown in that row.
     */
    private void onCustomDrugChildClick(BaseQuickAdapter adapter, View view, int position) {
        DCDrugInfo info = (DCDrugInfo) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.item_dcissue_order_custom_drug_drug_usage_ll:
                showCycleDialog(info);
                break;
            case R.id.item_dcissue_order_custom_drug_drug_dosage_ll:
                showDoseDialog(info);
                break;
        }
    }

    /**
     * Appends unchecked field-by-field copies without clearing, so each call adds one more copy of
     * every server drug to drugCheckList.
     */
    private void initDrugCheckList() {
        for (DCDrugInfo drugInfo : serverDrugList) {
            DCDrugInfo cloneDrug = new DCDrugInfo();
            cloneDrug.setId(drugInfo.getId());
            cloneDrug.setDrugName(drugInfo.getDrugName());
            cloneDrug.setCycle(drugInfo.getCycle());
            cloneDrug.setCycleNum(drugInfo.getCycleNum());
            cloneDrug.setDose(drugInfo.getDose());
            cloneDrug.setDoseUnit(drugInfo.getDoseUnit());
            cloneDrug.setRemark(drugInfo.getRemark());
            cloneDrug.setInsertDt(drugInfo.getInsertDt());
            cloneDrug.setChecked(false);
            drugCheckList.add(cloneDrug);
        }
    }

    /**
     * Clears selectedInspects and refills it with unchecked copies carrying only the name;
     * loadInspectList saves and restores doctor-added items around this call.
     */
    private void initInspectCheckList() {
        selectedInspects.clear();
        for (DCInspectInfo inspectInfo : serverInspectList) {
            DCInspectInfo cloneInspect = new DCInspectInfo();
            cloneInspect.setInspect(inspectInfo.getInspect());
            cloneInspect.setChecked(false);
            selectedInspects.add(cloneInspect);
        }
    }

    /**
     * Reuses the usage window layout: its "cycle" list shows doses and its "cyclenum" list shows
     * units. Picking in one list closes the dialog once the other list already has a pick; on
     * close both values are applied only if both were picked, then all picks are cleared. For
     * example, tapping a dose then a unit closes the dialog and sets both on the drug, while
     * tapping only a dose and closing leaves the drug unchanged.
     */
    private void showDoseDialog(final DCDrugInfo drugInfo) {
        //初始化dialog
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //自定义大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is the screen width minus 30dp, height wraps the content.
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Opens the free-text dose dialog; the dismiss that follows runs the listener below, which
        // finds no picks and only clears flags.
        view.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(v -> {
            showCustomDoseDialog(drugInfo);
            dialog.dismiss();
        });
        view.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(v -> {
            dialog.dismiss();
        });

        RecyclerView doseRV = view.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView doseUnitRV = view.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        doseRV.setLayoutManager(layoutManager);
        LinearLayoutManager doseUnitLayoutManager = new LinearLayoutManager(this);
        doseUnitLayoutManager.setOrientation(RecyclerView.VERTICAL);
        doseUnitRV.setLayoutManager(doseUnitLayoutManager);
        //设置适配器
        doseRV.setAdapter(doseAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseList));
        doseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks every entry whose title equals the tapped one and unmarks the rest, so
                // each list has a single pick unless titles repeat.
                DCDrugUsageDosageInfo clickInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : doseList) {
                    if (clickInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                doseAdapter.notifyDataSetChanged();
                // Closes only once a unit is also picked, so the first of the two taps leaves the
                // dialog open.
                for (DCDrugUsageDosageInfo infx : doseUnitList) {
                    if (infx.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        doseUnitRV.setAdapter(doseUnitAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseUnitList));
        doseUnitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo clickInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : doseUnitList) {
                    if (clickInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                doseUnitAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo infx : doseList) {
                    if (infx.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }
                String selectedDose = "";
                for (DCDrugUsageDosageInfo info : doseList) {
                    if (info.isSelected()) {
                        selectedDose = info.getTitle();
                        break;
                    }
                }
                String selectedDoseUnit = "";
                for (DCDrugUsageDosageInfo info : doseUnitList) {
                    if (info.isSelected()) {
                        selectedDoseUnit = info.getTitle();
                        break;
                    }
                }
                // Both a dose and a unit must be picked; one alone is discarded.
                if (!StringUtils.isEmpty(selectedDose) && !StringUtils.isEmpty(selectedDoseUnit)) {
                    drugInfo.setDose(selectedDose);
                    drugInfo.setDoseUnit(selectedDoseUnit);
                }
                // Clearing the shared flags makes the next dialog, for any drug, start with
                // nothing selected.
                for (DCDrugUsageDosageInfo info : doseList) {
                    info.setSelected(false);
                }
                for (DCDrugUsageDosageInfo info : doseUnitList) {
                    info.setSelected(false);
                }
                doseAdapter.notifyDataSetChanged();
                doseUnitAdapter.notifyDataSetChanged();
                // Refreshes the usage list so the drug's new dose and unit show.
                customDrugAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Shows the template menu anchored at the tapped label with the loaded templates; the pick
     * returns through onVisitPlanChanged.
     */
    private void showFollowUpMenu(View view) {
        new FollowUpMenu().init(getActivityContext(), this)
                .setAnchor(view)
                .show(visitPlanItems);
    }

    /**
     * Same flow as showDoseDialog, but the two lists are cycleList and cycleNumList and the result
     * is written to the drug's cycle and cycle count.
     */
    private void showCycleDialog(final DCDrugInfo drugInfo) {
        //初始化dialog
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //自定义大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Switches to free-text entry; the dismiss then clears any half-made pick without applying
        // it.
        view.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(v -> {
            showCustomCycleDialog(drugInfo);
            dialog.dismiss();
        });
        view.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(v -> {
            dialog.dismiss();
        });

        RecyclerView cycleRV = view.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRV = view.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cycleRV.setLayoutManager(layoutManager);
        LinearLayoutManager cycleNumLayoutManager = new LinearLayoutManager(this);
        cycleNumLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cycleNumRV.setLayoutManager(cycleNumLayoutManager);
        //设置适配器
        cycleRV.setAdapter(cycleAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleList));
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo clickInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : cycleList) {
                    if (clickInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                cycleAdapter.notifyDataSetChanged();
                // Closes only once a count is also picked, so a single tap in the cycle list
                // leaves the dialog open.
                for (DCDrugUsageDosageInfo infx : cycleNumList) {
                    if (infx.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        cycleNumRV.setAdapter(cycleNumAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleNumList));
        cycleNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo clickInfo = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo info : cycleNumList) {
                    if (clickInfo.getTitle().equals(info.getTitle())) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
                cycleNumAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo infx : cycleList) {
                    if (infx.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }
                String selectedCycle = "";
                for (DCDrugUsageDosageInfo info : cycleList) {
                    if (info.isSelected()) {
                        selectedCycle = info.getTitle();
                        break;
                    }
                }
                String selectedCycleNum = "";
                for (DCDrugUsageDosageInfo info : cycleNumList) {
                    if (info.isSelected()) {
                        selectedCycleNum = info.getTitle();
                        break;
                    }
                }
                // A cycle without a count, or the reverse, leaves the drug unchanged.
                if (!StringUtils.isEmpty(selectedCycle) && !StringUtils.isEmpty(selectedCycleNum)) {
                    drugInfo.setCycle(selectedCycle);
                    drugInfo.setCycleNum(selectedCycleNum);
                }
                for (DCDrugUsageDosageInfo info : cycleList) {
                    info.setSelected(false);
                }
                for (DCDrugUsageDosageInfo info : cycleNumList) {
                    info.setSelected(false);
                }
                cycleAdapter.notifyDataSetChanged();
                cycleNumAdapter.notifyDataSetChanged();
                customDrugAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Free-text cycle and count entry; both fields are required, each missing one gives its own
     * toast and keeps the dialog open. Valid values go straight into the drug, so unlike the list
     * pickers no dismiss listener is needed.
     */
    private void showCustomCycleDialog(final DCDrugInfo drugInfo) {
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        final Dialog customDialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        customDialog.setContentView(customView);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        //自定义大小
        Window window = customDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        EditText cycleET = customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        EditText cycleNumET = customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(v -> {
            String cycle = cycleET.getText().toString().trim();
            String cycleNum = cycleNumET.getText().toString().trim();
            if (StringUtils.isEmpty(cycle)) {
                ToastUtils.showShort("请输入天数");
                return;
            }
            if (StringUtils.isEmpty(cycleNum)) {
                ToastUtils.showShort("请输入次数");
                return;
            }
            if (drugInfo != null) {
                drugInfo.setCycle(cycle);
                drugInfo.setCycleNum(cycleNum);
            }
            cycleET.setText("");
            cycleNumET.setText("");
            customDialog.dismiss();
            customDrugAdapter.notifyDataSetChanged();
        });
        customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(v -> {
            customDialog.dismiss();
        });
        customDialog.show();
    }

    /**
     * Same custom window as the cycle entry with its hints changed, so its first field takes the
     * dose and its second the unit.
     */
    private void showCustomDoseDialog(final DCDrugInfo drugInfo) {
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        final Dialog customDialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        customDialog.setContentView(customView);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        //自定义大小
        Window window = customDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        EditText doseET = customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        doseET.setHint("请输入剂量");
        EditText doseUnitET = customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        doseUnitET.setHint("请输入单位");
        customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(v -> {
            String dose = doseET.getText().toString().trim();
            String doseUnit = doseUnitET.getText().toString().trim();
            if (StringUtils.isEmpty(dose)) {
                ToastUtils.showShort("请输入剂量");
                return;
            }
            if (StringUtils.isEmpty(doseUnit)) {
                ToastUtils.showShort("请输入单位");
                return;
            }
            if (drugInfo != null) {
                drugInfo.setDose(dose);
                drugInfo.setDoseUnit(doseUnit);
            }
            doseET.setText("");
            doseUnitET.setText("");
            customDialog.dismiss();
            customDrugAdapter.notifyDataSetChanged();
        });
        customView.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(v -> {
            customDialog.dismiss();
        });
        customDialog.show();
    }

    /**
     * The timestamped jpg path is fixed before the picker opens so a camera result can be found
     * there afterwards; album picks are capped at 99.
     */
    private void takePhoto() {//通过照相机拍摄
        photoPath = StorageManager.getInstance().getPhotoDir() + System.currentTimeMillis() + ".jpg";      //图片路径
        new PhotoPickerDialog().setActivity(getActivityContext())
                .setAlbumRequestCode(REQ_CODE_IMAGE_PICKER)               //从相册中选取
                .setCameraRequestCode(REQ_CODE_TAKE_PHOTO)                 //拍照
                .setPhotoPath(photoPath)                           //拍摄的照片保存的路径
                .setOffset(0)
                .setMaxCount(99)
                .show();
    }

    /**
     * Entry point for other screens; the project id travels as an extra that initData reads back.
     */
    public static void launch(Context context, int projectId) {
        Intent intent = new Intent(context, DCDiagnosisAndTreatmentRegisterActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        context.startActivity(intent);
    }

    /**
     * Runs uploads one at a time: it returns while any picture is in state 1, otherwise starts the
     * first picture still in state 0. Every completion or failure calls it again, so the queue
     * drains in list order; failed pictures (state 2) are not picked up again.
     */
    private void uploadNextPicture() {
        boolean isRun = false;
        for (FirstJourneyPicInfo pictureInfo : firstJourneyPicList) {
            // 1: uploading
            if (pictureInfo.getUpLoadState() == 1) {
                isRun = true;
                break;
            }
        }
        if (isRun) {
            return;
        }
        for (int i = 0; i < firstJourneyPicList.size(); i++) {
            String path = firstJourneyPicList.get(i).getPicPath();
            if (firstJourneyPicList.get(i).getUpLoadState() != 0) {//代表非未上传
                continue;
            }
            //图片格式的改变
            String fileFormat = path.substring(path.lastIndexOf(".") + 1);
            Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + fileFormat);
            if (fileFormat.matches("[pP][nN][gG]") || fileFormat.matches("[jJ][pP][eE][gG]") || fileFormat.matches("[jJ][pP][gG]")) {
                String newPath = path.replace(fileFormat, "jpg");
                BitmapUtil.savePNG2JPEG(path, newPath);
                BitmapUtil.compressImageFile(newPath);
                path = newPath;
            }
            // Marked uploading before the request starts, so calls made while it runs see state 1
            // and return early.
            firstJourneyPicList.get(i).setUpLoadState(1);
            uploadPicture(path, i);
            break;
        }
    }

    /**
     * Upload callbacks may arrive off the main thread, so each one posts its work to the
     * main-thread executor before touching firstJourneyPicList or the adapter.
     */
    private void uploadPicture(String path, final int position) {
        ImageUploadRequest imageUploadRequest = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                // 更新进度  参数(进度)
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percentage of bytes sent. For example, successBytes = 512 and totalBytes = 2048
                        // give 25.0.
                        // The position captured when the upload began picks the entry, so the list
                        // must not shift while an upload is running.
                        float progress = ((float) successBytes / totalBytes) * 100;
                        firstJourneyPicList.get(position).setProgress(progress);
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadCancle(String localPath) {
                // Cancellation is only logged; the picture's state is not changed here.
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
                Executor executor = AppExecutors.getInstance().getMainThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
                Executor executor = AppExecutors.getInstance().getMainThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 2: upload failed
                        firstJourneyPicList.get(position).setUpLoadState(2);
                        picAdapter.notifyDataSetChanged();
                        // Moves on to the next waiting picture so one failure does not stop the
                        // rest of the queue.
                        uploadNextPicture();
                    }
                });
            }

            @Override
            public void onUploadComplete(String requestId, int code, final String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + requestId + ",s1:" + content);
                Executor executor = AppExecutors.getInstance().getMainThreadExecutor();
                // The reply is handled on the main thread because it updates the list and adapter.
                executor.execute(() -> handleUploadComplete(content, position));
            }

            // Runs on the main thread. The server reply is JSON whose "file_name" is kept as the
            // picture's service URL. If parsing fails, the picture is marked failed (2) and
            // keeps no service URL.
            private void handleUploadComplete(String content, int position) {
                String location = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    location = jsonObject.getString("file_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 3: upload finished, 2: no file name came back
                firstJourneyPicList.get(position).setUpLoadState(StringUtils.isEmpty(location) ? 2 : 3);
                if (!StringUtils.isEmpty(location)) {
                    firstJourneyPicList.get(position).setServiceUrl(location);
                }
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + firstJourneyPicList);
                picAdapter.notifyDataSetChanged();
                // Starts the next waiting picture, if any, now that this one has finished.
                uploadNextPicture();
            }
        });
        // The extension is always sent as jpg, matching the conversion done in uploadNextPicture.
        imageUploadRequest.setFilePath(path);
        imageUploadRequest.setExt("jpg");
        imageUploadRequest.upload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosis_and_treatment_register;
    }

    @Override
    protected void initData() {
        dutyProjectId = getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0);
        loadInspectList();
        loadDrugList();
    }

    /**
     * The gender labels are added here, and the spinner's zero-based position is stored plus one.
     * For example, picking the second label gives genderIndex 2.
     */
    @Override
    protected void initView() {
        genderList.add("男");
        genderList.add("女");
        genderSpinner.setData(genderList);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int position) {
                genderIndex = position + 1;
            }
        });
        picAdapter = new FirstCourseMedicalAdapter(this, firstJourneyPicList);//资料图片
        // Grid delete and tap callbacks go to removePicture and openPicBrowser with the grid
        // position.
        picAdapter.setOnDeleteListener(position -> removePicture(position));
        picAdapter.setOnItemClickListener(position -> openPicBrowser(position));

        medicalPicGridView.setAdapter(picAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        drugUsageRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the usage list does not scroll on its own inside the page.
        drugUsageRecyclerView.setNestedScrollingEnabled(false);
        customDrugAdapter = new DCCustomDrugAdapter(R.layout.item_dcissue_order_custom_drug, selectedDrugs);
        customDrugAdapter.setOnItemChildClickListener((adapter, view, position) -> onCustomDrugChildClick(adapter, view, position));
        drugUsageRecyclerView.setAdapter(customDrugAdapter);

        loadVisitPlans();
    }

    @Override
    public void onVisitPlanChanged(DCDutyVisitPlantItem visitPlan) {
        selectedVisitPlan = visitPlan;
        followUpText.setText(visitPlan.getTempName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_IMAGE_PICKER:
                if (data == null) {
                    return;
                }
                List<String> selectedResult = ImagePicker.getPathsFromResult(data);  //选择相册返回的图片路径
                Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + selectedResult);
                for (String path : selectedResult) {
                    // The list size in the name keeps copies apart within one millisecond. For
                    // example, with 2 pictures already listed, two copies get suffixes _2 and _3,
                    // since each successful add grows the list.
                    String newPath = StorageManager.getInstance().getPhotoDir() + System.currentTimeMillis() + "_" + firstJourneyPicList.size() + ".jpg";
                    FileUtil.copyFile(path, newPath);
                    boolean isExist = FileUtil.isFileExist(newPath);
                    if (isExist) {
                        FirstJourneyPicInfo pictureInfo = new FirstJourneyPicInfo();
                        pictureInfo.setPicPath(newPath);
                        pictureInfo.setUpLoadState(0);
                        firstJourneyPicList.add(pictureInfo);
                        picAdapter.notifyDataSetChanged();
                        uploadNextPicture();
                    }
                }
                break;
            case REQ_CODE_TAKE_PHOTO:
                if (photoPath == null) {
                    return;
                }
                File file = new File(photoPath);
                boolean isExists = file.exists();
                if (!isExists) {
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                    return;
                }
                FirstJourneyPicInfo pictureInfo = new FirstJourneyPicInfo();
                pictureInfo.setPicPath(photoPath);
                pictureInfo.setUpLoadState(0);
                firstJourneyPicList.add(pictureInfo);
                picAdapter.notifyDataSetChanged();
                uploadNextPicture();
                Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + photoPath);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.activity_dc_referral_input_patient_info_call_btn, R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn,
            R.id.layout_dcissue_order_dialog_referral_add_check_btn, R.id.see_details, R.id.follow_up_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_dc_referral_input_patient_info_call_btn:
                String patientName = getText(patientNameEditText);
                String patientPhoneNum = getText(patientPhoneEditText);
                int age = 0;
                if (!TextUtils.isEmpty(getText(patientAgeEditText))) {
                    try {
                        age = Integer.valueOf(getText(patientAgeEditText));
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort("请填写正确的患者年龄");
                        return;
                    }
                }
                if (StringUtils.isEmpty(patientName)) {
                    ToastUtils.showShort("请填写患者姓名");
                    return;
                }
                if (StringUtils.isEmpty(patientPhoneNum) || patientPhoneNum.length() != 11) {
                    ToastUtils.showShort("请填写正确的手机号码");
                    return;
                }
                String picIdList = "";
                if (firstJourneyPicList.size() != 0) {
                    for (FirstJourneyPicInfo pictureInfo : firstJourneyPicList) {
                        // 3: upload finished
                        if (pictureInfo.getUpLoadState() != 3) {
                            ToastUtils.showShort("资料图片正在上传，请稍等");
                            return;
                        }
                        // Service URLs are joined with a trailing comma that is cut off below. For
                        // example, "a" and "b" give "a,b," and then "a,b".
                        picIdList = picIdList + pictureInfo.getServiceUrl() + ",";
                    }
                }

                if (picIdList.length() != 0) {
                    picIdList = picIdList.substring(0, picIdList.length() - 1);
                }

                if (selectedVisitPlan == null) {
                    ToastUtils.showShort("暂无计划模板");
                    return;
                }

                // The loading dialog is dismissed in onFinish.
                final Dialog loadingDialog = showLoadingDialog(getString(R.string.data_committing));
                loadingDialog.show();

                // The whole drugCheckList and selectedInspects go with their checked flags, not
                // only the checked entries; the template id is sent as a string and the leading
                // ids and two text fields are fixed values.
                DcDutyRepository.getInstance().saveMedicalDraft(0, 0, 0, patientName, patientPhoneNum, genderIndex, age, "", "", diseaseDiagnoseEditText.getText().toString().trim(),
                        illnessAbstractEditText.getText().toString().trim(), picIdList, drugCheckList, selectedInspects, dutyProjectId, selectedVisitPlan.getTempId() + "", new ResultCallback<Void>() {
                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(ResponseStatus status) {
                                super.onError(status);
                                // Codes 120 and 102 both mean the phone number was rejected; any
                                // other error shows the no-network message.
                                if (status.getCode() == 120) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else if (status.getCode() == 102) {
                                    ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                                } else {
                                    ToastUtils.showShort(R.string.no_network_connection);
                                }
                            }

                            @Override
                            public void onSuccess(Void data, ResponseStatus status) {
                                // Closes the screen once the record is saved.
                                finish();
                            }
                        });
                break;
            // The input is cleared before the duplicate check, so a rejected name is cleared too;
            // the check compares exact names against every drug chip.
            case R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn:
                String newDrugName = addDrugEditText.getText().toString().trim();
                if (StringUtils.isEmpty(newDrugName)) {
                    ToastUtils.showShort("药品名称不能为空");
                    return;
                }
                addDrugEditText.setText("");
                for (DCDrugInfo info : drugCheckList) {
                    if (info.getDrugName().equals(newDrugName)) {
                        ToastUtils.showShort("该药品已经存在，请勿重复添加");
                        return;
                    }
                }
                // A new drug starts checked with fixed default usage and dosage and is added to
                // both lists and as a chip, so it shows at once in the usage list where the
                // dialogs can change it.
                DCDrugInfo newDrugInfo = new DCDrugInfo();
                newDrugInfo.setDrugName(newDrugName);
                newDrugInfo.setCycle("一天");
                newDrugInfo.setCycleNum("三次");
                newDrugInfo.setDose("2");
                newDrugInfo.setDoseUnit("mg");
                newDrugInfo.setChecked(true);
                drugCheckList.add(newDrugInfo);
                selectedDrugs.add(newDrugInfo);
                addDrugView(newDrugInfo);
                customDrugAdapter.notifyDataSetChanged();
                break;
            // Same as adding a drug: the input is cleared first, duplicates are checked by exact
            // name over every inspection item, and the new item is appended checked with its chip.
            case R.id.layout_dcissue_order_dialog_referral_add_check_btn:
                String newInspectName = checkItemEditText.getText().toString().trim();
                if (StringUtils.isEmpty(newInspectName)) {
                    ToastUtils.showShort("检查检验不能为空");
                    return;
                }
                checkItemEditText.setText("");
                for (DCInspectInfo info : selectedInspects) {
                    if (info.getInspect().equals(newInspectName)) {
                        ToastUtils.showShort("该检查检验已经存在，请勿重复添加");
                        return;
                    }
                }
                DCInspectInfo newInspect = new DCInspectInfo();
                newInspect.setInspect(newInspectName);
                newInspect.setChecked(true);
                selectedInspects.add(newInspect);
                addInspectView(newInspect);
                break;
            // Tapping see_details does nothing here.
            case R.id.see_details:
                break;
            case R.id.follow_up_text:
                showFollowUpMenu(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the drug chips after the base class has finished its teardown.
        drugFlexLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    private void refreshOnResume() {
    }

}
