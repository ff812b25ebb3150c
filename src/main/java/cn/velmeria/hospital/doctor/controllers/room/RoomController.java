/*
 * Defines the contract for a video room screen. The presenter covers joining or rejoining rooms,
 * starting and stopping a video session through LMVideoMgr, video capture and display,
 * permissions, member seats and network or location reporting. The view reports join progress,
 * phone, speaker, mic, kick-off and network changes, exposes its host activity, and supplies the
 * listener objects for member changes, its own operations and room messages. ConsultView adds the
 * consult-room controls on top of the base view.
 */
package cn.velmeria.hospital.doctor.controllers.room;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.mvp.LifecyclePresenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.velmeria.video.LMVideoMgr;

import app.videoroom.callback.RoomMessageCallback;
import app.videoroom.callback.SelfOperationCallback;
import app.videoroom.callback.VideoRoomListener;

import java.util.List;

public interface RoomController {

    /**
     * As in the other controllers, the lifecycle annotations let an implementation registered as
     * an observer receive the host activity's events directly.
     */
    interface Presenter extends LifecyclePresenter {
        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void resume();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void pause();

        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();

        void regBroadcastReceiver();

        void setVideoDisPlay(VideoInfo videoInfo);

        void updateMemberSeat(List<VideoRoomMember> roomMemberList);

        /**
         * Takes the two statuses as different types, a byte and an int, so an implementation
         * decides how they are compared.
         */
        boolean isSameStatus(byte destStatus, int status);

        void startCaptureVideo(VideoInfo videoInfo);

        void reJoinRoom(int state);

        void requestPermission(int type, int time);

        void initLMVideoMgr();

        LMVideoMgr getLMVideoMgr();

        String getHHMMFromSeconds(long second);

        void joinSameRoom(final AppointmentInfo appointment, final int orderType);

        void joinRoom(final int videoType, final int role);

        void submitDomainNameRequester(String pccDomainNameStr);

        /**
         * The caller passes the LMVideoMgr.LMVideoEvents handler, so session events go to whatever
         * object it supplies rather than one fixed in this interface.
         */
        void startVideoSession(String sessionId, int reasonType, int role, LMVideoMgr.LMVideoEvents lmVideoEvents);

        void setPccParam();

        void stopVideoSession();

        void seekHelp();

        void uploadLocationNetwork(int reportEwfCode);
    }

    interface View {
        void showJoinRoomProgress();

        void hideJoinRoomProgress();

        void finish();

        void onNewMessage(BaseMessageInfo messageInfo);

        boolean isUserInBigScreen();

        void onPhoneStateChanged(int state, String phoneNumber);

        void onSpeakerOn();

        void onSpeakerOff();

        void onKickOff();

        void onNetworkConnect(NetworkUtils.NetworkType networkType);

        void onNetworkDisconnect();

        void showNetworkDisconnectDialog();

        FragmentActivity context();

        /**
         * These three getters let the view own the callback objects for member changes, its own
         * operations and room messages; a presenter fetches them from the view instead of creating
         * them itself.
         */
        VideoRoomListener getMemberChangeListener();

        SelfOperationCallback getOnSelfChangeListener();

        RoomMessageCallback getRoomInteractiveMsgChangeListener();

        void onMicChange(boolean isMicOn);
    }

    /**
     * Any consult screen must implement every base room callback as well as the bottom palette,
     * room number and wait dialog methods declared here.
     */
    interface ConsultView extends View {

        void showBottomPaletteVisibility(boolean visible);

        void slideBottomSm(boolean isOpen);

        void displayConsultRoomNum(String roomNum);

        void showConsultWaitDialog();

        void dismissConsultWaitDialog();

        /**
         * Redeclares context() with the same return type, so the contract is unchanged from View.
         */
        @Override
        FragmentActivity context();
    }
}
