/*
 * Holds one event or result from the video room signalling server. parseJson turns JSON text into
 * an org.json JSONObject and hands it to JsonHelper, which fills the fields by the keys in their
 * annotations; after that, every field is read-only. Apart from op_type, every key starts with an
 * underscore, and each annotation must match the incoming key exactly, underscore included.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.video;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A video room event or result sent by the signalling server.
 */
public class VideoRoomResultInfo implements Serializable {

    @JsonField("op_type")
    private int opType;
    @JsonField("_userID")
    private int userID;
    @JsonField("_userName")
    private String userName;
    @JsonField("_userType")
    private int userType;
    @JsonField("_avType")
    private int avType;
    @JsonField("_operation")
    private int operation;
    @JsonField("_videoType")
    private int videoType;
    /**
     * The video ssrc and port are ints and pvsIP is a string; nothing here checks their ranges or
     * format.
     */
    @JsonField("_videoSsrc")
    private int videoSsrc;
    @JsonField("_videoPort")
    private int videoPort;
    @JsonField("_pvsIP")
    private String pvsIP;
    @JsonField("_forbidTypeMember")
    private int forbidTypeMember;
    @JsonField("_separateTypeMember")
    private int separateTypeMember;
    @JsonField("_separateTypeSelf")
    private int separateTypeSelf;
    @JsonField("_msgContent")
    private String msgContent;
    /**
     * Elements are VideoRoomMember objects; the getter returns the stored list itself, so edits by
     * a caller change this result.
     */
    @JsonField("_memberList")
    private List<VideoRoomMember> memberList;

    public int getOpType() {
        return opType;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public int getAvType() {
        return avType;
    }

    public int getOperation() {
        return operation;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getVideoSsrc() {
        return videoSsrc;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public String getPvsIP() {
        return pvsIP;
    }

    public int getForbidTypeMember() {
        return forbidTypeMember;
    }

    public int getSeparateTypeMember() {
        return separateTypeMember;
    }

    public int getSeparateTypeSelf() {
        return separateTypeSelf;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public List<VideoRoomMember> getMemberList() {
        return memberList;
    }

    /**
     * Reads a result from its JSON text; null when the text is not a JSON object.
     */
    public static VideoRoomResultInfo parseJson(String json) {
        // Any JSONException thrown while building the JSONObject or mapping it is caught and
        // turned into null, so callers must check for null; other exception types are not caught
        // here. For example, the text "[1]" is a JSON array, not an object, so the JSONObject
        // constructor throws and the method returns null.
        try {
            return JsonHelper.toObject(new JSONObject(json), VideoRoomResultInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "VideoRoomResultInfo{" +
                "opType=" + opType +
                ", userID=" + userID +
                ", userName='" + userName + '\'' +
                ", userType=" + userType +
                ", avType=" + avType +
                ", operation=" + operation +
                ", videoType=" + videoType +
                ", videoSsrc=" + videoSsrc +
                ", videoPort=" + videoPort +
                ", pvsIP='" + pvsIP + '\'' +
                ", forbidTypeMember=" + forbidTypeMember +
                ", separateTypeMember=" + separateTypeMember +
                ", separateTypeSelf=" + separateTypeSelf +
                ", msgContent='" + msgContent + '\'' +
                ", memberList=" + memberList +
                '}';
    }
}
