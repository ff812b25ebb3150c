/*
 * Carries a room member count and a list of VideoRoomMember entries. The setter stores the list
 * reference as passed, and the getter returns that same reference.
 */
package cn.velmeria.hospital.doctor.core.entity.dcp.room;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;

import java.util.List;

@SuppressWarnings("unused")
public class SelfGetRoomMemberResult {

    /**
     * The field is named memberCount but is tied to the "_memberNum" key. Nothing links it to
     * memberList.size(), so a count of 3 beside a list of 2 is kept as-is.
     */
    @JsonField("_memberNum")
    private int memberCount;

    @JsonField("_memberList")
    private List<VideoRoomMember> memberList;

    public int getMemberCount() {
        return memberCount;
    }

    public List<VideoRoomMember> getMemberList() {
        return memberList;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberList(List<VideoRoomMember> memberList) {
        this.memberList = memberList;
    }

    @Override
    public String toString() {
        return "RoomMemberResult{" +
                "memberCount=" + memberCount +
                ", memberList=" + memberList +
                '}';
    }
}
