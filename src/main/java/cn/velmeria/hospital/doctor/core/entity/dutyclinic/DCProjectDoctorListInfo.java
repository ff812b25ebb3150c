/*
 * One group of project doctors: an int type, a role name and the DCDoctorInfo list tied to the
 * JSON key user_list, all read-only.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * The doctors of a project, grouped by type or role.
 */
public class DCProjectDoctorListInfo implements Serializable {

    @JsonField("type")
    private int type;
    @JsonField("role_name")
    private String roleName;
    /**
     * The field name differs from its JSON key, so search for user_list when tracing the incoming
     * data. Java serialization of this object also needs DCDoctorInfo to be Serializable.
     */
    @JsonField("user_list")
    private List<DCDoctorInfo> doctorInfos;

    public int getType() {
        return type;
    }

    public String getRoleName() {
        return roleName;
    }

    public List<DCDoctorInfo> getDoctorInfos() {
        return doctorInfos;
    }

    @Override
    public String toString() {
        return "DCProjectDoctorListInfo{" +
                "type=" + type +
                ", roleName='" + roleName + '\'' +
                ", doctorInfos=" + doctorInfos +
                '}';
    }
}
