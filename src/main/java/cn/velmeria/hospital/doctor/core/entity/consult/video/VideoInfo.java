/*
 * Holds the data for one video stream in a consultation: who sends it (user id, ssrc, video type,
 * names), the Android views and renderer that show it, and several call, signal, camera and
 * display flags. Every field is a plain mutable value behind a getter and setter, with no
 * synchronization. Identity rests only on the user id and the video type, which equals and
 * hashCode both use. An instance can therefore be found in a hash set or map by building another
 * instance with just those two fields set.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.video;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import com.velmeria.video.LMVideoMgr;
import com.velmeria.video.VideoRendererGui;

import java.util.Objects;

public class VideoInfo {

    /**
     * First half of the identity used by equals and hashCode. Changing it while the object sits in
     * a HashSet or HashMap leaves it in the wrong bucket, so lookups then miss it.
     */
    @JsonField("uid")
    private int userId;
    /**
     * Not part of equality, so two streams from the same user and video type but with different
     * ssrc values count as the same entry.
     */
    @JsonField("ssrc")
    private long ssrc;
    /**
     * Second half of the identity; getType returns this same value under another name.
     */
    @JsonField("type")
    private int videType;
    private String useName;
    private String hospitalName;
    private String departmentName;
    private int userType;

    /**
     * Starts at 2 rather than 0, so a new instance reports 2 from both getCallState and
     * getVideoState until setCallState is called.
     */
    private int callState = 2;
    private int signalState = 0;
    /**
     * The view objects in these fields are held by reference only; toString prints each one
     * through its own toString.
     */
    private GLSurfaceView glSurfaceView;
    private VideoRendererGui rendererGui;
    private FrameLayout parentRl;
    private LMVideoMgr.LMVideoCaptureConfig captureConfig;
    private LMVideoMgr.LMVideoDisplayConfig displayConfig;
    /**
     * Defaults to true, so the camera counts as open until setCameraOpen(false) is called.
     */
    private boolean isCameraOpen = true;
    private boolean hide; // 是否隐藏该视频
    private boolean hasVideoDisplay;
    private int phoneState;
    private int avType;
    private boolean voiceShow;

    /**
     * Only drops this object's reference to the renderer, with the same effect as
     * setRendererGui(null); the surface view, parent layout and configs are left as they are.
     */
    public void destoryRendererGui() {
        this.rendererGui = null;
    }

    // 同一用户的同一视频类型视为相同
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here, while subclasses of
        // VideoInfo pass the check.
        if (!(o instanceof VideoInfo)) {
            return false;
        }
        VideoInfo info = (VideoInfo) o;
        // Example: infos with userId 7 and videType 1 are equal even if one has ssrc 100 and
        // callState 2 and the other ssrc 200 and callState 0.
        return getUserId() == info.getUserId() && getVideType() == info.getVideType();
    }

    public int getAvType() {
        return avType;
    }

    public int getCallState() {
        return callState;
    }

    public LMVideoMgr.LMVideoCaptureConfig getCaptureConfig() {
        return captureConfig;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public LMVideoMgr.LMVideoDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public GLSurfaceView getGlSurfaceView() {
        return glSurfaceView;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public FrameLayout getParentRl() {
        return parentRl;
    }

    public int getPhoneState() {
        return phoneState;
    }

    public VideoRendererGui getRendererGui() {
        return rendererGui;
    }

    public int getSignalState() {
        return signalState;
    }

    public long getSsrc() {
        return ssrc;
    }

    public String getUseName() {
        return useName;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getVideType() {
        return videType;
    }

    /**
     * Same value as {@link #getVideType()}.
     */
    public int getType() {
        return videType;
    }

    /**
     * Same value as {@link #getCallState()}: the call state the small video view shows.
     */
    public int getVideoState() {
        return callState;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always get equal hash
        // codes. The (7, 1) pair from the equals example gives one hash whatever the other fields
        // hold.
        return Objects.hash(getUserId(), getVideType());
    }

    public boolean isCameraOpen() {
        return isCameraOpen;
    }

    /**
     * False until setHasVideoDisplay(true) is called.
     */
    public boolean isHasVideoDisplay() {
        return hasVideoDisplay;
    }

    public boolean isHide() {
        return hide;
    }

    public boolean isVoiceShow() {
        return voiceShow;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public void setCameraOpen(boolean cameraOpen) {
        isCameraOpen = cameraOpen;
    }

    public void setCaptureConfig(LMVideoMgr.LMVideoCaptureConfig captureConfig) {
        this.captureConfig = captureConfig;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDisplayConfig(LMVideoMgr.LMVideoDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setGlSurfaceView(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public void setHasVideoDisplay(boolean hasVideoDisplay) {
        this.hasVideoDisplay = hasVideoDisplay;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setParentRl(FrameLayout parentRl) {
        this.parentRl = parentRl;
    }

    public void setPhoneState(int phoneState) {
        this.phoneState = phoneState;
    }

    public void setRendererGui(VideoRendererGui rendererGui) {
        this.rendererGui = rendererGui;
    }

    public void setSignalState(int signalState) {
        this.signalState = signalState;
    }

    public void setSsrc(long ssrc) {
        this.ssrc = ssrc;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVideType(int videType) {
        this.videType = videType;
    }

    public void setVoiceShow(boolean voiceShow) {
        this.voiceShow = voiceShow;
    }

    @Override
    public String toString() {
        // Prints the video type under the label "type", matching its JSON key; hasVideoDisplay is
        // not part of the output.
        return "VideoInfo{" +
                "userId=" + userId +
                ", ssrc=" + ssrc +
                ", type=" + videType +
                ", useName='" + useName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", userType=" + userType +
                ", callState=" + callState +
                ", signalState=" + signalState +
                ", glSurfaceView=" + glSurfaceView +
                ", rendererGui=" + rendererGui +
                ", parentRl=" + parentRl +
                ", captureConfig=" + captureConfig +
                ", displayConfig=" + displayConfig +
                ", isCameraOpen=" + isCameraOpen +
                ", hide=" + hide +
                ", phoneState=" + phoneState +
                ", avType=" + avType +
                ", voiceShow=" + voiceShow +
                '}';
    }
}
