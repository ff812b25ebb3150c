/*
 * Names one chapter of a training course by a string id and a name, both read-only; toString
 * prints the two.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A chapter of a training course.
 */
public class TrainCourseChapterItem implements Serializable {

    /**
     * chapterId is text, so ids match only through equals, and any leading zeros are kept as
     * received.
     */
    @JsonField("chapter_id")
    private String chapterId;
    @JsonField("chapter_name")
    private String chapterName;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    @Override
    public String toString() {
        return "TrainCourseChapterItem{" +
                "chapterId='" + chapterId + '\'' +
                ", chapterName='" + chapterName + '\'' +
                '}';
    }
}
