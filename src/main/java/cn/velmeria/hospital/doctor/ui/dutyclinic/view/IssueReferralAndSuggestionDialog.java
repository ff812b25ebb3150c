/*
 * Collects a doctor's diagnosis, suggestion, inspection choices and pictures in a full-width
 * dialog and saves them as a medical draft for orderId. onCreate starts two separate loads: the
 * order's medical records, which fill the patient line and currentMedicalInfo, and the inspection
 * catalogue, which becomes toggleable chips backed by inspects. Pictures pass through picList,
 * where startUpload keeps at most one upload running and each finished upload calls back to start
 * the next waiting one. submit sends nothing until the record is loaded, a diagnosis is entered
 * and every picture has finished uploading.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.api.DutyClinicApi;
import app.common.FieldSorter;
import app.common.ImagePicker;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.upload.request.ImageUploadRequest;
import app.videoroom.callback.VideoRoomManager;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 开具转诊与建议弹框: in the duty clinic video room the doctor writes the diagnosis and the
 * treatment suggestion for the order's patient, ticks the inspections and adds pictures, then
 * submits them as the order's medical draft. Pictures are uploaded one at a time as they are added
 * ({@link PicUploadListener}); the host screen forwards album results to
 * {@link #setAlbumPhotos(List)}.
 */
public class IssueReferralAndSuggestionDialog extends Dialog {

    /**
     * Album request code; the host screen hands results with it to {@link #setAlbumPhotos(List)}.
     */
    public static final int REQUEST_CODE_ALBUM = 10014;

    private final Context context;
    private final int orderId;
    private final DutyClinicApi dcManager = DcDutyRepository.getInstance();

    private TextView patientText;
    private EditText diagnoseEdit;
    private EditText suggestionEdit;
    private FlexboxLayout checksLayout;
    private Button submitButton;

    /**
     * Shows picList as a grid; a tap on a position past the last picture opens the picker in
     * onPicItemClick.
     */
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * Upload states: 0 waiting, 1 uploading, 2 failed, 3 done. Submit accepts only state 3.
     */
    private final List<FirstJourneyPicInfo> picList = new ArrayList<>();
    /**
     * Unchecked copies of the inspection catalogue; the chips toggle these objects, and submit
     * sends the whole list with their checked flags.
     */
    private final List<DCInspectInfo> inspects = new ArrayList<>();
    /**
     * The order's newest medical record; the draft is saved on it.
     */
    private DCMedicalInfo currentMedicalInfo;
    /**
     * Server path of the first uploaded picture, reported as the first-visit picture.
     */
    private String firstPicUrl;

    /**
     * context must be a FragmentActivity, because the picker is opened with it cast to one; it is
     * also used to inflate chips, show messages and start the picture browser.
     */
    public IssueReferralAndSuggestionDialog(Context context, int orderId) {
        super(context, R.style.custom_noActionbar_window_style);
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_issue_referral_and_suggestion_dialog);
        // The window is set to the screen width and to match its parent's height.
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        patientText = findViewById(R.id.dialog_issue_referral_patient_tv);
        diagnoseEdit = findViewById(R.id.dialog_issue_referral_diagnose_et);
        suggestionEdit = findViewById(R.id.dialog_issue_referral_suggestion_et);
        checksLayout = findViewById(R.id.dialog_issue_referral_checks_fl);
        submitButton = findViewById(R.id.dialog_issue_referral_submit_btn);
        ScrollGridView picGridView = findViewById(R.id.dialog_issue_referral_pic_gv);
        findViewById(R.id.dialog_issue_referral_close_iv).setOnClickListener(v -> dismiss());
        submitButton.setOnClickListener(v -> submit());

        picAdapter = new FirstCourseMedicalAdapter(context, picList);
        // Removing a picture drops it from picList, so it is neither shown nor sent with the
        // draft.
        picAdapter.setOnDeleteListener(position -> {
            picList.remove(position);
            picAdapter.notifyDataSetChanged();
        });
        picAdapter.setOnItemClickListener(this::onPicItemClick);
        picGridView.setAdapter(picAdapter);

