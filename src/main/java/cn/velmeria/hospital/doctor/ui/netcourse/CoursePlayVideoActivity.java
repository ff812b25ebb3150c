package cn.velmeria.hospital.doctor.ui.netcourse;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainCourseDetailsController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.doctor.core.entity.event.ProgressEvent;
import cn.velmeria.hospital.doctor.core.entity.event.ReportTimeIntelValEvent;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionNode;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainCourseDetailsPresenter;
import cn.velmeria.hospital.doctor.ui.netcourse.dialog.BottomAnswerDialog;

import com.blankj.utilcode.util.CollectionUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import ppcp.client.PpcpManager;

import dcp.CourseProgressRequest;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import com.shuyu.gsyvideoplayer.GSYVideoManager;


public class CoursePlayVideoActivity extends BasePresenterActivity<TrainCourseDetailsPresenter> implements TrainCourseDetailsController.View, BottomAnswerDialog.AnswerCallback {


    @FindViewById(R.id.detail_player)
    private CourseVideoPlayer videoPlayer;

    @FindViewById(R.id.activity_course_title_tv)
    private TextView titleTv;

    @FindViewById(R.id.activity_video_duration_tv)
    private TextView durationTv;

    @FindViewById(R.id.activity_list_desc_tv)
    private TextView descTv;

    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView noDataIv;

    @AppApplication.Inject
    private UserSession session;

    private boolean isPlay, isPause;
    private OrientationUtils orientationUtils;
    private TrainCourseSectionItem mCourseSectionItem;
    private List<TrainCourseSectionNode> questionNodes;
    private int timeNode, mStudyDuration;
    private String studentId; //学生id
    private int nextQuestionTime = 0, mWatchTime = 0, mStudyTime = 0, mTureStudyDuration = 0, mLastProgress = 0, mReportTime = 0;
    private int questionPos = 0, mReportTimeIntelval = 1;
    private BottomAnswerDialog mBottomAnswerDialog;
    private boolean playFlag = false;
    GSYVideoProgressListener progressListener = new GSYVideoProgressListener() {
        @Override
        public void onProgress(long progress, long secProgress, long currentPosition, long duration) {
            mWatchTime = (int) duration;
            forwardProgress(CoursePlayVideoActivity.this, (int) currentPosition);
        }
    };


