/*
 * Holds the logged-in user's account, signalling address and login key as plain fields.
 * UserSession fills them after a code or password login and reads them back from t_user_info on
 * start. The getters and setters carry no checks, and getNickname is the only derived value.
 */
package user;

import java.io.Serializable;

/**
 * The logged-in user as the session keeps it: the account returned by the login, its
 * signalling (PES) address and key, and the values the server sends after login.
 */
public class UserInfo implements Serializable {

    /**
     * UserSession treats 0 here as having no usable login. getUserId returns 0 when there is no
     * user, and reLogin refuses a user whose id is 0.
     */
    private int userId;
    /**
     * 帐号类型（角色）
     */
    private int accountType;
    private String name;
    private String realName;
    /**
     * 手机号，带国家码"86"前缀
     */
    private String phoneNum;
    private String loginAuthKey;
    private String pesAddr;
    /**
     * Kept as a signed int. UserSession passes it to the signalling client through
     * Integer.toUnsignedLong, so a stored -1 becomes 4294967295.
     */
    private int pesIP;
    private int pesPort;
    private int sid;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * The account type is the user's role (1 = doctor).
     */
    public int getRoleType() {
        return accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 显示名称：有实名时用实名，否则用帐号名称
     */
    public String getNickname() {
        // For example, a realName of null or "" gives name, and a realName of "X" gives "X".
        // UserSession neither stores nor reloads realName, so a user read back from t_user_info
        // always shows name.
        return realName != null && realName.length() > 0 ? realName : name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLoginAuthKey() {
        return loginAuthKey;
    }

    public void setLoginAuthKey(String loginAuthKey) {
        this.loginAuthKey = loginAuthKey;
    }

    public String getPesAddr() {
        return pesAddr;
    }

    public void setPesAddr(String pesAddr) {
        this.pesAddr = pesAddr;
    }

    public int getPesIP() {
        return pesIP;
    }

    public void setPesIP(int pesIP) {
        this.pesIP = pesIP;
    }

    public int getPesPort() {
        return pesPort;
    }

    public void setPesPort(int pesPort) {
        this.pesPort = pesPort;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Lists seven fields and leaves out realName, loginAuthKey and sid.
        return "UserInfo{" +
                "userId=" + userId +
                ", accountType=" + accountType +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", pesAddr='" + pesAddr + '\'' +
                ", pesIP=" + pesIP +
                ", pesPort=" + pesPort +
                '}';
    }
}