        // The two loads run separately, and submit waits only for the medical record, so
        // inspections that have not arrived yet are sent as an empty list.
        loadMedicalInfo();
        loadInspects();
    }

    private void onPicItemClick(int position) {
        // A picture cell opens the browser at that index; any position past the last picture opens
        // the album picker.
        if (position < picList.size()) {
            ArrayList<String> pathList = new ArrayList<>();
            ArrayList<String> serverUrls = new ArrayList<>();
            for (FirstJourneyPicInfo info : picList) {
                pathList.add(info.getPicPath());
                // Each server URL is getDfs3035Base() plus the picture's server path, paired index
                // by index with the local paths.
                serverUrls.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
            }
            Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", pathList);
            intent.putExtra("extra_data_key_server_url", serverUrls);
            intent.putExtra("extra_data_key_index", position);
            context.startActivity(intent);
        } else {
            // The picker's result goes back to the host activity under REQUEST_CODE_ALBUM, and the
            // host passes the paths on to setAlbumPhotos.
            ImagePicker.openPicker((FragmentActivity) context, 99, REQUEST_CODE_ALBUM);
        }
    }

    private void loadMedicalInfo() {
        dcManager.listMedicalInfos(orderId, new ResultCallback<List<DCMedicalInfo>>() {
            @Override
            public void onSuccess(List<DCMedicalInfo> result, ResponseStatus status) {
                // With no records, currentMedicalInfo stays null and submit reports a load
                // failure.
                if (result != null && result.size() > 0) {
                    // The newest record (by insert_dt) is the one the draft goes to.
                    FieldSorter.sortByFields(result, false, "insert_dt");
                    currentMedicalInfo = result.get(0);
                    // Gender 2 is shown as 女 and every other value as 男.
                    String gender = currentMedicalInfo.getGender() == 2 ? "女" : "男";
                    patientText.setText("患者:" + currentMedicalInfo.getPatientName() + "  " + gender + "  "
                            + currentMedicalInfo.getAge() + "   联系电话:" + currentMedicalInfo.getPhoneNum());
                }
            }
        });
    }

    private void loadInspects() {
        dcManager.listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> result, ResponseStatus status) {
                // Both the list and the chips are cleared first, so a repeated load does not
                // duplicate them.
                inspects.clear();
                checksLayout.removeAllViews();
                // A null catalogue leaves no chips and an empty inspection list.
                if (result == null) {
                    return;
                }
                // Each chip works on its own unchecked copy.
                for (DCInspectInfo item : result) {
                    DCInspectInfo inspect = new DCInspectInfo();
                    inspect.setInspect(item.getInspect());
                    inspect.setChecked(false);
                    inspects.add(inspect);
                    addInspectView(inspect);
                }
            }
        });
    }

    private void addInspectView(final DCInspectInfo inspect) {
        // Inflated against the flex layout to get its layout params, but attached only by the
        // addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dccheck_item, checksLayout, false);
        TextView title = view.findViewById(R.id.layout_dccheck_item_title);
        title.setText(inspect.getInspect());
        showInspectState(title, inspect.isChecked());
        view.setOnClickListener(v -> {
            // The click flips the same object held in inspects, so submit sees the chip's current
            // state.
            inspect.setChecked(!inspect.isChecked());
            showInspectState(title, inspect.isChecked());
        });
        checksLayout.addView(view);
    }

    private void showInspectState(TextView title, boolean checked) {
        title.setBackgroundResource(checked ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        title.setTextColor(ContextCompat.getColor(context, checked ? R.color.color_white : R.color.color_666666));
    }

    /**
     * Copies each picked photo into the image cache and queues it for upload.
     */
    public void setAlbumPhotos(List<String> selectList) {
        for (String path : selectList) {
            // The copy is named by the current time and the list size; photos copied in the same
            // millisecond stay distinct because each added photo grows the list, giving for
            // example ..._0.jpg and then ..._1.jpg.
            String newPath = StorageManager.getInstance().getImageCachePath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
            FileUtil.copyFile(path, newPath);
            // A photo whose copy failed is skipped without notice.
            if (FileUtil.isFileExist(newPath)) {
                FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                info.setPicPath(newPath);
                info.setUpLoadState(0);
                picList.add(info);
                picAdapter.notifyDataSetChanged();
                // Each added photo tries to start an upload; while one is running the call
                // returns, and the photo waits in state 0.
                startUpload(picList, picAdapter);
            }
        }
    }

    /**
     * One upload at a time: returns while one is running, otherwise starts the first waiting
     * picture. Each finished or failed upload calls back here.
     */
    void startUpload(List<FirstJourneyPicInfo> list, FirstCourseMedicalAdapter adapter) {
        for (FirstJourneyPicInfo info : list) {
            // Any picture in state 1 means an upload is running, so nothing new starts.
            if (info.getUpLoadState() == 1) {
                return;
            }
        }
        // Pictures are taken in list order: for states [3, 2, 0] the first loop finds no 1, so
        // index 2 uploads while the failed index 1 waits until submit resets it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUpLoadState() == 0) {
                String path = list.get(i).getPicPath();
                BitmapUtil.compressImageFile(path);
                // State 1 is set before the request, so a call that arrives in the meantime
                // returns at the first loop.
                list.get(i).setUpLoadState(1);
                // The listener is given this dialog, the list, the index and the adapter for the
                // picture it reports on.
                ImageUploadRequest request = new ImageUploadRequest(new PicUploadListener(this, list, i, adapter));
                request.setFilePath(path);
                request.setExt("jpg");
                request.upload();
                return;
            }
        }
    }

    /**
     * Called when an upload has ended, successfully or not, to start the next waiting picture.
     */
    static void onPicUploadFinished(IssueReferralAndSuggestionDialog dialog, List picList, FirstCourseMedicalAdapter adapter) {
        // Starts the next waiting picture, or nothing if none is left.
        dialog.startUpload(picList, adapter);
    }

    /**
     * Keeps the server path of the first picture and reports it as the first-visit picture; the
     * result is only logged.
     */
    static void setFirstPicUrl(IssueReferralAndSuggestionDialog dialog, String fileName) {
        dialog.firstPicUrl = fileName;
        RoundsRepository.getInstance().getFirstJourney(fileName, new ResultCallback<FirstJourneyInfo>() {
            @Override
            public void onSuccess(FirstJourneyInfo result, ResponseStatus status) {
                Logger.logI("tag_common", "IssueReferralAndSuggestionDialog->firstPicUrl:" + dialog.firstPicUrl + ",firstJourneyInfo:" + result);
            }
        });
    }

    private void submit() {
        // Without the medical record there is no medical ID to save the draft against.
        if (currentMedicalInfo == null) {
            ToastUtils.showShort(R.string.load_data_faild);
            return;
        }
        String diagnose = diagnoseEdit.getText().toString().trim();
        String suggestion = suggestionEdit.getText().toString().trim();
        // Only the diagnosis is required; an empty suggestion is sent as an empty string.
        if (StringUtils.isEmpty(diagnose)) {
            ToastUtils.showShort("请填写诊断");
            return;
        }
        StringBuilder pics = new StringBuilder();
        for (FirstJourneyPicInfo info : picList) {
            // The first picture not yet uploaded stops the submit, and if that picture had failed
            // it is set back to waiting and its upload restarts; for states [3, 2, 2], only index
            // 1 is retried on this tap.
            if (info.getUpLoadState() != 3) {
                if (info.getUpLoadState() == 2) {
                    info.setUpLoadState(0);
                    picAdapter.notifyDataSetChanged();
                    startUpload(picList, picAdapter);
                }
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
            // Server paths are joined by commas, so paths a and b become a,b; with no pictures the
            // string is empty.
            if (pics.length() > 0) {
                pics.append(",");
            }
            pics.append(info.getServiceUrl());
        }
        int age = 0;
        // Age is parsed only when it is all digits: 35 gives 35, while an empty or non-numeric age
        // such as 35岁 gives 0.
        if (!TextUtils.isEmpty(currentMedicalInfo.getAge()) && TextUtils.isDigitsOnly(currentMedicalInfo.getAge())) {
            age = Integer.parseInt(currentMedicalInfo.getAge());
        }
        // Sent like the referral opinion screen's draft: no drugs are chosen here, and the
        // inspections carry their checked flags.
        submitButton.setEnabled(false);
        // The button stays disabled while the request runs, so a second tap cannot send the draft
        // twice; success dismisses the dialog and failure enables the button again.
        dcManager.saveMedicalDraft(0, orderId, currentMedicalInfo.getMedicalId(), currentMedicalInfo.getPatientName(),
                currentMedicalInfo.getPhoneNum(), currentMedicalInfo.getGender(), age, "", currentMedicalInfo.getCureDt(),
                diagnose, suggestion, pics.toString(), new ArrayList<DCDrugInfo>(), inspects, 0, "", new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, ResponseStatus status) {
                        ToastUtils.showShort("提交成功");
                        // Tells the other side of the room that the suggestion is in.
                        VideoRoomManager.getInstance().sendTypeMessage(2);
                        dismiss();
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        submitButton.setEnabled(true);
                        // The server message is shown when there is one, otherwise the no-network
                        // text.
                        ToastUtils.showShort(StringUtils.isEmpty(status.getMessage()) ? context.getString(R.string.no_network_connection) : status.getMessage());
                    }
                });
    }
}
