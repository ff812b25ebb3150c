/*
 * Event carrying one TrainCourseDetails, fixed by the constructor since the class has no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;

/**
 * 课程详情
 */
public class CourseDetailsEvent {
    /**
     * Package-private, so classes in this package can reach it directly as well as through the
     * getter.
     */
    TrainCourseDetails mTrainCourseDetails;
    public CourseDetailsEvent(TrainCourseDetails trainCourseDetails) {
        mTrainCourseDetails = trainCourseDetails;
    }

    public TrainCourseDetails getTrainCourseDetails() {
        return mTrainCourseDetails;
    }

    @Override
    public String toString() {
        return "{" +
                "trainCourseDetails=" + mTrainCourseDetails +
                '}';
    }
}
