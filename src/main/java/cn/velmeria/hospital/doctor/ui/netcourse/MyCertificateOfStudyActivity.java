/*
 * Shows a student's training certificate with the course title, chapter list, course count and
 * total study time. startCertificate passes the student id; initData reads it back, asks the
 * presenter for certificates and fills the title and chapters at once from the static
 * CourseDetailsActivity.courseDetails, which must already hold data. The presenter's answer
 * arrives in showCourseCertificates, which stores mCertificate and loads the first certificate
 * image. Tapping the image opens it in a browser, a long press offers to save it, and the buttons
 * save the whole scroll content or leave for the main screen.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainCourseDetailsController;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainCourseDetailsPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.CertificateCourseListAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;

import app.common.BitmapUtils;
import app.common.ImageLoader;

/**
 * 「培训证书列表页」
 *
 */

public class MyCertificateOfStudyActivity extends BasePresenterActivity<TrainCourseDetailsPresenter> implements TrainCourseDetailsController.View {

    @FindViewById(R.id.activity_course_catalog_list_rv)
    private RecyclerView courseListRv;

    @FindViewById(R.id.course_my_certificate_iv)
    private ImageView myCertificateIv;

    @FindViewById(R.id.activity_course_title_tv)
    private TextView certificateTitleTv;

    @FindViewById(R.id.activity_course_total_tv)
    private TextView courseTotalTv;

    @FindViewById(R.id.activity_duration_total_tv)
    private TextView durationTotalTv;

    @FindViewById(R.id.activity_certificate_nsv)
    private NestedScrollView contentNsv;

    private CertificateCourseListAdapter sectionListAdapter;
    /**
     * Null until showCourseCertificates runs, which is why the preview checks it before use.
     */
    private TrainCourseCertificate mCertificate;
    private String studentId;

    /**
     * Plays the exit animation on finish, then starts the main screen so closing does not return
     * to earlier pages.
     */
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    /**
     * Does nothing until certificates have loaded with at least one entry. Only the first
     * certificate image is shown, as a one-item list opened at index 0.
     */
    private void openCertificatePreview(View v) {
        if (mCertificate != null && !CollectionUtils.isEmpty(mCertificate.getCertif())) {
            ArrayList<String> list = new ArrayList<>();
            list.add(mCertificate.getCertif().get(0).getCertImgUrl());
            Intent intent = new Intent(getViewContext(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_server_url", list);
            intent.putExtra("extra_data_key_index", 0);
            startActivity(intent);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showSaveImageDialog() {
        // Cancelling and choosing "否" leave everything as it is; only "是" saves.
        CommonDialog.CommonDialogBuilder commonDialog = new CommonDialog.CommonDialogBuilder(this);
        commonDialog.setCancelable(true);
        commonDialog.setMessage("是否保存证书图片到相册？")
                .setType(3)
                .setNegativeButton("否", MyCertificateOfStudyActivity::onCancelSave)
                .setPositiveButton("是", this::saveCertificateImage).show();
    }

    private static void onCancelSave() {

    }

    /**
     * Captures what the image view currently draws, so saving before the image has loaded stores
     * whatever is on screen. The toast appends saveToGallery's return value.
     */
    private void saveCertificateImage() {
        ToastUtils.showShort("图片已保存至" + BitmapUtils.saveToGallery(BitmapUtils.captureView(myCertificateIv)));
    }

    /**
     * The context is cast to Activity for the enter animation, so it must be an Activity. The
     * "student_id" key must match the key initData reads.
     */
    public static void startCertificate(Context context, String studentId) {
        Intent intent = new Intent(context, MyCertificateOfStudyActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    @Override
    protected void initData() {

        studentId = getIntent().getStringExtra("student_id");
        // The request goes out before the views are filled; its result arrives in
        // showCourseCertificates.
        presenter.getCourseCertificates(studentId);

        certificateTitleTv.setText(CourseDetailsActivity.courseDetails.getCourseName());

        // The adapter starts with an empty list; setNewData then supplies the chapters and
        // setSections the course list used with them.
        sectionListAdapter = new CertificateCourseListAdapter(R.layout.item_certificate_course_cotalog_list, new ArrayList<>(0));
        courseListRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getViewContext()));
        courseListRv.setAdapter(sectionListAdapter);
        sectionListAdapter.setNewData(CourseDetailsActivity.courseDetails.getCourseChapter());
        sectionListAdapter.setSections(CourseDetailsActivity.courseDetails.getCourseList());

        myCertificateIv.setOnClickListener(this::openCertificatePreview);
        myCertificateIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveImageDialog();
                // Returning true consumes the long press, so the tap listener does not also open
                // the preview.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_certificate_of_study_layout;
    }

    @Override
    protected void initViews() {

    }

    @OnClick({R.id.activity_save_long_img_tv, R.id.tv_applets_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_save_long_img_tv: // 保存长图
                // Captures the full NestedScrollView content, not just the visible part, as one
                // long image.
                ToastUtils.showShort("图片已保存至" + BitmapUtils.saveToGallery(BitmapUtils.captureScrollView(contentNsv)));
                break;

            case R.id.tv_applets_close:
                exitToMain();
                break;
        }
    }

    @Override
    public FragmentActivity context() {
        // Lets the presenter reach this activity as its FragmentActivity.
        return this;
    }

    @Override
    protected TrainCourseDetailsPresenter createPresenter() {
        return new TrainCourseDetailsPresenter(this);
    }

    @Override
    public void showCourseSection(TrainCourseSectionDetails sectionDetails) {

    }

    @Override
    public void showQuestions(List<TrainCourseQuestionItem> questions) {

    }

    @Override
    public void showCourseCertificates(TrainCourseCertificate certificates) {
        mCertificate = certificates;
        if (!CollectionUtils.isEmpty(certificates.getCertif())) {
            ImageLoader.display(myCertificateIv, certificates.getCertif().get(0).getCertImgUrl());
        }
        courseTotalTv.setText(CourseDetailsActivity.courseDetails.getCourseList().size() + "");
        durationTotalTv.setText(certificates.getStat().getDurationStr());
    }

    @Override
    public void commitSuccess(ResponseStatus status) {

    }

    @Override
    public void commitStudyFinish(ResponseStatus status) {

    }
}
