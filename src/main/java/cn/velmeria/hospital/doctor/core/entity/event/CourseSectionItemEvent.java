/*
 * Event carrying one TrainCourseSectionItem, set by its constructor and read back through
 * getmCourseSectionItem.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionItem;

/**
 * 课程小节课程对象
 */
public class CourseSectionItemEvent {
    /**
     * Package-private; if the constructor receives null, the getter returns null and toString
     * prints mCourseSectionItem=null.
     */
    TrainCourseSectionItem mCourseSectionItem;
    public CourseSectionItemEvent(TrainCourseSectionItem courseSectionItem) {
        mCourseSectionItem = courseSectionItem;
    }

    public TrainCourseSectionItem getmCourseSectionItem() {
        return mCourseSectionItem;
    }

    @Override
    public String toString() {
        return "{" +
                "mCourseSectionItem=" + mCourseSectionItem +
                '}';
    }
}
