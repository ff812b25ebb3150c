/*
 * Gathers the room settings returned with a room's user list: area, default AV format, resolution,
 * ban type, lock, isolation, stream and service URLs, banner info and seat states. Most flags are
 * ints whose codes are listed in the class comment. The class only stores these codes and applies
 * none of them. A nested RoomBannerInfo and a list of RoomSeatState are filled from the same JSON
 * through @JsonField. toString walks every field, including those nested objects.
 */
package cn.velmeria.hospital.doctor.core.entity.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

/**
 * Class describe 需要room用户列表里返回的room的信息，如区域，默认教室等
 * <p>
 * areaid ，教室id ，avType(默认格式 0=LHD  ,1= UHD) ,
 * roomcoding 链接强制加密
 * forbidType 2>封设备；3>封IP；   1>黑名单用户，用户名和密码为空时，任何时候都不让进入教室 ，
 * isDisHosNum:  显示（1）不显示（0）,医院缩写,技术常量。
 * separateType ： 1 课间隔离  0 课间不隔离
 * lock 是否加锁，1代表需要密码，0 代表不需要密码
 * showCamW,showMicW,showMedia 默认显示麦克风，摄像头，媒体控制
 * resolution 默认分辨率，建议中控友好端 20  分辨率：0=QCIF  1=CIF  2=4CIF  3=720P  4=1080P . 客户端主动发起悬停时，都是3
 */
@SuppressWarnings("unused")
public class RoomResultReserved {
    @JsonField("_areaID")
    private int areaID;
    /**
     * Per the class comment, 0 selects LHD and 1 selects UHD. An absent key leaves 0, so the
     * default is LHD.
     */
    @JsonField("_avType")
    private int avType;
    @JsonField("_display")
    private String display;
    /**
     * An index into the list in the class comment, so 3 means 720P and 4 means 1080P. An absent
     * key leaves 0, which is QCIF.
     */
    @JsonField("_resolution")
    private int resolution;
    @JsonField("_forbidType")
    private int forbidType;
    @JsonField("_http1")
    private String http1;
    @JsonField("_http2")
    private String http2;
    @JsonField("_isDisHosNum")
    private int isDisHosNum;
    /**
     * Unlike RoomInfoGetResult.Reserved, this class has no boolean isLock helper, so callers
     * compare getLock() with 1 themselves.
     */
    @JsonField("_lock")
    private int lock;
    @JsonField("_pcsUrl")
    private String pcsUrl;
    @JsonField("_pvsUrl")
    private String pvsUrl;
    /**
     * Stored as an int flag rather than a boolean. The class comment ties it to forced link
     * encryption.
     */
    @JsonField("_roomCoding")
    private int roomCoding;
    @JsonField("_rtmp1")
    private String rtmp1;
    @JsonField("_rtmp2")
    private String rtmp2;
    /**
     * A whole nested RoomBannerInfo object rather than a string. It stays null if the key is
     * missing.
     */
    @JsonField("_sceneInfo")
    private RoomBannerInfo sceneInfo;
    @JsonField("_scroll")
    private String scroll;
    @JsonField("_separateType")
    private int separateType;
    @JsonField("_userType")
    private int userType;
    /**
     * Stays null, not an empty list, when the key is absent, so code that iterates it needs a null
     * check first.
     */
    @JsonField("_seatInfo")
    private List<RoomSeatState> seatInfo;
    /**
     * This key has no leading underscore, unlike every other key in this class. Changing the
     * annotation to match the others would change which key is read.
     */
    @JsonField("showBarrage")
    private int showBarrage;//是否显示弹幕（0：不用显示；1：显示）
    /**
     * showMedia, showCamW and showMicW are independent int flags. Each one is read on its own, and
     * none affects the others.
     */
    @JsonField("_showMedia")
    private int showMedia;
    @JsonField("_showCamW")
    private int showCamW;
    @JsonField("_showMicW")
    private int showMicW;

    /**
     * The empty constructor leaves every int at 0 and every String, list and nested object null
     * until it is set or filled.
     */
    public RoomResultReserved() {
    }


