/*
 * Custom view for one small video tile: it inflates its own layout, hosts a video container inside
 * videoRl, and shows name, hospital, avatar, signal, voice and call state over it. Callers hand it
 * a VideoInfo through initSmallVideo or addSurfaceView, which resizes the GL surface on the main
 * thread to cover a fixed 145 by 105 dp box at the surface's own aspect ratio. updateVideInfo then
 * switches the overlays by camera, call and phone state. A VideoTagInfo is kept as the view's tag,
 * and clicks go to the registered listener.
 */
package cn.velmeria.hospital.doctor.view.room;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoTagInfo;
import cn.velmeria.utils.DisplayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SmallTeachVideoView extends RelativeLayout {
    private final String TAG = "SmallTeachVideoView";

    private FrameLayout videoRl;
    private LinearLayout videoSignalLl;
    private ImageView videoSignalStateIv;
    private TextView videoSignalStateTv;

    private LinearLayout videoPhoneStateLl;
    private CircleImageView videoPhoneStateAvatarCiv;

    private RelativeLayout cameraOpenUserInfoRl;
    private TextView cameraOpenDoctorNameTv;
    private TextView cameraOpenVideoTypeTv;
    private TextView cameraOpenHospitalNameTv;
    private ImageView videoSignalIv;
    private ImageView videoVoiceIv;
    private ImageView videoStateIv;

    private LinearLayout cameraCloseLl;
    private CircleImageView cameraCloseDoctorAvatarCiv;
    private TextView cameraCloseDoctorNameTv;

    private FrameLayout videoParentRl;

    private OnSmallVideoClickListener smallVideoClickListener;

    public SmallTeachVideoView(Context context) {
        this(context, null);
    }

    public SmallTeachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallTeachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // this view's only child.
        View useView = LayoutInflater.from(context).inflate(R.layout.view_small_teach_video, this, false);
        initView(useView);
        addView(useView);
        regListener();
    }

    private void adjustSmallVideoSize(final VideoInfo videoInfo) {
        // Posted to the main thread, so it runs after addSurfaceView has already added the
        // container. The view's size is read at that moment.
        // Places this surface above ordinary SurfaceViews in the same window.
        videoInfo.getGlSurfaceView().setZOrderMediaOverlay(true);
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            GLSurfaceView videoView = videoInfo.getGlSurfaceView();
            Logger.I(TAG + "#adjustSmallVideoSize#videoView.width:" + videoView.getWidth() +
                    ",#videoView.getHeight:" + videoView.getHeight());
            // A zero width or height means the surface has not been laid out yet; the source size
            // then falls back to the target box, which leaves the box unchanged.
            int widthSource;
            int heightSource;
            if (videoView.getWidth() != 0 && videoView.getHeight() != 0) {
                widthSource = videoView.getWidth();
                heightSource = videoView.getHeight();
            } else {
                widthSource = DisplayUtils.dip2px(145);
                heightSource = DisplayUtils.dip2px(105);
            }
            int finalWidth = DisplayUtils.dip2px(145);
            int finalHeight = DisplayUtils.dip2px(105);
            // Cross-multiplies to compare aspect ratios without division, then scales the other
            // side so the surface covers the box. With a density of 2 the box is 290x210; a
            // 640x480 surface gives p1 = 139200 and p2 = 134400, so the height becomes 139200 /
            // 640 = 217 and the size is 290x217.
            int p1 = finalWidth * heightSource;
            int p2 = widthSource * finalHeight;
            if (p1 > p2) { //按比例分母大的为基准
                finalHeight = p1 / widthSource;
            } else {
                finalWidth = p2 / heightSource;
            }
            // The cast requires the surface's parent to be a FrameLayout; otherwise it throws.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = finalWidth;
            layoutParams.height = finalHeight;
            layoutParams.gravity = Gravity.START;
            videoView.setLayoutParams(layoutParams);
        });
    }

    private void initView(View useView) {
        videoRl = useView.findViewById(R.id.video_rl);
        videoParentRl = useView.findViewById(R.id.video_parent_rl);
        cameraOpenUserInfoRl = useView.findViewById(R.id.camera_open_user_info_rl);
        cameraOpenDoctorNameTv = useView.findViewById(R.id.camera_open_doctor_name_tv);
        cameraOpenVideoTypeTv = useView.findViewById(R.id.camera_open_video_type_tv);
        cameraOpenHospitalNameTv = useView.findViewById(R.id.camera_open_hospital_name_tv);
        videoSignalIv = useView.findViewById(R.id.video_signal_iv);
        videoVoiceIv = useView.findViewById(R.id.video_voice_iv);
        videoStateIv = useView.findViewById(R.id.video_state_iv);

        cameraCloseLl = useView.findViewById(R.id.camera_close_ll);
        cameraCloseDoctorAvatarCiv = useView.findViewById(R.id.camera_close_doctor_avatar_civ);
        cameraCloseDoctorNameTv = useView.findViewById(R.id.camera_close_doctor_name_tv);

        videoPhoneStateLl = useView.findViewById(R.id.video_phone_state_ll);
        videoPhoneStateAvatarCiv = useView.findViewById(R.id.video_phone_state_avatar_civ);

        videoSignalLl = useView.findViewById(R.id.video_signal_ll);
        videoSignalStateIv = useView.findViewById(R.id.video_signal_state_iv);
        videoSignalStateTv = useView.findViewById(R.id.video_signal_state_tv);
    }

    private void regListener() {
        // setSmallVideoClickListener must be called before the tile can be clicked, because the
        // listener is invoked without a check.
        setOnClickListener(v -> smallVideoClickListener.onSmallVideoClick((SmallTeachVideoView) v));
    }

    /**
     * The resize is only posted here, and the container is added right after, so the posted task
     * sees the surface already in place.
     */
    public void addSurfaceView(VideoInfo videoInfo) {
        Logger.I(TAG + "addSurfaceView");
        adjustSmallVideoSize(videoInfo);
        videoRl.addView(videoInfo.getParentRl());
    }

    public FrameLayout getVideoParentRl() {
        return videoParentRl;
    }

    /**
     * Returns whatever setVideoTag stored; any other object set as the tag makes this cast throw.
     */
    public VideoTagInfo getVideoTag() {
        return (VideoTagInfo) getTag();
    }

    public void initSmallVideo(int numIndex, VideoInfo videoInfo) {
        Logger.I(TAG + "initSmallVideo：" + videoInfo);
        // A null VideoInfo leaves the tile unchanged.
        if (videoInfo != null) {
            addSurfaceView(videoInfo);
            updateVideInfo(videoInfo);
        }
    }

    /**
     * The parameter shadows the field; it is the child container to remove from this tile's own
     * videoRl.
     */
    public void removeSurfaceView(FrameLayout videoRl) {
        this.videoRl.removeView(videoRl);
    }

    public void setSmallVideoClickListener(OnSmallVideoClickListener smallMallVideoClickListener) {
        this.smallVideoClickListener = smallMallVideoClickListener;
    }

    public void setVideoTag(VideoTagInfo videoTag) {
        this.setTag(videoTag);
    }

    /**
     * State 2 shows the bad icon, 1 the general icon, and any other value the good icon.
     * Separately, the signal overlay is visible only for state 3.
     */
    public void updateSignalState(int signalState) {
        if (signalState == 2) {
            videoSignalIv.setImageResource(R.drawable.ic_small_video_signal_bad);
        } else if (signalState == 1) {
            videoSignalIv.setImageResource(R.drawable.ic_small_video_signal_general);
        } else {
            videoSignalIv.setImageResource(R.drawable.ic_small_video_signal_good);
        }
        videoSignalLl.setVisibility(signalState == 3 ? View.VISIBLE : View.GONE);
    }

    public void updateVideInfo(VideoInfo videoInfo) {
        Logger.I(TAG + "#updateVideInfo#videoInfo:" + videoInfo);
        // Exactly one of the two info panels is visible: the name bar when the camera is on, the
        // avatar panel when it is off.
        if (videoInfo.isCameraOpen()) {
            cameraCloseLl.setVisibility(View.GONE);
            cameraOpenUserInfoRl.setVisibility(View.VISIBLE);
        } else {
            cameraOpenUserInfoRl.setVisibility(View.GONE);
            cameraCloseLl.setVisibility(View.VISIBLE);
        }
        int useId = videoInfo.getUserId();
        String userName = videoInfo.getUseName();
        // True only when the user type is 8 and the video type is 0. Such a user is shown under
        // the support-staff string, and the id is set to 0 so the default avatar is used.
        boolean isCustomer = videoInfo.getUserType() != 2 &&
                videoInfo.getVideType() == 0 &&
                videoInfo.getUserType() == 8;
        if (isCustomer) {
            userName = getResources().getString(R.string.consult_help_customer_service_personnel);
            useId = 0;
        }
        // An id of 0, from the data or from the check above, loads the bundled default avatar into
        // both avatar views instead of a remote one.
        if (useId != 0) {
            ImageLoader.loadAvatar(cameraCloseDoctorAvatarCiv, getContext(), ImageUrls.getPngUrl(useId));
            ImageLoader.loadAvatar(videoPhoneStateAvatarCiv, getContext(), ImageUrls.getPngUrl(useId));
        } else {
            ImageLoader.loadResImage(cameraCloseDoctorAvatarCiv, R.mipmap.ic_room_patient_default_avatar);
            ImageLoader.loadResImage(videoPhoneStateAvatarCiv, R.mipmap.ic_room_patient_default_avatar);
        }
        cameraOpenHospitalNameTv.setText(videoInfo.getHospitalName());
        cameraOpenDoctorNameTv.setText(userName);
        cameraCloseDoctorNameTv.setText(userName);
        videoInfo.getSignalState();
        int callState = videoInfo.getCallState();
        // States 1, 4 and 5 show a state icon and hide the video; states 0 and 2 show the labels
        // and the video; state 3 hides the labels, the video and the icon. Any other value only
        // hides the icon, leaving the labels and video as they were.
        switch (callState) {
            case 1: {
                videoStateIv.setImageResource(R.drawable.ic_small_video_calling);
                videoStateIv.setVisibility(View.VISIBLE);
                videoRl.setVisibility(View.INVISIBLE);
            }
            break;
            case 0:
            case 2: {
                cameraOpenVideoTypeTv.setVisibility(View.VISIBLE);
                cameraOpenHospitalNameTv.setVisibility(View.VISIBLE);
                cameraOpenDoctorNameTv.setVisibility(View.VISIBLE);
                videoStateIv.setVisibility(View.INVISIBLE);
                videoRl.setVisibility(View.VISIBLE);
            }
            break;
            case 4:
            case 5: {
                videoStateIv.setImageResource(R.drawable.ic_small_video_refusled);
                videoStateIv.setVisibility(View.VISIBLE);
                videoRl.setVisibility(View.INVISIBLE);
            }
            break;
            case 3: {
                cameraOpenVideoTypeTv.setVisibility(View.GONE);
                cameraOpenHospitalNameTv.setVisibility(View.GONE);
                cameraOpenDoctorNameTv.setVisibility(View.GONE);
                videoStateIv.setVisibility(View.INVISIBLE);
                videoRl.setVisibility(View.INVISIBLE);
            }
            break;
            default:
                videoStateIv.setVisibility(View.INVISIBLE);
                break;
        }
        // Phone state 2 shows the phone overlay with the avatar; any other value hides it.
        if (videoInfo.getPhoneState() == 2) {
            videoPhoneStateLl.setVisibility(View.VISIBLE);
        } else {
            videoPhoneStateLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the voice icon only while isOn is true.
     */
    public void updateVoice(boolean isOn) {
        videoVoiceIv.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    public interface OnSmallVideoClickListener {
        void onSmallVideoClick(SmallTeachVideoView smallVideoView);
    }
}
