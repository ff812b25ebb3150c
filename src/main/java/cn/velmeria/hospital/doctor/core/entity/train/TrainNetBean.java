/*
 * Holds only the int student id of the online part of a training, with a getter and toString; an
 * id that was never set reads 0.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The online part of a training.
 */
public class TrainNetBean implements Serializable {

    @JsonField("student_id")
    private int studentId;

    public int getStudentId() {
        return studentId;
    }

    @Override
    public String toString() {
        return "TrainNetBean{" +
                "studentId=" + studentId +
                '}';
    }
}
