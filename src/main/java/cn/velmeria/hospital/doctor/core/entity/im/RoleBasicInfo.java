/*
 * Serializable bean for a user's role details (message type, user id, role name, level, picture
 * and context text), with plain accessors and a toString for debugging.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import java.io.Serializable;

public class RoleBasicInfo implements Serializable{

    /**
     * Int fields default to 0 when never set, while the String fields stay null.
     */
    private int msgType;
    /**
     * userId is a primitive int, so an absent id cannot be told apart from 0.
     */
    private int userId;
    private String roleName;
    private String roleLevel;
    private String rolePic;
    private String context;

    public String getContext() {
        return context;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePic() {
        return rolePic;
    }

    public int getUserId() {
        return userId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePic(String rolePic) {
        this.rolePic = rolePic;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Unset String fields print as null inside the quotes, for example roleName='null'.
     */
    @Override
    public String toString() {
        return "RoleBasicInfo{" +
                "msgType=" + msgType +
                ", userId=" + userId +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", rolePic='" + rolePic + '\'' +
                ", context='" + context + '\'' +
                '}';
    }
}