    public static void launch(Context context, String studentId) {
        Intent intent = new Intent(context, CoursePlayVideoActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        studentId = getIntent().getStringExtra("student_id");
        presenter.getCourseSection(studentId, mCourseSectionItem.getCourseId() + "", mCourseSectionItem.getListId());

        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(true);

        VideoOptionModel videoOption = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> videoOptionList = new ArrayList<>();
        videoOptionList.add(videoOption);
        GSYVideoManager.instance().setOptionModelList(videoOptionList);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCourseSectionItem(CourseSectionItemEvent event) {
        mCourseSectionItem = event.getmCourseSectionItem();
        timeNode = mCourseSectionItem.getTimeNode() * 1000;
        mStudyTime = mCourseSectionItem.getTimeNode();
        mStudyDuration = Integer.valueOf(mCourseSectionItem.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReportTimeIntelVal(ReportTimeIntelValEvent event){
        mReportTimeIntelval = event.getmReportTimeIntelVal().getReportTimeIntelval();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTrainItem(ProgressEvent event) {
        int progress = event.getCurrentTime();
        updateProgress(progress);
        initData();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void updateProgress(int progress) {
        // 如果跳转点大于时间节点
        if (progress > timeNode) {
            if (progress - mLastProgress > 1500) {
                videoPlayer.setPlayProgress(mLastProgress);
                return;
            }
        }



        mLastProgress = progress;

        if (progress > timeNode) {
            timeNode = progress;
        }

        videoPlayer.setProgressWeight(timeNode, mWatchTime - timeNode);

        if (((progress+600) / 1000) == nextQuestionTime && playFlag == false) {
            playFlag = true;
            presenter.getQuestions(studentId, nextQuestionTime + "", mCourseSectionItem.getListId());
        }

        // 进度有变化时才累计学习时长
        if (mReportTime != progress) {
            int studyTime = progress / 1000;
            if (studyTime > mStudyTime) {
                mStudyTime = studyTime;
            }
            mTureStudyDuration += 300;
            if ((mTureStudyDuration/1000) > mReportTimeIntelval){
                //按上报间隔上报时长
                mTureStudyDuration-=(mReportTimeIntelval * 1000);
                mStudyDuration += mReportTimeIntelval;
                PpcpManager.getInstance().request(new CourseProgressRequest(session.getUser().getUserId(), Integer.valueOf(studentId), Integer.valueOf(mCourseSectionItem.getListId()), 1, mStudyTime, mStudyDuration, ""));
            }
        }
        mReportTime = progress;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }


    private void setupVideoPlayer(TrainCourseSectionDetails sectionDetails) {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        GSYVideoOptionBuilder videoOption = new GSYVideoOptionBuilder();
        videoOption.setRotateViewAuto(false)
                .setLockLand(false)
                .setStartAfterPrepared(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(mCourseSectionItem.getVideoPlayUrl())
                .setNeedShowWifiTip(true)
                .setCacheWithPlay(true)
                .setRotateWithSystem(false)
                .setIsTouchWigetFull(false)
                .setIsTouchWiget(false)
                .setVideoTitle(sectionDetails.getListName())
                .setGSYVideoProgressListener(progressListener)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
                        isPlay = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        PpcpManager.getInstance().request(new CourseProgressRequest(session.getUser().getUserId(), Integer.valueOf(studentId), Integer.valueOf(mCourseSectionItem.getListId()), 1, mStudyTime, mStudyDuration, ""));
                        presenter.commitStudyFinish(studentId, mCourseSectionItem.getListId());
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        videoOption.setGSYVideoProgressListener(progressListener);
                        super.onStartPrepared(url, objects);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(CoursePlayVideoActivity.this, true, true);
            }
        });
    }

    private void showUnansweredQuestion(List<TrainCourseQuestionItem> questions) {
        for (TrainCourseQuestionItem questionItem : questions) {
            if (questionItem.getAnswerState() == 0) {
                videoPlayer.getCurrentPlayer().onVideoPause();
                if (mBottomAnswerDialog == null) {
                    mBottomAnswerDialog = new BottomAnswerDialog(getViewContext(), questions, R.style.bottom_answer_dialog, this);
                }
                mBottomAnswerDialog.setQuestions(questions);
                mBottomAnswerDialog.setCanceledOnTouchOutside(true);
                mBottomAnswerDialog.setCancelable(false);
                mBottomAnswerDialog.show();
                break;
            }
        }
        playFlag = false;
        questionPos++;
        if (questionNodes.size() > questionPos) {
            nextQuestionTime = Integer.valueOf(questionNodes.get(questionPos).getAnswerDt());
        } else {
            nextQuestionTime = -1;
        }
    }

    @Override
    public void onAnswerSubmitted(TrainCourseQuestionItem answer, String answerString) {
        presenter.commitCourseAnswer(studentId, answer.getAnswerDt(), answer.getQuestionVid(), answer.getListId(), answerString);
    }

    @Override
    public void onAllQuestionsFinished() {
        mBottomAnswerDialog = null;
        videoPlayer.getCurrentPlayer().onVideoResume(false);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        if (mBottomAnswerDialog == null || !mBottomAnswerDialog.isShowing()) {
            videoPlayer.getCurrentPlayer().onVideoResume(false);
            isPause = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    static void forwardProgress(CoursePlayVideoActivity instance, int progress) {
        instance.updateProgress(progress);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_play_layout;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected TrainCourseDetailsPresenter createPresenter() {
        return new TrainCourseDetailsPresenter(this);
    }

    @Override
    public void showCourseSection(TrainCourseSectionDetails sectionDetails) {
        questionNodes = sectionDetails.getQuestionNode();
        if (!CollectionUtils.isEmpty(questionNodes)) {
            if (questionNodes.size() > questionPos) {
                nextQuestionTime = Integer.valueOf(questionNodes.get(questionPos).getAnswerDt());
            }
        }
        titleTv.setText(sectionDetails.getListName());
        durationTv.setText("时长:" + sectionDetails.getVideoDurationStr());
        if (TextUtils.isEmpty(sectionDetails.getListDesc())) {
            descTv.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
        } else {
            descTv.setText(sectionDetails.getListDesc());
            descTv.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
        }
        setupVideoPlayer(sectionDetails);
    }

    @Override
    public void showQuestions(List<TrainCourseQuestionItem> questions) {
        showUnansweredQuestion(questions);
    }

    @Override
    public void showCourseCertificates(TrainCourseCertificate certificates) {

    }

    @Override
    public void commitSuccess(ResponseStatus status) {

    }

    @Override
    public void commitStudyFinish(ResponseStatus status) {

    }
}
