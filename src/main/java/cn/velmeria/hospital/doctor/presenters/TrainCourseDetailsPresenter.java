/*
 * Loads and submits course-study data for the course details screen, each method forwarding its
 * ids straight to the training repository and passing the result to a matching view method. Every
 * callback handles success only and checks the view first, because destroy sets it to null while
 * responses can still arrive. No state is kept besides the view and the repository, so the methods
 * can be called in any order.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;

import cn.velmeria.hospital.doctor.controllers.TrainCourseDetailsController;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseCertificate;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseQuestionItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionDetails;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class TrainCourseDetailsPresenter implements TrainCourseDetailsController.Presenter {

    private TrainCourseDetailsController.View view;
    private TrainService repository;

    public TrainCourseDetailsPresenter(TrainCourseDetailsController.View view) {
        this.view = view;
        repository =TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void getCourseCertificates(String courseId) {
        repository.getCourseCertificate(courseId, 1, new ResultCallback<TrainCourseCertificate>() {

            @Override
            public void onSuccess(TrainCourseCertificate data, ResponseStatus status) {
                if (view != null) view.showCourseCertificates(data);
            }
        });
    }

    @Override
    public void getCourseSection(String ptid, String learnId, String partId) {
        repository.getCourseSection(ptid, learnId, partId, new ResultCallback<TrainCourseSectionDetails>() {

            @Override
            public void onSuccess(TrainCourseSectionDetails data, ResponseStatus status) {
                if (view != null) view.showCourseSection(data);
            }

        });
    }

    @Override
    public void getQuestions(String ptid, String learnId, String partId) {
        repository.listCourseQuestions(ptid, learnId, partId, new ResultCallback<List<TrainCourseQuestionItem>>() {

            @Override
            public void onSuccess(List<TrainCourseQuestionItem> data, ResponseStatus status) {
                if (view != null) view.showQuestions(data);
            }
        });
    }

    @Override
    public void commitCourseAnswer(String ptid, String learnId, String partId, String answer, String remark) {
        // answer and remark go to submitCourseSurvey unchanged; on success the view receives only
        // the status.
        repository.submitCourseSurvey(ptid, learnId, partId, answer, remark, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                if (view != null) view.commitSuccess(status);
            }

        });
    }

    @Override
    public void commitStudyFinish(String ptid, String learnId) {
        // Finishing study is sent as the repository's deleteTrainRecord request for the given ptid
        // and learnId; its status goes to commitStudyFinish.
        repository.deleteTrainRecord(ptid, learnId, new ResultCallback<Void>() {

            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                if (view != null) view.commitStudyFinish(status);
            }

        });
    }

    @Override
    public void destroy() {
        // Callbacks arriving after this see null and drop their results.
        view = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