    public int getAreaID() {
        return areaID;
    }

    public int getAvType() {
        return avType;
    }

    public String getDisplay() {
        return display;
    }

    public int getForbidType() {
        return forbidType;
    }

    public String getHttp1() {
        return http1;
    }

    public String getHttp2() {
        return http2;
    }

    public int getIsDisHosNum() {
        return isDisHosNum;
    }

    public int getLock() {
        return lock;
    }

    public String getPcsUrl() {
        return pcsUrl;
    }

    public String getPvsUrl() {
        return pvsUrl;
    }

    public int getResolution() {
        return resolution;
    }

    public int getRoomCoding() {
        return roomCoding;
    }

    public String getRtmp1() {
        return rtmp1;
    }

    public String getRtmp2() {
        return rtmp2;
    }

    public RoomBannerInfo getSceneInfo() {
        return sceneInfo;
    }

    public String getScroll() {
        return scroll;
    }

    /**
     * Returns the stored list reference rather than a copy, so changes made through it change this
     * object's seat list.
     */
    public List<RoomSeatState> getSeatInfo() {
        return seatInfo;
    }

    public int getSeparateType() {
        return separateType;
    }

    public int getShowBarrage() {
        return showBarrage;
    }

    public int getShowCamW() {
        return showCamW;
    }

    public int getShowMedia() {
        return showMedia;
    }

    public int getShowMicW() {
        return showMicW;
    }

    public int getUserType() {
        return userType;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    public void setHttp1(String http1) {
        this.http1 = http1;
    }

    public void setHttp2(String http2) {
        this.http2 = http2;
    }

    public void setIsDisHosNum(int isDisHosNum) {
        this.isDisHosNum = isDisHosNum;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setPcsUrl(String pcsUrl) {
        this.pcsUrl = pcsUrl;
    }

    public void setPvsUrl(String pvsUrl) {
        this.pvsUrl = pvsUrl;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setRoomCoding(int roomCoding) {
        this.roomCoding = roomCoding;
    }

    public void setRtmp1(String rtmp1) {
        this.rtmp1 = rtmp1;
    }

    public void setRtmp2(String rtmp2) {
        this.rtmp2 = rtmp2;
    }

    public void setSceneInfo(RoomBannerInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public void setScroll(String scroll) {
        this.scroll = scroll;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list by the caller show up
     * here too.
     */
    public void setSeatInfo(List<RoomSeatState> seatInfo) {
        this.seatInfo = seatInfo;
    }

    public void setSeparateType(int separateType) {
        this.separateType = separateType;
    }

    public void setShowBarrage(int showBarrage) {
        this.showBarrage = showBarrage;
    }

    public void setShowCamW(int showCamW) {
        this.showCamW = showCamW;
    }

    public void setShowMedia(int showMedia) {
        this.showMedia = showMedia;
    }

    public void setShowMicW(int showMicW) {
        this.showMicW = showMicW;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Calls toString on sceneInfo and on each RoomSeatState in seatInfo, so their output
        // appears inline. Null references print as null.
        return "RoomResultReserved{" +
                "areaID=" + areaID +
                ", avType=" + avType +
                ", display='" + display + '\'' +
                ", resolution=" + resolution +
                ", forbidType=" + forbidType +
                ", http1='" + http1 + '\'' +
                ", http2='" + http2 + '\'' +
                ", isDisHosNum=" + isDisHosNum +
                ", lock=" + lock +
                ", pcsUrl='" + pcsUrl + '\'' +
                ", pvsUrl='" + pvsUrl + '\'' +
                ", roomCoding=" + roomCoding +
                ", rtmp1='" + rtmp1 + '\'' +
                ", rtmp2='" + rtmp2 + '\'' +
                ", sceneInfo=" + sceneInfo +
                ", scroll='" + scroll + '\'' +
                ", seatInfo=" + seatInfo +
                ", separateType=" + separateType +
                ", userType=" + userType +
                ", showBarrage=" + showBarrage +
                ", showMedia=" + showMedia +
                ", showCamW=" + showCamW +
                ", showMicW=" + showMicW +
                '}';
    }
}
