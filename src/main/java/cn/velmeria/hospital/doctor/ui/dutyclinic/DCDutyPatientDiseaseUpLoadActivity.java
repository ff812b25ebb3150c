/*
 * Creates or edits one disease course record for a duty patient and saves it through
 * DcDutyRepository. initData reads the patient, record and plan ids and the plan name from the
 * intent, and initView wires the form; when the record id is non-zero, loadRecord fills the form
 * from the existing record. Pictures enter picInfos either from that record, already uploaded, or
 * from the album or camera through onActivityResult, and startPicUpload sends the waiting ones one
 * at a time. Each voice is recorded by toggleRecording, and its finished upload adds an entry to
 * voiceInfos. submit refuses to save while any picture or voice upload is still running.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AudioPlayer;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.config.ServerConfig;
import app.doctor.util.DoctorSectionUtil;
import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.upload.request.ImageUploadRequest;
import app.upload.request.VoiceUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyTreatType;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDataUploadVoiceAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import storage.StorageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传病程资料: adds a disease course record to a duty patient, or edits one when a record id is
 * given. The doctor picks the treatment type, writes the course text, adds pictures (camera or
 * album) and records voice notes; pictures and voices are uploaded one by one as they are added,
 * and the record is saved with their server paths. The screen closes with RESULT_OK once saved.
 */
public class DCDutyPatientDiseaseUpLoadActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_plan_tv)
    private TextView planText;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_type_tv)
    private TextView typeText;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_content_et)
    private EditText contentEdit;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_pic_gv)
    private ScrollGridView picGridView;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_voice_rv)
    private RecyclerView voiceList;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_record_tv)
    private TextView recordButton;
    @FindViewById(R.id.act_dc_duty_patient_disease_up_load_submit_tv)
    private TextView submitButton;

    /**
     * The patient's medical id, passed to savePrognote.
     */
    private int medicalId;
    /**
     * 0 means a new record; any other value makes initView call loadRecord and is also passed to
     * savePrognote.
     */
    private int diseaseId;
    /**
     * Passed to savePrognote; 0 when the opener gives no plan.
     */
    private int planId;
    /**
     * Used only for the plan label, which stays hidden when this is null or empty.
     */
    private String planName;

    /**
     * Built once; the type dialog and selectTreatType both use this list, so a dialog index maps
     * directly to an entry.
     */
    private final List<DCDutyTreatType> treatTypes = DoctorSectionUtil.buildTreatTypes();
    /**
     * 诊疗类型 id; 0 until one is chosen.
     */
    private int treatTypeId;

    /**
     * Upload state as on the other duty screens: 0 waiting, 1 uploading, 2 failed, 3 uploaded.
     */
    private final List<FirstJourneyPicInfo> picInfos = new ArrayList<>();
    /**
     * Grid adapter over picInfos; positions past the last picture are the add-picture cell handled
     * in onPicItemClick.
     */
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * Chosen just before the picker opens and kept through onSaveInstanceState, so the camera's
     * photo can still be found after the activity is recreated.
     */
    private String cameraPhotoPath;

    private final List<DCDutyPrognoteDataInfo> voiceInfos = new ArrayList<>();
    /**
     * Built over voiceInfos itself, so adding to or removing from that list and then notifying is
     * how the voice rows change.
     */
    private DCDutyDataUploadVoiceAdapter voiceAdapter;
    private AudioPlayer audioPlayer;
    /**
     * Non-null only while a recording runs; toggleRecording uses it to decide between starting and
     * stopping.
     */
    private MediaRecorder recorder;
    private String recordPath;
    /**
     * Wall-clock start time, used by stopRecording to work out the duration in whole seconds.
     */
    private long recordStartTime;
    /**
     * Voice uploads still running; the record cannot be saved before they end.
     */
    private int voiceUploading;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_patient_disease_up_load;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        medicalId = intent.getIntExtra("extra_data_key_dc_duty_medical_id", 0);
        diseaseId = intent.getIntExtra("extra_data_key_dc_duty_disease_id", 0);
        planId = intent.getIntExtra("extra_data_key_dc_duty_plan_id", 0);
        planName = intent.getStringExtra("extra_data_key_dc_duty_plan_name");
        // Created before initView, because the voice adapter built there needs the player.
        audioPlayer = AudioPlayer.newInstance();
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // The plan label stays hidden unless the opener gave a non-empty plan name.
        if (!StringUtils.isEmpty(planName)) {
            planText.setVisibility(View.VISIBLE);
            planText.setText("随访计划：" + planName);
        }
        picAdapter = new FirstCourseMedicalAdapter(this, picInfos);
        picAdapter.setOnDeleteListener(this::removePic);
        picAdapter.setOnItemClickListener(this::onPicItemClick);
        picGridView.setAdapter(picAdapter);

        voiceAdapter = new DCDutyDataUploadVoiceAdapter(audioPlayer, R.layout.item_dc_duty_data_up_load_voice, voiceInfos);
        // Delete buttons are turned on here, so the voice child-click handler must also handle
        // removal.
        voiceAdapter.setDeleteEnabled(true);
        voiceAdapter.setOnItemChildClickListener(this::onVoiceChildClick);
        voiceList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 2));
        voiceList.setAdapter(voiceAdapter);

        typeText.setOnClickListener(v -> showTreatTypeDialog());
        recordButton.setOnClickListener(v -> toggleRecording());
        submitButton.setOnClickListener(v -> submit());
        // A new record (id 0) starts with an empty form and no request.
        if (diseaseId != 0) {
            loadRecord();
        }
    }

    /**
     * Fills the form from the record being edited, taken from the list the course tab loaded.
     */
    private void loadRecord() {
        DcDutyRepository.getInstance().getDiseaseItem(diseaseId, new ResultCallback<DCDutyPatientDiseaseItemInfo>() {
            @Override
            public void onSuccess(DCDutyPatientDiseaseItemInfo record, ResponseStatus status) {
                // A null record leaves the form empty, so it behaves like a new record except that
                // diseaseId is still sent on save.
                if (record == null) {
                    return;
                }
                // selectTreatType also sets treatTypeId, so an edit that keeps the same type
                // passes the type check in submit.
                selectTreatType(record.getAttr());
                contentEdit.setText(DoctorSectionUtil.getFirstDataValue(record, record.getAttr()));
                List<DCDutyPrognoteDataInfo> pics = DoctorSectionUtil.getType3DataList(record, record.getAttr());
                if (pics != null) {
                    for (DCDutyPrognoteDataInfo pic : pics) {
                        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                        // picPath holds a full URL for display, while serviceUrl keeps the bare
                        // server path that submit sends back.
                        info.setPicPath(ServerConfig.getDfs3035Base() + pic.getMaterialPic());
                        info.setServiceUrl(pic.getMaterialPic());
                        // State 3 marks these as already uploaded, so startPicUpload skips them
                        // and submit includes them.
                        info.setUpLoadState(3);
                        info.setOldData(true);
                        picInfos.add(info);
                    }
                    picAdapter.notifyDataSetChanged();
                }
                List<DCDutyPrognoteDataInfo> voices = DoctorSectionUtil.getType2DataList(record, record.getAttr());
                if (voices != null) {
                    // Existing voice entries already carry their server paths and durations, so
                    // they are added unchanged.
                    voiceInfos.addAll(voices);
                    voiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showTreatTypeDialog() {
        // Names are built in list order, so the dialog's which index picks treatTypes.get(which).
        String[] names = new String[treatTypes.size()];
        for (int i = 0; i < treatTypes.size(); i++) {
            names[i] = treatTypes.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle("诊疗类型")
                .setItems(names, (dialog, which) -> selectTreatType(treatTypes.get(which).getId()))
                .show();
    }

    private void selectTreatType(int typeId) {
        // An id that is in no treat type leaves both treatTypeId and the label unchanged.
        for (DCDutyTreatType treatType : treatTypes) {
            if (treatType.getId() == typeId) {
                treatTypeId = typeId;
                typeText.setText(treatType.getName());
                return;
            }
        }
    }

    private void removePic(int position) {
        picInfos.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * A picture opens the browser; the trailing cell adds pictures.
     */
    private void onPicItemClick(int position) {
        // Positions below the picture count are pictures; the position equal to the count is the
        // add cell.
        if (position < picInfos.size()) {
            List<String> pathList = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            for (FirstJourneyPicInfo info : picInfos) {
                pathList.add(info.getPicPath());
                // Both lists are built in picInfos order, so the browser receives local paths and
                // server URLs index for index.
                urlList.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
            }
            Intent intent = new Intent(this, FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (ArrayList<String>) pathList);
            intent.putExtra("extra_data_key_server_url", (ArrayList<String>) urlList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            // A fresh timestamped path for each opening of the picker, so a new camera photo does
            // not write over an earlier one.
            cameraPhotoPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
            // Album results come back with request code 200 and camera results with 201, matching
            // onActivityResult; at most 9 pictures can be picked at once.
            new PhotoPickerDialog()
                    .setActivity(this)
                    .setAlbumRequestCode(200)
                    .setCameraRequestCode(201)
                    .setPhotoPath(cameraPhotoPath)
                    .setOffset(0)
                    .setCancelable(true)
                    .setMaxCount(9)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera path so the 201 result can still find the photo after the
            // activity is recreated.
            cameraPhotoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", cameraPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled album or camera pick adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 200 && data != null) {
            for (String path : ImagePicker.getPathsFromResult(data)) {
                // Each album pick is copied into the app's image folder; the list size in the name
                // keeps copies from one batch apart, for example two picks at the same millisecond
                // with 2 pictures listed become name_2.jpg and name_3.jpg, because addPic grows
                // the list in between.
                String filePath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + "_" + picInfos.size() + ".jpg";
                FileUtil.copyFile(path, filePath);
                // Only a copy that exists on disk is added, so a failed copy is skipped without an
                // error.
                if (FileUtil.isFileExist(filePath)) {
                    addPic(filePath);
                }
            }
        } else if (requestCode == 201 && cameraPhotoPath != null && new File(cameraPhotoPath).exists()) {
            addPic(cameraPhotoPath);
        }
    }

    private void addPic(String path) {
        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
        info.setPicPath(path);
        // State 0 is waiting; startPicUpload picks the first waiting picture when no upload is
        // running.
        info.setUpLoadState(0);
        picInfos.add(info);
        picAdapter.notifyDataSetChanged();
        startPicUpload();
    }

    /**
     * One picture at a time: each finished or failed upload starts the next waiting one.
     */
    private void startPicUpload() {
        // If any picture is already uploading, nothing starts; that upload's completion or failure
        // calls this method again.
        for (FirstJourneyPicInfo info : picInfos) {
            if (info.getUpLoadState() == 1) {
                return;
            }
        }
        for (int i = 0; i < picInfos.size(); i++) {
            if (picInfos.get(i).getUpLoadState() == 0) {
                String path = picInfos.get(i).getPicPath();
                // The file is compressed right before it is sent.
                BitmapUtil.compressImageFile(path);
                // Marked as uploading before the request starts, so a call to this method during
                // the upload returns early.
                picInfos.get(i).setUpLoadState(1);
                uploadPic(path, picInfos.get(i));
                return;
            }
        }
    }

    private void uploadPic(String filePath, final FirstJourneyPicInfo info) {
        ImageUploadRequest request = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String uploadKey, long uploadedSize, long currentSize, long totalSize) {
                // Every callback posts to the main-thread executor before touching picInfos or the
                // adapter.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    // Progress as a percentage, for example 300 of 1200 bytes gives 25.
                    info.setProgress((float) uploadedSize / (float) totalSize * 100f);
                    picAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onUploadException(String uploadKey, Exception e) {
                Logger.logD("tag_dc_duty", "DCDutyPatientDiseaseUpLoadActivity->uploadPic()->exception:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    // A failed picture is marked 2 and the queue moves on; it stays in the grid
                    // but submit leaves it out.
                    info.setUpLoadState(2);
                    picAdapter.notifyDataSetChanged();
                    startPicUpload();
                });
            }

            @Override
            public void onUploadComplete(String uploadKey, int code, String result) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    // A reply without a file name counts as a failure, just like an exception.
                    String fileName = parseFileName(result);
                    if (StringUtils.isEmpty(fileName)) {
                        info.setUpLoadState(2);
                    } else {
                        info.setServiceUrl(fileName);
                        info.setUpLoadState(3);
                    }
                    picAdapter.notifyDataSetChanged();
                    startPicUpload();
                });
            }

            @Override
            public void onUploadCancle(String uploadKey) {
            }
        });
        request.setFilePath(filePath);
        request.setExt("jpg");
        request.upload();
    }

    /**
     * Returns an empty string for a null reply, malformed JSON or a missing key, so callers have
     * one case to test.
     */
    private static String parseFileName(String result) {
        try {
            return new JSONObject(result).getString("file_name");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Starts recording, or stops it and uploads the recording.
     */
    private void toggleRecording() {
        // The recorder field doubles as the recording flag; null means no recording is running.
        if (recorder == null) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        // Each recording gets its own timestamped file in the voice folder.
        recordPath = StorageManager.getInstance().getVoiceDir() + System.currentTimeMillis() + ".amr";
        // Creates the parent folders of the target path so the recorder can write the file.
        FileUtil.makeFolders(recordPath);
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, then format, then encoder, then output
            // file, then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.logD("tag_dc_duty", "DCDutyPatientDiseaseUpLoadActivity->startRecording()->exception:" + e);
            // The failed recorder is released and the field stays null, so the next tap tries to
            // start again.
            mediaRecorder.release();
            ToastUtils.showShort("录音失败，请重试");
            return;
        }
        // Stored only after start succeeded, so stopRecording always finds a running recorder.
        recorder = mediaRecorder;
        recordStartTime = System.currentTimeMillis();
        recordButton.setText("停止录音");
    }

    private void stopRecording() {
        // Integer division drops the fraction: 1900 ms gives 1 second, while 800 ms gives 0 and
        // the recording is discarded below.
        long seconds = (System.currentTimeMillis() - recordStartTime) / 1000;
        try {
            // stop can throw, for example when almost nothing was recorded; the exception is
            // caught so release and the reset below still run.
            recorder.stop();
        } catch (RuntimeException e) {
            Logger.logD("tag_dc_duty", "DCDutyPatientDiseaseUpLoadActivity->stopRecording()->exception:" + e);
        }
        recorder.release();
        recorder = null;
        recordButton.setText("点击录音");
        // Recordings under one second are dropped.
        if (seconds < 1) {
            ToastUtils.showShort("录音时间太短");
            return;
        }
        uploadVoice(recordPath, seconds);
    }

    private void uploadVoice(String filePath, final long seconds) {
        // Counted before the request starts, so submit sees the upload as pending right away.
        voiceUploading++;
        VoiceUploadRequest request = new VoiceUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String uploadKey, long uploadedSize, long currentSize, long totalSize) {
            }

            @Override
            public void onUploadException(String uploadKey, Exception e) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    // The counter goes down on failure as well as on completion, so a failed voice
                    // does not block submit.
                    voiceUploading--;
                    ToastUtils.showShort("语音上传失败");
                });
            }

            @Override
            public void onUploadComplete(String uploadKey, int code, String result) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    voiceUploading--;
                    String fileName = parseFileName(result);
                    if (StringUtils.isEmpty(fileName)) {
                        ToastUtils.showShort("语音上传失败");
                        return;
                    }
                    DCDutyPrognoteDataInfo voice = new DCDutyPrognoteDataInfo();
                    voice.setMaterialPic(fileName);
                    // The duration in whole seconds is stored as the entry's value string.
                    voice.setDataVal(String.valueOf(seconds));
                    voiceInfos.add(voice);
                    voiceAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onUploadCancle(String uploadKey) {
            }
        });
        request.filePath = filePath;
        request.upload();
    }

    private void onVoiceChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
            voiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(voiceList, position,
                    R.id.item_dc_duty_data_up_load_voice_iv));
        } else if (view.getId() == R.id.item_dc_duty_data_up_load_voice_del_iv) {
            // Playback is stopped before removal, because deleting shifts the positions of the
            // rows after it.
            audioPlayer.stop();
            voiceInfos.remove(position);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        // 0 means no treatment type has been chosen yet.
        if (treatTypeId == 0) {
            ToastUtils.showShort("请选择诊疗类型");
            return;
        }
        String content = contentEdit.getText().toString().trim();
        // A save needs at least text, a picture or a voice; whitespace-only text counts as empty.
        if (StringUtils.isEmpty(content) && picInfos.isEmpty() && voiceInfos.isEmpty()) {
            ToastUtils.showShort("请填写病程内容或添加资料");
            return;
        }
        List<DCDutyPrognoteDataInfo> dataList = new ArrayList<>();
        for (FirstJourneyPicInfo info : picInfos) {
            // Any picture still waiting (0) or uploading (1) blocks the save until the queue is
            // done.
            if (info.getUpLoadState() == 0 || info.getUpLoadState() == 1) {
                ToastUtils.showShort("资料图片正在上传，请稍等");
                return;
            }
            // Pictures whose upload failed are left out.
            if (info.getUpLoadState() == 3) {
                DCDutyPrognoteDataInfo pic = new DCDutyPrognoteDataInfo();
                pic.setMaterialPic(info.getServiceUrl());
                dataList.add(pic);
            }
        }
        if (voiceUploading > 0) {
            ToastUtils.showShort("语音正在上传，请稍等");
            return;
        }
        // Voice entries follow the pictures in the list that is sent, each with its server path
        // and duration.
        dataList.addAll(voiceInfos);
        final ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();
        DcDutyRepository.getInstance().savePrognote(medicalId, diseaseId, content, treatTypeId, planId, dataList, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                // RESULT_OK without data tells the opener that a record was saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // The server's message is shown if there is one; otherwise the generic network
                // message is shown.
                ToastUtils.showShort(StringUtils.isEmpty(status.getMessage()) ? getString(R.string.no_network_connection) : status.getMessage());
            }

            @Override
            public void onFinish() {
                // The progress dialog is dismissed after either success or failure.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving while recording releases the recorder; that recording is neither stopped nor
        // uploaded.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        audioPlayer.release();
        super.onDestroy();
    }
}
