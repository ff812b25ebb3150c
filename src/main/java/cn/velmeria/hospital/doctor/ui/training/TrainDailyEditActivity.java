/*
 * Lets a student add a training record or edit one: choose one of three record types, enter
 * content, pick a teacher and attach pictures. The record and training details come in through a
 * sticky TrainAddDailyEvent and go to the presenter in initData; when editing, the presenter
 * answers through showTrainDaily. Each picture taken or picked is shown at once and uploaded
 * through the presenter, and onPicUploadSuccess fills its server name. submit sends only uploaded
 * names, joined by commas, and the presenter ends it with onSubmitFinish and onSubmitSuccess.
 */
package cn.velmeria.hospital.doctor.ui.training;

import app.ui.netpic.NetPicAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.common.TeacherChoicePopup;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDailyAddController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainingRecordTypeEntity;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDailyAddPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.StudentAddTrainingRecordAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import storage.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生提交培训记录与修改
 */
public class TrainDailyEditActivity extends BasePresenterActivity<TrainDailyAddPresenter>
        implements TrainDailyAddController.View, TeacherChoicePopup.TeacherSelectListener {
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_student_add_training_record_list_rv)
    private RecyclerView recordList;//上课类型
    @FindViewById(R.id.input_content_et)
    private EditText contentEdit;

    @FindViewById(R.id.activity_medical_mgv)
    private ScrollGridView picGrid;
    @FindViewById(R.id.teaching_teacher_tv)
    private TextView teacherView;//老师
    private NetPicAdapter picAdapter;
    private StudentAddTrainingRecordAdapter recordTypeAdapter;
    /**
     * picUrls holds what is shown: local paths of new pictures and URLs of existing ones. picNames
     * holds server file names at the same index, null while a picture is not uploaded. removePic
     * removes the same index from both lists.
     */
    private List<String> picUrls = new ArrayList<>();

    private List<String> picNames = new ArrayList<>();//图片名称

    private List<TrainingRecordTypeEntity> recordTypes = new ArrayList<>();
    /**
     * Set from a loaded record as learnType minus one, so a learnType of 0 gives -1, which submit
     * rejects.
     */
    private int selectedType = 0;//已选择上课类型所在position ,默认为0
    /**
     * Camera target path; kept in the saved state so it survives the activity being recreated
     * while the camera is open.
     */
    private String tempPhotoPath;
    /**
     * 1 means add, which sets the add title and a default teacher; any other value keeps the edit
     * title.
     */
    private int enterType; // 入口类型：添加或编辑
    private TrainDaily trainDaily;//传递过来的TrainDaily
    private TrainDetails trainDetails;//传递过来的TrainDetails，用于获取教师列表
    private ProgressDialog progressDialog;
    /**
     * Sent with submit; set from the first teacher when adding, from the loaded record when
     * editing, or from the teacher popup.
     */
    private String teacherUid;

    /**
     * The record is not put in the intent; callers post it as a sticky TrainAddDailyEvent first,
     * as the detail screen does.
     */
    public static void start(Context context, int enterType) {
        Intent intent = new Intent(context, TrainDailyEditActivity.class);
        intent.putExtra("_KEY_TO_ENTER_TYPE_", enterType);
        context.startActivity(intent);
    }

    //提交培训数据
    private void submit() {
        // Pictures whose upload has not succeeded have no server name and are not sent.
        List<String> uploadedNames = new ArrayList<>(picNames);
        uploadedNames.removeAll(Collections.singleton(null));
        // Checks the type first, then that there is either text or at least one uploaded picture.
        if (selectedType == -1) {
            ToastUtils.showShort("请选择记录类型");
        } else if (StringUtils.isEmpty(getInputText(contentEdit)) && CollectionUtils.isEmpty(uploadedNames)) {
            ToastUtils.showShort("请输入内容");
        } else {
            // Not cancelable; onSubmitFinish dismisses it.
            progressDialog = createProgressDialog("请稍等...", false);
            progressDialog.show();

            // List toString gives "[a.jpg, b.jpg]"; cutting the brackets and dropping spaces gives
            // "a.jpg,b.jpg", and an empty list gives an empty string.
            String fileNames = uploadedNames.toString();
            String filename = fileNames.substring(1, fileNames.length() - 1).replace(" ", "");
            // The type goes back 1-based, the inverse of the learnType minus one in
            // showTrainDaily.
            presenter.updateTrainDaily(selectedType + 1, contentEdit.getText().toString(), teacherUid,
                    filename);
        }
    }

    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }


    //生成培训记录类型数据
    private void loadRecordTypes() {
        // Order matches the 1-based learnType: index 0 is type 1, index 2 is type 3.
        recordTypes.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_theoretical_learning
                , "理论学习"));
        recordTypes.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_clinical_cases
                , "临床病例"));
        recordTypes.add(new TrainingRecordTypeEntity(R.mipmap.icon_trainint_recordtype_technical_practice
                , "技术实操"));
        // Called from initView; each call appends three more entries to recordTypes.
        recordTypeAdapter.setNewData(recordTypes);
    }

    /**
     * Tapping the selected type again does nothing.
     */
    private void onRecordTypeClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectedType == position) {
            return;
        }
        selectedType = position;
        recordTypeAdapter.setSelectedPosition(position);
    }

    /**
     * Removing the same index from both lists keeps each picture paired with its server name; a
     * later upload reply for a removed picture finds no empty slot with its path unless that path
     * was added again.
     */
    private void removePic(int position) {
        picUrls.remove(position);
        picNames.remove(position);
        picAdapter.setItems(picUrls);
    }

    /**
     * Positions past the last picture open the photo picker; others open the browser at that
     * picture with every shown path or URL.
     */
    private void onPicItemClick(int position) {
        Logger.logD("tag_appointment",
                "FirstJourneyUploader->setOnItemClickListener->position()" + position);
        if (position < picUrls.size()) {
            ArrayList<String> list = new ArrayList<>();
            ArrayList<String> serverList = new ArrayList<>();
            for (String s : picUrls) {
                list.add(s);
                serverList.add(s);
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", list);
            intent.putExtra("extra_data_key_server_url", serverList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        // A new timestamped file in the app's picture directory on each call; the camera writes
        // here and result code 201 reads it back.
        tempPhotoPath = StorageManager.getInstance().getPicDirectory() + System.currentTimeMillis() + ".jpg";
        // Album picks come back with request code 200 and camera shots with 201; the picker is
        // given 9 as its maximum count.
        new PhotoPickerDialog().setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(tempPhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(9)
                .show();
    }

    private void onBackClick(View view) {
        exitToMain();

    }

    private void showTeacherArrow(int resourceId) {
        Drawable drawable = getCompatDrawable(resourceId);
        teacherView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Shows the teacher list of the training details, anchored at the tapped view; the choice
     * comes back through onTeacherSelected.
     */
    private void showTeacherPicker(View anchorView) {
        new TeacherChoicePopup().setActivity(getThisActivity(), this)
                .setAnchorView(anchorView).show(trainDetails.getTeacherList());
    }


    @Override
    public void onTeacherSelected(TrainTeacherItem trainTeacherItem) {
        teacherView.setText(trainTeacherItem.getRealName());
        teacherUid = trainTeacherItem.getTeacherUid();
    }

    @OnClick({R.id.teaching_teacher_tv, R.id.training_record_submit_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teaching_teacher_tv:
                // The picker opens only when there is more than one teacher; with one, the default
                // set in initView stays.
                if (trainDetails != null && trainDetails.getTeacherList().size() > 1) {
                    showTeacherPicker(v);
                }
                break;
            case R.id.training_record_submit_bt:
                submit();
                break;
        }
    }

    @Override
    protected TrainDailyAddPresenter createPresenter() {
        return new TrainDailyAddPresenter(this);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    protected void initData() {
        presenter.setTrainDaily(trainDaily);
        presenter.setTrainDetails(trainDetails);
        // 0 when the extra is missing, which counts as edit mode here.
        enterType = getIntent().getIntExtra("_KEY_TO_ENTER_TYPE_", 0);
        picAdapter = new NetPicAdapter(AppApplication.getInstance(), new ArrayList<>(0));
        recordTypeAdapter =
                new StudentAddTrainingRecordAdapter(R.layout.item_student_add_training_record, new ArrayList<>(0));
        recordTypeAdapter.setOnItemClickListener(this::onRecordTypeClick);
        picAdapter.setOnImageClickListener(this::onPicItemClick);
        picAdapter.setOnImageDeleteListener(this::removePic);
    }

    @Override
    protected void initView() {
        recordList.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recordList.setAdapter(recordTypeAdapter);
        // The selection is set before the types are loaded; a loaded record sets it again in
        // showTrainDaily.
        recordTypeAdapter.setSelectedPosition(selectedType);
        picGrid.setAdapter(picAdapter);
        loadRecordTypes();

        actionBar.setTitle("修改培训记录");
        actionBar.setAppletsCloseListener(this::onBackClick);
        // Add mode defaults to the first teacher, which needs a non-empty teacher list, and shows
        // the arrow only when there is a choice.
        if (enterType == 1) {
            if (trainDetails != null) {
                teacherUid = trainDetails.getTeacherList().get(0).getTeacherUid();
                teacherView.setText(trainDetails.getTeacherList().get(0).getRealName());
                actionBar.setTitle("添加培训记录");
                if (trainDetails.getTeacherList().size() > 1) {
                    showTeacherArrow(R.mipmap.ic_dc_train_edit_arrow_up);
                }
            }

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItem(TrainAddDailyEvent event) {
        trainDaily = event.getTrainDaily();
        trainDetails = event.getTrainDetails();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path so a camera result after recreation still finds its file.
        if (savedInstanceState != null) {
            tempPhotoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", tempPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200:
                if (data != null) {
                    // Each picture is shown at once from its local path. Its server name only
                    // fills its place in picNames once onPicUploadSuccess reports the upload.
                    List<String> files = ImagePicker.getPathsFromResult(data);
                    for (String path : files) {
                        presenter.uploadPic(path);
                        picUrls.add(path);
                        picNames.add(null);
                    }
                }
                picAdapter.setItems(picUrls);
                break;
            case 201:
                // Without a saved camera path there is no picture to add.
                if (tempPhotoPath == null) {
                    return;
                }
                // The camera picture is added with a null name and uploaded, the same as an album
                // pick.
                picUrls.add(tempPhotoPath);
                picNames.add(null);
                presenter.uploadPic(tempPhotoPath);
                picAdapter.setItems(picUrls);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_daily_add;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    public void onPicUploadSuccess(String path, String url) {
        Logger.logInfo(TAG + "#onPicUploadSuccess：result:" + url);
        // The name takes the place of the first not yet uploaded picture of this path. A picture
        // whose upload never succeeds, or that was deleted before it did, is not submitted.
        for (int i = 0; i < picUrls.size(); i++) {
            // If a.jpg was added twice and both are still waiting, the first reply fills the
            // earlier slot and the second reply fills the later one.
            if (picNames.get(i) == null && path.equals(picUrls.get(i))) {
                picNames.set(i, url);
                break;
            }
        }
        picAdapter.setItems(picUrls);

    }

    @Override
    public void onSubmitFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSubmitSuccess(String fileNames, ResponseStatus status) {
        // Code 0 closes the screen; otherwise the server message is shown and the form stays open
        // for another try.
        if (status.getCode() == 0) {
            finish();
        } else {
            ToastUtils.showShort(status.getMessage());
        }
    }

    @Override
    public void showTrainDaily(TrainDaily trainDaily) {
        contentEdit.setText(trainDaily.getContent());
        Logger.logInfo(TAG + "#showTrainDaily：" + trainDaily.toString());

        teacherView.setText(trainDaily.getTeacherName());
        // learnType 1 to 3 becomes position 0 to 2.
        selectedType = trainDaily.getLearnType() - 1;
        for (TrainDailyFile file : trainDaily.getFile()) {
            picUrls.add(file.getFileUrl());
            picNames.add(file.getFileName());
        }
        picAdapter.setItems(picUrls);
        teacherUid = trainDaily.getTeacherUid();
        // Moves the highlight to the loaded type.
        recordTypeAdapter.setSelectedPosition(selectedType);
    }
}
