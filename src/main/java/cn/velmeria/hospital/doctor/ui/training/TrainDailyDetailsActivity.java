/*
 * Shows one training record for a student: its type, content, teacher, attached pictures and, once
 * commented, the teacher's score and remark. The record item arrives as a sticky
 * TrainDailyItemEvent, is handed to the presenter in initData, and onResume asks the presenter to
 * load the record, which comes back through showTrainDaily. showTrainDaily keeps the record so the
 * edit button can repost it as a sticky TrainAddDailyEvent for TrainDailyEditActivity. Delete goes
 * through a confirm dialog to the presenter, and dailyDeleteSuccess closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDailyController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainAddDailyEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyFile;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDailyPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.TrainingPicFileListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生端培训记录
 */
public class TrainDailyDetailsActivity extends BasePresenterActivity<TrainDailyPresenter>
        implements TrainDailyController.View {
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_medical_rv)
    private RecyclerView recordList;
    @FindViewById(R.id.training_record_type_tv)
    private TextView recordTypeView;
    @FindViewById(R.id.training_record_content_tv)
    private TextView contentView;
    @FindViewById(R.id.training_record_teacher_tv)
    private TextView teacherView;

    @FindViewById(R.id.item_teacher_score_tv)
    private TextView scoreView;
    @FindViewById(R.id.item_teacher_comment_tv)
    private TextView commentView;
    @FindViewById(R.id.ll_teacher_comment)
    private LinearLayout teacherCommentLayout;

    /**
     * Shown only while the record has no teacher comment; showTrainDaily switches it.
     */
    @FindViewById(R.id.bottom_edit_ll)
    private LinearLayout bottomEditLayout;//编辑和删除按钮的布局

    private TrainingPicFileListAdapter picAdapter;
    /**
     * Set by showTrainDaily, so it is null until the first load; the edit button posts it as it
     * stands.
     */
    private TrainDaily trainDaily;//本条详情对应的原始数据
    /**
     * Filled from the sticky event and given to the presenter in initData.
     */
    private TrainDailyItem trainDailyItem;


    /**
     * Indexed by learnType minus one, in the same order as typeNames: learnType 1, 2 and 3 pick
     * entries 0, 1 and 2.
     */
    private int[] typeIcons = new int[]{R.mipmap.icon_trainint_recordtype_theoretical_learning
            , R.mipmap.icon_trainint_recordtype_clinical_cases, R.mipmap.icon_trainint_recordtype_technical_practice};
    private String[] typeNames = new String[]{"理论学习", "临床病例", "技术实操"};


    public static void start(Context context) {
        context.startActivity(new Intent(context, TrainDailyDetailsActivity.class));
    }

    /**
     * Finishes with the training exit animation, then starts MainActivity through startDefault.
     */
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    /**
     * Passes the URL of every shown picture and the tapped position to the picture browser; the
     * same URL list goes under both the picture key and the server key. A null item opens nothing.
     */
    private void onPicItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrainDailyFile file = (TrainDailyFile) adapter.getItem(position);
        if (file != null) {
            List<String> list = new ArrayList<>();
            List<String> serverList = new ArrayList<>();
            for (TrainDailyFile findDailyFile : picAdapter.getData()) {
                list.add(findDailyFile.getFileUrl());
                serverList.add(findDailyFile.getFileUrl());
            }
            Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", (ArrayList<String>) list);
            intent.putExtra("extra_data_key_server_url", (ArrayList<String>) serverList);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        }
    }

    /**
     * The action bar's share slot only finishes this screen, while the close slot also starts the
     * main screen.
     */
    private void onShareClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        exitToMain();
    }

    /**
     * Edit posts the current record as a sticky event before starting the editor with entry type
     * 2, so the editor still receives it when it subscribes after starting.
     */
    @OnClick({R.id.activity_delete_record, R.id.activity_edit_record})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delete_record:
                showDeleteDialog();
                break;
            case R.id.activity_edit_record:
                EventBus.getDefault().postSticky(new TrainAddDailyEvent(trainDaily));
                TrainDailyEditActivity.start(this, 2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadDaily();
    }

    @Override
    protected TrainDailyPresenter createPresenter() {
        return new TrainDailyPresenter(this);
    }

    private void showDeleteDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        // Not cancelable, so the dialog is answered through 否 or 是; 是 calls deleteRecord and the
        // presenter reports back through dailyDeleteSuccess.
        builder.setCancelable(false);
        builder.setMessage("是否删除培训记录？").setMessageGravity(3)
                .setNegativeButton("否", TrainDailyDetailsActivity::doNothing)
                .setPositiveButton("是", this::deleteRecord).show();
    }

    private static void doNothing() {
    }

    private void deleteRecord() {
        presenter.deleteTrainDaily(0, "", "", "");
    }

    /**
     * position must be 0 to 2, or the array lookup throws ArrayIndexOutOfBoundsException. The icon
     * is drawn left of the name with 12 px of padding.
     */
    private void showRecordType(int position) {
        Drawable drawable = ContextCompat.getDrawable(getBaseContext(), typeIcons[position]);
        recordTypeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        recordTypeView.setCompoundDrawablePadding(12);
        recordTypeView.setText(typeNames[position]);
    }

    @Override
    public void showTrainDaily(TrainDaily trainDaily) {
        this.trainDaily = trainDaily;
        // A null or empty file list hides the picture grid; otherwise the adapter's data is
        // replaced by the record's files.
        if (CollectionUtils.isEmpty(trainDaily.getFile())) {
            recordList.setVisibility(View.GONE);
        } else {
            recordList.setVisibility(View.VISIBLE);
            picAdapter.setNewData(trainDaily.getFile());
        }
        // learnType is 1-based; for example 2 becomes index 1 and shows 临床病例.
        showRecordType(trainDaily.getLearnType() - 1);
        contentView.setText(trainDaily.getContent());
        teacherView.setText(trainDaily.getTeacherName());
        // isCmt 1 means a teacher has commented: the edit bar is hidden and the score and remark
        // are shown. Any other value shows the edit bar and hides the comment.
        if (this.trainDaily.getIsCmt() == 1) {
            bottomEditLayout.setVisibility(View.GONE);
            teacherCommentLayout.setVisibility(View.VISIBLE);

            // Formats the score with one decimal and the 分 suffix, so a score of 4 shows as 4.0分.
            String scoreStr = new DecimalFormat("0.0分").format(Float.valueOf(trainDaily.getCmtScore()));
            scoreView.setText(scoreStr);
            commentView.setText(trainDaily.getCmtDesc());
        } else {
            bottomEditLayout.setVisibility(View.VISIBLE);
            teacherCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    @Override
    protected void initData() {
        presenter.setTrainDailyItem(trainDailyItem);
        picAdapter = new TrainingPicFileListAdapter(R.layout.item_netpic_medical_nodelete, new ArrayList<>(0));
        picAdapter.setOnItemClickListener(this::onPicItemClick);
    }

    @Override
    protected void initView() {
        // Five pictures per row.
        recordList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 5));
        recordList.setAdapter(picAdapter);
        actionBar.setAppletsShareListener(this::onShareClick);
        actionBar.setAppletsCloseListener(this::onCloseClick);
    }

    /**
     * Sticky, so an event posted before this screen subscribed is still delivered when it
     * registers; the event is not removed here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDailyItem(TrainDailyItemEvent event) {
        trainDailyItem = event.getTrainDailyItem();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_daily_student_edit;
    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    /**
     * Called by the presenter after a delete; finishing returns to the previous screen.
     */
    @Override
    public void dailyDeleteSuccess() {
        ToastUtils.showShort("删除成功");
        finish();
    }
}
