/*
 * One department picture as an integer type code and a name string, tagged picture_type and
 * picture_name; with getters only, a new instance holds 0 and null.
 */
package cn.velmeria.hospital.doctor.core.entity.department;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A picture of a department.
 */
public class DepartmentPictureInfo implements Serializable {

    @JsonField("picture_type")
    private int pictureType;
    @JsonField("picture_name")
    private String pictureName;

    public int getPictureType() {
        return pictureType;
    }

    public String getPictureName() {
        return pictureName;
    }

    @Override
    public String toString() {
        // A null name prints as pictureName='null'.
        return "DepartmentPictureInfo{" +
                "pictureType=" + pictureType +
                ", pictureName='" + pictureName + '\'' +
                '}';
    }
}
