/*
 * Holds the reply to joining a video room: a reserved block, an address and UDP port, the member
 * list with its count, and a set of video stream settings. Each field maps to an
 * underscore-prefixed @JsonField key and passes through plain getters and setters unchanged. The
 * class itself applies no parsing, defaults or range checks.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.room.RoomResultReserved;

import java.util.List;

@SuppressWarnings("unused")
public class SelfJoinVideoRoomResult {

    /**
     * RoomResultReserved comes from a different package than the SelfChangeSeatResult.Reserved
     * type used for the same "_reserved" key. The two are not interchangeable.
     */
    @JsonField("_reserved")
    private RoomResultReserved reserved;

    /**
     * Kept as the raw String received, with no address parsing or checks. It stays null until set.
     */
    @JsonField("_pvsIP")
    private String pvsIP;

    /**
     * Independent of memberList; a mismatch between the two is stored as given.
     */
    @JsonField("_memberNum")
    private int memberNum;

    @JsonField("_memberList")
    private List<VideoRoomMember> memberList;

    /**
     * A plain int with no range check; every int value, including 0 and negatives, is accepted.
     */
    @JsonField("_pvsUdpPort")
    private int pvsUdpPort;

    @JsonField("_reserveID")
    private int reserveID;

    @JsonField("_protocolID")
    private int protocolID;

    @JsonField("_roomID")
    private int roomID;

    /**
     * The remaining video fields are plain ints read 0 until set, and this class never checks
     * their combinations.
     */
    @JsonField("_vcodec")
    private int vcodec;

    /**
     * int, unlike the long ssrc in SelfVideoSubscribeResult.Subscriber. A value above 2147483647
     * does not fit here but does fit there.
     */
    @JsonField("_videoSsrc")
    private int videoSsrc;

    @JsonField("_videoPort")
    private int videoPort;

    @JsonField("_videoRTPPT")
    private int videoRTPPT;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<VideoRoomMember> getMemberList() {
        return memberList;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getProtocolID() {
        return protocolID;
    }

    public String getPvsIP() {
        return pvsIP;
    }

    public int getPvsUdpPort() {
        return pvsUdpPort;
    }

    public int getReserveID() {
        return reserveID;
    }

    public RoomResultReserved getReserved() {
        return reserved;
    }

    public int getRoomID() {
        return roomID;
    }

    public int getVcodec() {
        return vcodec;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public int getVideoRTPPT() {
        return videoRTPPT;
    }

    public int getVideoSsrc() {
        return videoSsrc;
    }

    public void setMemberList(List<VideoRoomMember> memberList) {
        this.memberList = memberList;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setProtocolID(int protocolID) {
        this.protocolID = protocolID;
    }

    public void setPvsIP(String pvsIP) {
        this.pvsIP = pvsIP;
    }

    public void setPvsUdpPort(int pvsUdpPort) {
        this.pvsUdpPort = pvsUdpPort;
    }

    public void setReserveID(int reserveID) {
        this.reserveID = reserveID;
    }

    public void setReserved(RoomResultReserved reserved) {
        this.reserved = reserved;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setVcodec(int vcodec) {
        this.vcodec = vcodec;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public void setVideoRTPPT(int videoRTPPT) {
        this.videoRTPPT = videoRTPPT;
    }

    public void setVideoSsrc(int videoSsrc) {
        this.videoSsrc = videoSsrc;
    }

    @Override
    public String toString() {
        return "SelfJoinVideoRoomResult{" +
                "reserved=" + reserved +
                ", pvsIP='" + pvsIP + '\'' +
                ", memberNum=" + memberNum +
                ", memberList=" + memberList +
                ", pvsUdpPort=" + pvsUdpPort +
                ", reserveID=" + reserveID +
                ", protocolID=" + protocolID +
                ", roomID=" + roomID +
                ", vcodec=" + vcodec +
                ", videoSsrc=" + videoSsrc +
                ", videoPort=" + videoPort +
                ", videoRTPPT=" + videoRTPPT +
                '}';
    }
}
