/*
 * Screen for adding or editing a medical-record supplement: vital-sign text fields, a toggle list
 * of auxiliary check types loaded from EMRRepository, and a four-column picture grid whose
 * pictures upload one at a time. Pictures come from the album or camera through onActivityResult
 * and enter picList with state 0. uploadNextPic then starts the first queued picture, and each
 * upload callback moves to the main thread, finds its picture by path, sets state 2 or 3 and calls
 * uploadNextPic again. currentUploadPath is the shared state that tells a callback whether it
 * still owns the active upload. On submit, the uploaded file names, vitals and selected check
 * names go into one JSON body, sent through updateEmrMedical when extraInfo has no patient create
 * info and through saveEmrNote when it has one, followed by two EventBus refresh events and
 * finish.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerConfig;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.base.AssistCheckConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdPatientListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import app.executor.AppExecutors;

public class EMRMedicalAddActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_emr_medical_add_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_emr_medical_add_height_et)
    private EditText heightEt;
    @FindViewById(R.id.activity_emr_medical_add_weight_et)
    private EditText weightEt;
    @FindViewById(R.id.activity_emr_medical_add_temperature_et)
    private EditText temperatureEt;//体温
    @FindViewById(R.id.activity_emr_medical_add_breath_et)
    private EditText breathEt;
    @FindViewById(R.id.activity_emr_medical_add_pulse_et)
    private EditText pulseEt;//脉搏
    @FindViewById(R.id.activity_emr_medical_add_systolic_et)
    private EditText systolicEt;//收缩压
    @FindViewById(R.id.activity_emr_medical_add_diastolic_et)
    private EditText diastolicEt;//舒张压
    @FindViewById(R.id.activity_emr_medical_add_physical_examination_et)
    private EditText physicalExamEt;//体格检查
    @FindViewById(R.id.activity_emr_medical_add_check_type_fbl)
    private FlexboxLayout checkTypeLayout;
    @FindViewById(R.id.activity_emr_patient_medical_add_materials_rv)
    private RecyclerView materialsRecyclerView;

    /**
     * Read from the intent in readIntentExtra. initViews and submitMedicalInfo dereference it
     * without a null check, so the intent must carry it. A null patient create info selects add
     * mode; a non-null one selects edit mode.
     */
    private EMRMedicalSupplementExtraInfo extraInfo;
    private String cameraPhotoPath;//从相机图库获取的图片回来的路径
    EMRMedicalMaterialUploadAdapter uploadAdapter;
    /**
     * The add tile built in initViews is kept as the last element, because every insertion uses
     * picList.size() - 1. Upload states used in this class are 0 queued, 1 uploading, 2 failed and
     * 3 uploaded or preexisting.
     */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();//相册和拍照获取要上传的图片路径（凭借最后添加）
    /**
     * Filled only by the delete handler and read only in edit mode, where the ids become
     * del_material_list.
     */
    private List<FirstJourneyPicInfo> deletedOldPicList = new ArrayList<>();//已删除的旧的资料图片列表（用于删除）
    private List<AssistCheckConfigInfo> checkConfigList = new ArrayList<>();//辅检类型列表
    /**
     * Holds the same config objects as checkConfigList, appended in the order they are ticked,
     * which is the order their names appear in the remark.
     */
    private List<AssistCheckConfigInfo> selectedCheckList = new ArrayList<>();//已选中的辅检列表
    /**
     * Written only by uploadPic. A callback whose snapshot no longer equals this value has been
     * superseded and ignores its results.
     */
    String currentUploadPath = "";//当前上传的图片路径

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_medical_add;
    }

    @Override
    protected void readIntentExtra() {
        extraInfo = (EMRMedicalSupplementExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // Starts the asynchronous check-type load as soon as the extra is read. Its callback adds
        // views to checkTypeLayout whenever the response arrives.
        loadCheckTypeConfigs();
    }

    @Override
    protected void initViews() {
        //图片
        FirstJourneyPicInfo addPic = new FirstJourneyPicInfo();
        addPic.setAdd(true);
        // State 3 keeps the add tile out of state 0, and the isAdd flag makes uploadNextPic, the
        // preview and both submit loops skip it.
        addPic.setUpLoadState(3);
        picList.add(addPic);
        uploadAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);
        // Four cells per row; the add tile takes the cell after the last picture.
        GridLayoutManager gridLayoutManager = RecyclerViewLayoutManagers.createGridLayoutManager(this, 4);
        materialsRecyclerView.setLayoutManager(gridLayoutManager);
        materialsRecyclerView.setAdapter(uploadAdapter);
        uploadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_emr_medical_material_upload_pic_iv:
                    // The last cell is the add tile and opens the picker. Any other cell opens the
                    // preview at that position.
                    if (position == adapter.getData().size() - 1) {
                        //弹出相册选择框
                        showPhotoPicker();
                    } else {
                        //点击图片进行预览
                        List<String> imagePath = new ArrayList<>();
                        List<String> networkImageList = new ArrayList<>();
                        // Both lists skip only the add tile, which sits last, so grid position p
                        // still points at the same picture inside the preview lists. Old pictures
                        // from fillPatientInfo get a service URL but no local path.
                        for (FirstJourneyPicInfo picInfo : picList) {
                            if (!picInfo.isAdd()) {
                                imagePath.add(picInfo.getPicPath());
                                networkImageList.add(ServerConfig.getDfs3035Base() + picInfo.getServiceUrl());
                            }
                        }
                        Intent previewIntent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                        previewIntent.putExtra("extra_data_key_first_journey_pic_list", (ArrayList) imagePath);
                        previewIntent.putExtra("extra_data_key_server_url", (ArrayList) networkImageList);
                        previewIntent.putExtra("extra_data_key_index", position);
                        startActivity(previewIntent);
                    }
                    break;
                case R.id.item_emr_medical_material_upload_fail_retry_iv:
                    //重试上传
                    picList.get(position).setUpLoadState(0);
                    uploadAdapter.notifyItemChanged(position);
                    uploadNextPic();
                    break;
                case R.id.item_emr_medical_material_upload_delete_iv:
                    //删除，如果是编辑时的旧数据，加入到已删除列表中
                    FirstJourneyPicInfo deletedItem = picList.remove(position);
                    if (deletedItem.isOldData()) {
                        // Only preexisting pictures need a server-side delete; new uploads are
                        // simply left out of material_list.
                        deletedOldPicList.add(deletedItem);
                    }
                    uploadAdapter.notifyDataSetChanged();
                    // When the removed picture was the one in state 1, nothing else is uploading,
                    // so the queue is restarted. The old upload's callbacks then either see a
                    // changed currentUploadPath or find no picture with their path, and do
                    // nothing.
                    if (deletedItem.getUpLoadState() == 1) {
                        uploadNextPic();
                    }
                    break;
                default:
                    break;
            }

        });
        if (extraInfo.getPatientCreateInfo() != null) {
            fillPatientInfo();
            actionBar.setTitle("修改患者信息");
        }
    }

    private void showPhotoPicker() {
        //从相机拍照获取
        cameraPhotoPath = StorageManager.getInstance().getPicDir() + System.currentTimeMillis() + ".jpg";
        //从相册选择获取
        new PhotoPickerDialog().setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraPhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    /**
     * 上传下一张图片
     */
    private void uploadNextPic() {
        // Only one upload runs at a time. A picture in state 1 means its completion or failure
        // will call this method again, so returning here loses nothing.
        boolean isUploading = false;
        for (FirstJourneyPicInfo addPic : picList) {//是否有图片在上传中
            if (!addPic.isAdd() && addPic.getUpLoadState() == 1) {
                isUploading = true;
                break;
            }
        }
        //如果有图片正在上传
        if (isUploading) {
            return;
        }
        // Takes the first queued picture in list order. Pictures in state 2 are passed over until
        // a retry sets them back to 0.
        for (int i = 0; i < picList.size(); i++) {
            if (!picList.get(i).isAdd()) {
                String path = picList.get(i).getPicPath();
                if (picList.get(i).getUpLoadState() == 0) {
                    // The suffix is everything after the last dot; /pics/12_3.jpg gives jpg. With
                    // no dot, lastIndexOf returns -1 and the whole path becomes the suffix.
                    String prefix = path.substring(path.lastIndexOf(".") + 1);
                    Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + prefix);
                    if (prefix.matches("[pP][nN][gG]") || prefix.matches("[jJ][pP][eE][gG]") || prefix.matches("[jJ][pP][gG]")) {
                        // Album copies and camera shots are both named with .jpg by this activity.
                        // For them the replaced path equals the original, so the conversion and
                        // compression helpers work on the same file.
                        String jpgPath = path.replace(prefix, "jpg");
                        BitmapUtil.savePNG2JPEG(path, jpgPath);//png转jpg
                        BitmapUtil.compressImageFile(jpgPath);//压缩图片
                        path = jpgPath;
                    }
                    // Marked busy before the upload starts so that any call to this method made
                    // before the result sees state 1 and returns.
                    picList.get(i).setUpLoadState(1);
                    // The callback keeps currentUploadPath and finds this picture again by it.
                    uploadPic(path, i);//开始上传
                    break;
                }

            }
        }
    }

    /**
     * 供上传回调触发下一张图片的上传
     */
    static void triggerNextUpload(EMRMedicalAddActivity activity) {
        // Called by the upload result handlers after a picture is marked failed or uploaded, which
        // keeps the one-at-a-time queue moving.
        activity.uploadNextPic();
    }

    @OnClick(R.id.activity_emr_medical_add_sure_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.activity_emr_medical_add_sure_btn) {
            submitMedicalInfo();
        }
    }

    /**
     * 提交病例资料信息
     */
    private void submitMedicalInfo() {
        String height = heightEt.getText().toString().trim();
        String weight = weightEt.getText().toString().trim();
        String temperature = temperatureEt.getText().toString().trim();
        String systolic = systolicEt.getText().toString().trim();
        String diastolic = diastolicEt.getText().toString().trim();
        String pulse = pulseEt.getText().toString().trim();
        String breath = breathEt.getText().toString().trim();
        String physicalExam = physicalExamEt.getText().toString().trim();
        // Selected names are joined with 、 in tick order; ticking A then B gives A、B. The remark
        // is empty when nothing is selected.
        String remark = "";//备注辅检类型
        for (AssistCheckConfigInfo info : selectedCheckList) {
            if (!StringUtils.isEmpty(remark)) {
                remark = remark + "、";
            }
            remark += info.getName();
        }
        StringBuffer pathBuffer = new StringBuffer();
        // Add mode sends every uploaded picture. Pictures in state 0 or 2 are left out without a
        // warning; only a picture in state 1 blocks the submit.
        if (extraInfo.getPatientCreateInfo() == null) { //无已存病历资料数据，提交所有的上传图片路径
            for (int i = 0; i < picList.size(); i++) {
                FirstJourneyPicInfo pic = picList.get(i);
                if (!pic.isAdd()) {
                    if (pic.getUpLoadState() == 3) {
                        // The separator is written before every entry after the first one.
                        if (pathBuffer.length() > 0) {
                            pathBuffer.append(",");
                        }
                        pathBuffer.append(pic.getServiceUrl());
                    } else if (pic.getUpLoadState() == 1) {
                        //但凡有任意一个照片处于正在上传中，则不能提交
                        ToastUtils.showShort("您有照片正在上传，请稍候");
                        return;
                    }
                }
            }
        } else {//编辑时之前存在的病历资料数据
            // Edit mode lists only newly uploaded pictures, since the old ones are already stored.
            // Removed old pictures are sent separately as del_material_list.
            for (int i = 0; i < picList.size(); i++) {
                FirstJourneyPicInfo pic = picList.get(i);
                if (!pic.isAdd()) {
                    if (pic.getUpLoadState() == 3 && !pic.isOldData()) {
                        //已存病历资料数据中，仅提交新增的的上传图片路径
                        if (pathBuffer.length() > 0) {
                            pathBuffer.append(",");
                        }
                        pathBuffer.append(pic.getServiceUrl());
                    }
                    if (pic.getUpLoadState() == 1) {
                        //但凡有任意一个照片处于正在上传中，则不能提交
                        ToastUtils.showShort("您有照片正在上传，请稍候");
                        return;
                    }
                }
            }
        }
        String materialList = pathBuffer.toString();
        // Trims one trailing comma, which the joining above leaves only when the last appended
        // service URL itself ends with one.
        if (materialList.endsWith(",")) {
            materialList = materialList.substring(0, materialList.length() - 1);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("remark", remark);//备注辅检类型
            params.put("height", height);
            params.put("weight", weight);
            params.put("temperature", temperature);
            // Systolic goes under hypertension and diastolic under hypotension, the same pairing
            // fillPatientInfo uses when it reads the values back.
            params.put("hypertension", systolic);
            params.put("hypotension", diastolic);
            params.put("pulse", pulse);
            params.put("breath", breath);
            params.put("sign_desc", physicalExam);
            params.put("material_list", materialList);
            if (extraInfo.getPatientCreateInfo() != null) {//病历资料数据不为空代表修改
                StringBuffer delBuffer = new StringBuffer();
                // Joins the deleted ids with commas, so ids 5 and 9 give 5,9. With no deletions
                // the key is still sent, as an empty string.
                for (int i = 0; i < deletedOldPicList.size(); i++) {
                    delBuffer.append(deletedOldPicList.get(i).getId());
                    if (i < deletedOldPicList.size() - 1) {
                        delBuffer.append(",");
                    }
                }
                params.put("del_material_list", delBuffer.toString());
            }
        } catch (JSONException e) {
            // A JSON failure is only printed. The request still goes out with whatever keys were
            // put before it.
            e.printStackTrace();
        }
        // Dismissed in onFinish of whichever request is sent below.
        ProgressDialog progressDialog = showProgressDialog(R.string.upload_ing);
        if (extraInfo.getPatientCreateInfo() == null) { //无已存病历资料数据，添加病历
            // Without existing record info the form goes through updateEmrMedical. On success both
            // refresh events carry the medical id and the screen closes; on error a toast is shown
            // and the form stays open for another try.
            EMRRepository.getInstance().updateEmrMedical(extraInfo.getMedicalId(), params, new RequestCallback<Void>() {
                @Override
                public void onError(ResponseStatus errStatus) {
                    ToastUtils.showShort(R.string.data_upload_faild);
                }

                @Override
                public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                    //发送需要刷新的电子病历列表Event
                    EventBus.getDefault().post(new EMRUpdPatientListEvent(extraInfo.getMedicalId()));
                    //发送需要刷新的电子病历Event
                    EventBus.getDefault().post(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                    finish();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } else {//有已存病历资料数据，修改病历
            // With existing record info saveEmrNote is used instead. It gets the same params plus
            // del_material_list, and success and error are handled the same way.
            EMRRepository.getInstance().saveEmrNote(extraInfo.getMedicalId(), params, new RequestCallback<Void>() {
                @Override
                public void onError(ResponseStatus errStatus) {
                    ToastUtils.showShort(R.string.data_upload_faild);
                }

                @Override
                public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                    //发送需要刷新的电子病历Event
                    EventBus.getDefault().post(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                    //发送需要刷新的电子病历列表Event
                    EventBus.getDefault().post(new EMRUpdPatientListEvent(extraInfo.getMedicalId()));
                    finish();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * 图片上传
     */
    private void uploadPic(String path, int index) {
        // Must be assigned before the callback is built, because the UploadCallback constructor
        // snapshots currentUploadPath as the path it owns.
        currentUploadPath = path;
        ImageUploadRequest uploadRequest = new ImageUploadRequest(new UploadCallback(EMRMedicalAddActivity.this, index));
        uploadRequest.setFilePath(path);
        // The extension is always jpg, in line with the conversion step in uploadNextPic.
        uploadRequest.setExt("jpg");
        uploadRequest.upload();
    }

    /**
     * 加载辅检配置（类型）
     */
    private void loadCheckTypeConfigs() {
        EMRRepository.getInstance().listAssistCheckConfigs(new ResultCallback<List<AssistCheckConfigInfo>>() {
            @Override
            public void onSuccess(List<AssistCheckConfigInfo> result, ResponseStatus responseStatus) {
                // A null result adds no views, and the check-type area stays empty.
                if (result != null) {
                    checkConfigList = result;
                    for (AssistCheckConfigInfo info : checkConfigList) {
                        // Each config object serves directly as its toggle's state, so its
                        // selected flag and selectedCheckList change together.
                        addCheckTypeView(info);
                    }
                }
            }
        });
    }

    /**
     * 添加辅检类型视图
     */
    private void addCheckTypeView(AssistCheckConfigInfo checkConfig) {
        View itemView = getLayoutInflater().inflate(R.layout.item_emr_check_type, null);
        LinearLayout itemLl = itemView.findViewById(R.id.item_emr_check_item_ll);
        ImageView typeIconIv = itemView.findViewById(R.id.item_emr_check_type_icon_iv);//勾叉图标
        TextView typeNameTv = itemView.findViewById(R.id.item_emr_check_type_tv);
        typeNameTv.setText(checkConfig.getName());
        // Each tap flips the flag, swaps the icon and adds the config to or removes it from
        // selectedCheckList.
        itemLl.setOnClickListener(v -> {
            //点击切换状态
            checkConfig.setSelected(!checkConfig.isSelected());
            typeIconIv.setImageResource(checkConfig.isSelected() ? R.mipmap.ic_emr_check_type_checked : R.mipmap.ic_emr_check_type_uncheck);
            //更新选中列表
            if (checkConfig.isSelected()) {
                selectedCheckList.add(checkConfig);
            } else {
                selectedCheckList.remove(checkConfig);
            }
        });
        checkTypeLayout.addView(itemView);
    }

    /**
     * 填充患者已有病历资料信息
     */
    private void fillPatientInfo() {
        // Runs only in edit mode, after the add tile exists, so old pictures can be inserted in
        // front of it.
        EMRPatientCreateInfo patientInfo = extraInfo.getPatientCreateInfo();
        heightEt.setText(patientInfo.getHeight());
        weightEt.setText(patientInfo.getWeight());
        temperatureEt.setText(patientInfo.getTemperature());
        breathEt.setText(patientInfo.getBreath());
        pulseEt.setText(patientInfo.getPulse());
        systolicEt.setText(patientInfo.getHypertension());
        diastolicEt.setText(patientInfo.getHypotension());
        physicalExamEt.setText(patientInfo.getSignDesc());
        List<AuxiliaryMaterialInfo> materialList = patientInfo.getMaterialList();
        if (materialList != null && materialList.size() > 0) {
            for (AuxiliaryMaterialInfo materialInfo : materialList) {
                FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                picInfo.setId(materialInfo.getId());
                // Marked old and already uploaded at 100 percent, so uploadNextPic never queues
                // them and the edit-mode submit does not list them again.
                picInfo.setOldData(true);
                picInfo.setProgress(100);
                picInfo.setUpLoadState(3);
                String materialPic = materialInfo.getMaterialPic();
                //截取并保存materialPic最后一个 / 到 字符串末尾的内容
                materialPic = StringUtils.isEmpty(materialPic)?"":materialPic.substring(materialPic.lastIndexOf("/") + 1);
                picInfo.setServiceUrl(materialPic);
                picList.add(picList.size() - 1, picInfo);//补充图片列表
            }
            uploadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path when the activity was recreated while the camera was open.
        // Without this step the 201 result would find cameraPhotoPath null and be dropped.
        if (savedInstanceState != null) {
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
        // Cancelled picker and camera results are dropped for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200://从相册选择
                if (data != null) {
                    List<String> mPathList = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + mPathList);
                    for (String path : mPathList) {
                        // Each album picture is copied into the app picture directory; with 3
                        // items in picList the name ends _3.jpg. The count grows after each
                        // successful copy, so names in one batch differ even within one
                        // millisecond.
                        String upLoadPath = StorageManager.getInstance().getPicDir() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                        FileUtil.copyFile(path, upLoadPath);
                        // A copy that leaves no file is skipped silently, and only the other
                        // pictures are added.
                        if (FileUtil.isFileExist(upLoadPath)) {
                            FirstJourneyPicInfo addPic = new FirstJourneyPicInfo();
                            addPic.setPicPath(upLoadPath);
                            addPic.setUpLoadState(0);
                            picList.add(picList.size() - 1, addPic);
                        }
                    }
                    // One refresh and one queue start cover the whole batch. The remaining
                    // pictures upload in turn as each callback calls uploadNextPic.
                    uploadAdapter.notifyDataSetChanged();
                    uploadNextPic();
                }
                break;
            case 201: //从拍照获取图片
                // cameraPhotoPath is null only when neither showPhotoPicker nor the saved state
                // has set it.
                if (cameraPhotoPath == null) {
                    return;
                }
                File file = new File(cameraPhotoPath);
                // The file exists only if the camera wrote to the path given to it. The picture is
                // then added under that same path, without a copy.
                if (!file.exists()) {
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                    return;
                }
                FirstJourneyPicInfo addPic = new FirstJourneyPicInfo();
                addPic.setPicPath(cameraPhotoPath);
                addPic.setUpLoadState(0);
                picList.add(picList.size() - 1, addPic);
                uploadAdapter.notifyDataSetChanged();
                uploadNextPic();
                Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPhotoPath);
                break;
            default:
                break;

        }
    }

    /**
     * 新发病历--病历资料--图片上传
     */
    static class UploadCallback implements OnNginxUploadStateCallback {
        /**
         * index is the list position when the upload started and can go stale after deletions.
         * path is the value of currentUploadPath when this callback was built.
         */
        final EMRMedicalAddActivity activity;
        final int index;
        final String path;

        UploadCallback(EMRMedicalAddActivity activity, int index) {
            super();
            this.activity = activity;
            this.index = index;
            this.path = activity.currentUploadPath;
        }

        /**
         * Returns -1 when a newer upload has replaced currentUploadPath or the picture has left
         * picList. Otherwise it returns the picture's present position, found by path, so
         * deletions made during the upload do not mislabel another picture.
         */
        private int currentIndex() {
            if (!StringUtils.contentEquals(path, activity.currentUploadPath)) {
                return -1;
            }
            for (int i = 0; i < activity.picList.size(); i++) {
                if (StringUtils.contentEquals(activity.picList.get(i).getPicPath(), path)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onUploadCancle(String localPath) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
            // A cancel is ignored when the slot is gone, or when it now holds a different picture
            // because the list shifted after a deletion. Completion and failure find their picture
            // by path on the main thread.
            if (activity.picList.size() <= index || !StringUtils.contentEquals(activity.picList.get(index).getPicPath(), activity.currentUploadPath)) {
                return;
            }
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //上传取消
                }
            });
        }

        @Override
        public void onUploadComplete(String localPath, int code, String content) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
            // The result is applied on the main thread, the same thread on which picList and the
            // adapter are changed everywhere else.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                int current = currentIndex();
                if (current >= 0) {
                    handleUploadResult(content, current);
                }
            });
        }

        @Override
        public void onUploadException(String localPath, Exception e) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
            // Failure handling is queued on the main thread like completion, so it uses the same
            // ownership check through currentIndex.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new FailRunnable(this));

        }

        @Override
        public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
            //进度变化回调
            AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, successBytes, totalBytes));

        }

        /**
         * {"code":0,"file_name":"a.jpg"} gives state 3 and service URL a.jpg. {"code":7} gives
         * state 2 and returns early. With code 0 but no file_name, getString throws, fileName
         * stays empty and state 2 follows below.
         */
        private void handleUploadResult(String content, int index) {
            String fileName = "";
            try {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.getInt("code");
                // A non-zero code marks the picture failed and triggers the next upload.
                if (code != 0) {
                    activity.picList.get(index).setUpLoadState(2);
                    activity.uploadAdapter.notifyItemChanged(index);
                    EMRMedicalAddActivity.triggerNextUpload(activity);
                    return;
                } else {
                    fileName = jsonObject.getString("file_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A body that fails to parse still reaches here. The picture is marked failed, and its
            // service URL is left unchanged because fileName stays empty.
            activity.picList.get(index).setUpLoadState(StringUtils.isEmpty(fileName) ? 2 : 3);
            if (!StringUtils.isEmpty(fileName)) {
                activity.picList.get(index).setServiceUrl(fileName);
            }
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
            // Every outcome ends with a refresh of that one cell and a restart of the queue, so a
            // failed picture never stalls the remaining ones.
            activity.uploadAdapter.notifyItemChanged(index);
            EMRMedicalAddActivity.triggerNextUpload(activity);
        }
    }

    /**
     * 进度通知,更新上传进度
     *
     */
    static class ProgressRunnable implements Runnable {
        final UploadCallback uploadCallback;
        final long current;
        final long total;


        ProgressRunnable(UploadCallback callback, long current, long total) {
            uploadCallback = callback;
            this.current = current;
            this.total = total;
        }

        @Override
        public void run() {
            // Checks the slot captured at start and accepts it only while that slot still holds
            // the active upload's path.
            if (uploadCallback.activity.picList.size() > uploadCallback.index && StringUtils.contentEquals(uploadCallback.activity.picList.get(uploadCallback.index).getPicPath(), uploadCallback.activity.currentUploadPath)) {
                // Percent of bytes sent; 512 of 2048 gives 25.0. Because the division is in float,
                // a total of 0 gives NaN or infinity instead of throwing.
                float progress = (current / (float) total) * 100;
                uploadCallback.activity.picList.get(uploadCallback.index).setProgress(progress);
            }
        }
    }

    /**
     * 更新图片上传状态
     */
    static class FailRunnable implements Runnable {
        final UploadCallback uploadCallback;

        FailRunnable(UploadCallback callback) {
            uploadCallback = callback;
        }

        @Override
        public void run() {
            //需要刷新上传失败的图片
            //error--上传失败
            int index = uploadCallback.currentIndex();
            if (index < 0) {
                return;
            }
            // State 2 shows the retry control, and the retry handler resets the picture to 0 to
            // requeue it.
            uploadCallback.activity.picList.get(index).setUpLoadState(2);
            uploadCallback.activity.uploadAdapter.notifyItemChanged(index);
            //失败后尝试上传下一张图片
            EMRMedicalAddActivity.triggerNextUpload(uploadCallback.activity);
        }
    }
}
