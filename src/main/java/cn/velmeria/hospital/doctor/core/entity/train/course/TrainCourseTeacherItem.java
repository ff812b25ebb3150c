/*
 * Groups seven String fields, userId, avaterUrl, doctorName, hospitalName, departmentName,
 * doctorLevel and introduce, each private and tagged with a @JsonField key matching its snake_case
 * name.
 */
package cn.velmeria.hospital.doctor.core.entity.train.course;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * desc: 培训课程讲师信息
 */
public class TrainCourseTeacherItem {

    @JsonField(value = "user_id")
    private String userId;
    @JsonField(value = "avater_url")
    private String avaterUrl;
    @JsonField(value = "doctor_name")
    private String doctorName;
    @JsonField(value = "hospital_name")
    private String hospitalName;
    @JsonField(value = "department_name")
    private String departmentName;
    @JsonField(value = "doctor_level")
    private String doctorLevel;
    @JsonField(value = "introduce")
    private String introduce;

}
