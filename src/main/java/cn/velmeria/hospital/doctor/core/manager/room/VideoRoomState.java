/*
 * Declares the contract for a video consultation room: outgoing requests such as joining, exiting,
 * querying members, separating a member, forbidding speech, changing AV type, messaging and
 * subscribing, plus entry points for inbound raw data. Each request that takes an
 * OnRoomSelfStateChangeListener also takes an int serial. Every self callback hands back a serial
 * together with a VideoRoomResultInfo. OnRoomMemberStateChangeListener reports other members'
 * changes and carries only the result info.
 */
package cn.velmeria.hospital.doctor.core.manager.room;

import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;

public interface VideoRoomState {
    /**
     * Besides the serial and listener, joining takes an appointment id and a room key string.
     */
    void joinVideoRoom(int serial, int appointmentId, String roomKey, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void exitVideoRoom(int serial, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void getRoomMember(int serial, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    /**
     * Takes only a serial, with no listener.
     */
    void selfInterrupted(int serial);

    void separateMember(int serial, int member, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void forbidSpeak(int serial, int speakOrNot, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);
    /**
     * 改变自己角色
     */
    void changeSelfAVType(int serial, int avType, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    /**
     * 改变单人权限
     */
    void changeAVType (int serial, int avType, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void sendVideoRoomMessage(int serial, String message, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void mavSubscribe(int serial, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    void mavDisSubscribe(int serial, OnRoomSelfStateChangeListener onRoomSelfStateChangeListener);

    /**
     * Takes configuration values directly and, like pauseMic, has no serial or listener.
     */
    void setPccParam(String licence, String key, int videoCacheTime, int pccVideoSrcType);

    void pauseMic(boolean bMic);

    /**
     * These three receive payloads as raw String data with a serial, rather than issuing requests.
     */
    void onRecvSelfReqData(int serial, int type, String data);

    void onRecvMemberData(int serial, int dataType, String data);

    void onReserveInvate(int serial,String data);

    interface OnRoomSelfStateChangeListener {
        void onSelfJoinRoom(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfExitRoom(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfGetRoomMember(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfSeparateMember(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfForbidSpeak(int serial, VideoRoomResultInfo videoRoomResultInfo);
        /**
         * 主动更改自己的语音状态
         */
        void onSelfChangeAVType(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfMavSubscribe(int serial, VideoRoomResultInfo videoRoomResultInfo);

        void onSelfMavDisSubscribe(int serial, VideoRoomResultInfo videoRoomResultInfo);
    }

    /**
     * Callbacks here take only a VideoRoomResultInfo, with no serial, so they cannot be matched to
     * a request by serial.
     */
    interface OnRoomMemberStateChangeListener {

        void onMemberJoinRoom(VideoRoomResultInfo videoRoomResultInfo);

        void onMemberExitRoom(VideoRoomResultInfo videoRoomResultInfo);

        /**
         * 角色变化
         */
        void onMemberChangeAvType(VideoRoomResultInfo videoRoomResultInfo);

        void onSpecialMemberChangeAVType(VideoRoomResultInfo videoRoomResultInfo);

        void onShowDown(VideoRoomResultInfo videoRoomResultInfo);

        void onMemberSeparate(VideoRoomResultInfo videoRoomResultInfo);

        void onMemberForbidSpeak(VideoRoomResultInfo videoRoomResultInfo);

        void onMemberMavSubscribe(VideoRoomResultInfo videoRoomResultInfo);

        void onMemberMavDisSubscribe(VideoRoomResultInfo videoRoomResultInfo);

    }
}
