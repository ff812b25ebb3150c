package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;

/**
 * A menu entry of the user centre. Its id is the string resource id of its title. Type 2 entries
 * show a duty clinic project and type 3 entries a project group instead of the name and picture;
 * their id is the project or group id. Two entries are equal when id and type are.
 */
public class UsercenterMenu {

    private int id;
    private String name;
    private int pic;
    private int type;
    private DCProjectInfo dCProjectInfo;
    private DCGroupInfo dcGroupInfo;
    private boolean hasMsg; // 是否有新消息

    public UsercenterMenu(int id, String name, int pic) {
        this.id = id;
        this.name = name;
        this.pic = pic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DCGroupInfo getDcGroupInfo() {
        return dcGroupInfo;
    }

    public void setDcGroupInfo(DCGroupInfo dcGroupInfo) {
        this.dcGroupInfo = dcGroupInfo;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public DCProjectInfo getdCProjectInfo() {
        return dCProjectInfo;
    }

    public void setdCProjectInfo(DCProjectInfo dCProjectInfo) {
        this.dCProjectInfo = dCProjectInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((UsercenterMenu) o).id && type == ((UsercenterMenu) o).type;
    }

    @Override
    public int hashCode() {
        return 31 * id + type;
    }
}
