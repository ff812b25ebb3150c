/*
 * Pairs a list of DCProjectInfo with a list of DCGroupInfo in one Serializable holder. Unlike the
 * sibling classes its fields carry no @JsonField keys, and the setters store and the getters
 * return the given list references without copying.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import java.io.Serializable;
import java.util.List;

public class DCListInfo implements Serializable {
    private List<DCProjectInfo> projectInfoList;
    private List<DCGroupInfo> groupInfoList;

    public List<DCGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    public List<DCProjectInfo> getProjectInfoList() {
        return projectInfoList;
    }

    public void setGroupInfoList(List<DCGroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
    }

    public void setProjectInfoList(List<DCProjectInfo> projectInfoList) {
        this.projectInfoList = projectInfoList;
    }

    @Override
    public String toString() {
        return "DCListInfo{" +
                "projectInfoList=" + projectInfoList +
                ", groupInfoList=" + groupInfoList +
                '}';
    }
}
