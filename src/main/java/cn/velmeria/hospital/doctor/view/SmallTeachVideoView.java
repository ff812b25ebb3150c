/*
 * A small video tile for a consultation room shows one participant's video with their name,
 * hospital, role label, microphone icon and signal icon. Callers fill it through initSmallVideo.
 * That method attaches the participant's video container and sizes its GLSurfaceView on the main
 * thread. It then fills in the labels and calls setRoomState. setRoomState switches among the live
 * video, the standby text and the calling or refused icon, based on the room state and the
 * participant's video state. Clicks anywhere on the tile go to the listener from
 * setSmallVideoClickListener, which must be set before the first click.
 */
package cn.velmeria.hospital.doctor.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.utils.DisplayUtils;

/**
 * 功能描述: 小视频部分的View
 */
public class SmallTeachVideoView extends RelativeLayout {

    private final String TAG = "SmallTeachVideoView";


    private  TextView viewSmallTeachVideoNameTv;         //视频人的姓名
    private  TextView viewSmallTeachVideoHospitalNameTv; //视频人所属的医院
    private  TextView viewSmallTeachVideoTypeTv;         //视频人的性质（嘉宾，本地端，远程端）
    private  ImageView viewSmallTeachVideoVideoSignalIconIv; //视频的数据状态（异常、普通、良好）
    private  ImageView viewSmallTeachVideoVideoVoiceIconIv;  //麦克风开关
    private  ImageView viewSmallTeachVideoVideoStateIv;      //视屏状态  呼叫中......
    private  TextView viewSmallTeachVideoVideoStateTv;      //视屏状态  待机中
    private  FrameLayout viewSmallTeachVideoVideoRl;         //观察者的View
    private  FrameLayout viewSmallTeachVideoParentRl;        //小视频的View

    /**
     * Called without a null check from the click handler installed in regListener.
     */
    private OnSmallVideoClickListener smallVideoClickListener;

    public SmallTeachVideoView(Context context) {
        this(context, null);
    }

    public SmallTeachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without attaching and then added by hand, so its root becomes this
     * view's child. setRoomState(0, 0) starts with the video container visible and both state
     * indicators hidden.
     */
    public SmallTeachVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_small_teach_video, this, false);
        initView(view);
        addView(view);
        regListener();
        setRoomState(0, 0);
    }


    /**
     * Returns the same container as getVideoParent.
     */
    public FrameLayout getViewSmallTeachVideoParentRl() {
        return viewSmallTeachVideoParentRl;
    }

    private void initView(View view) {
        viewSmallTeachVideoVideoRl = view.findViewById(R.id.view_small_teach_video_video_rl);
        viewSmallTeachVideoParentRl = view.findViewById(R.id.view_small_teach_video_parent_rl);
        viewSmallTeachVideoNameTv = view.findViewById(R.id.view_small_teach_video_name_tv);
        viewSmallTeachVideoTypeTv = view.findViewById(R.id.view_small_teach_video_type_tv);
        viewSmallTeachVideoVideoSignalIconIv = view.findViewById(R.id.view_small_teach_video_video_signal_icon_iv);
        viewSmallTeachVideoVideoVoiceIconIv = view.findViewById(R.id.view_small_teach_video_video_voice_icon_iv);
        viewSmallTeachVideoVideoStateIv = view.findViewById(R.id.view_small_teach_video_video_state_iv);
        viewSmallTeachVideoVideoStateTv = view.findViewById(R.id.view_small_teach_video_video_state_tv);
        viewSmallTeachVideoHospitalNameTv = view.findViewById(R.id.view_small_teach_video_hospital_name_tv);
    }

    private void regListener() {
        setOnClickListener(v -> smallVideoClickListener.onSmallVideoClicked(SmallTeachVideoView.this));
    }


    /**
     * 初始化信息
     */
    public void initSmallVideo(int roomState, VideoInfo videoInfo) {
        // A null videoInfo leaves the tile unchanged, including its state.
        Logger.logD("tag_room", "initSmallVideo：" + videoInfo);
        if (videoInfo != null) {
            addSurfaceView(videoInfo);//填充SurfaceView到View
            setViewSmallTeachVideoTypeTv(videoInfo.getUserType());//设置本端的角色
            setHospitalName(videoInfo.getHospitalName());
            // User type 2 never gets a name here. When the info type is 0, user type 8 shows the
            // customer-service string instead of the user's name.
            if (videoInfo.getUserType() != 2) {
                if (videoInfo.getType() == 0) {
                    if (videoInfo.getUserType() == 8) {
                        setName(getResources().getString(R.string.consult_help_customer_service_personnel));
                    } else {
                    setName(videoInfo.getUseName());
                    setHospitalName(videoInfo.getHospitalName());
                    }
                } else {
                    setName(videoInfo.getUseName());
                }
            }
            setShowVoice(false);//设置麦克风的显示开关
            // The participant's own video state from videoInfo decides which indicator shows.
            setRoomState(roomState, videoInfo.getVideoState());
        }
    }

    public void setSmallVideoClickListener(OnSmallVideoClickListener smallVideoClickListener) {
        this.smallVideoClickListener = smallVideoClickListener;
    }

    /**
     * 通过小视频的数据信息来创建有视频的View
     *
     * @param videoInfo
     */
    public void addSurfaceView(VideoInfo videoInfo) {
        Logger.logD("tag_room", "addSurfaceView");
        // The size is fixed before the container is added to the tile.
        adjustSmallVideoSize(videoInfo);
        viewSmallTeachVideoVideoRl.addView(videoInfo.getParentRl());
    }

    //调节小视频view大小
    private void adjustSmallVideoSize(VideoInfo videoInfo) {
        videoInfo.getGlSurfaceView().setZOrderOnTop(true);
        videoInfo.getGlSurfaceView().setZOrderMediaOverlay(true);
        // Posted to the main thread executor because the code reads the view's size and writes its
        // layout params there.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                GLSurfaceView videoView = videoInfo.getGlSurfaceView();
            Logger.logI("tag_common", "SmallTeachVideoView#adjustSmallVideoSize#videoView.width:" + videoView.getWidth() +",#videoView.getHeight:"+videoView.getHeight());
            int height;
            int width;
            // An unmeasured view (width or height 0) falls back to the 145×105 dp box ratio. This
            // also keeps the divisions below from dividing by zero.
            if (videoView.getWidth() == 0 || videoView.getHeight() == 0) {
                height = DisplayUtils.dp2px(105);
                width = DisplayUtils.dp2px(145);
            } else {
                height = videoView.getHeight();
                width = videoView.getWidth();
            }
            int containerWidth = DisplayUtils.dp2px(145);
            int containerHeight = DisplayUtils.dp2px(105);
            // Scales the box up on one axis so the video covers all of 145×105 while keeping its
            // aspect ratio. Taking 1 px per dp, a 640×480 video gives 145·480=69600 >
            // 105·640=67200, so height becomes 145·480/640=108 and the size is 145×108. A 1280×720
            // video takes the else branch, giving width 105·1280/720=186 and a size of 186×105.
            if (containerWidth * height > containerHeight * width){
                containerHeight = (containerWidth * height) / width;
            } else {
                containerWidth = (containerHeight * width) / height;
            }
            // The GLSurfaceView must sit in a FrameLayout-style parent, or this cast throws
            // ClassCastException.
            FrameLayout.LayoutParams glParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            glParams.width = containerWidth;
            glParams.height = containerHeight;
            // Anchoring to the start edge makes any extra width extend past the end edge.
            glParams.gravity = Gravity.START;
            videoView.setLayoutParams(glParams);
        });

    }

    /**
     * 移除View
     *
     * @param frameLayout
     */
    public void removeSurfaceView(FrameLayout frameLayout) {
        // Expects the container that addSurfaceView added from videoInfo.getParentRl().
        viewSmallTeachVideoVideoRl.removeView(frameLayout);
    }


    /**
     * 设置麦克风是否显示
     *
     * @param isShow
     */
    public void setShowVoice(boolean isShow) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        viewSmallTeachVideoVideoVoiceIconIv.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setName(String name) {
        Logger.logI("tag_common", "SmallTeachVideoView#setName#name:" + name);
        viewSmallTeachVideoNameTv.setText(name);
    }

    public void setHospitalName(String hospitalName) {
        Logger.logI("tag_common", "SmallTeachVideoView#setHospitalName#hospitalName:" + hospitalName);
        viewSmallTeachVideoHospitalNameTv.setText(hospitalName);
    }

    public void setViewSmallTeachVideoTypeTv(int userType) {
        Logger.logI("tag_common", "SmallTeachVideoView#setViewSmallTeachVideoTypeTv#userType:" + userType);
        viewSmallTeachVideoTypeTv.setText(createVideoType(userType));
    }

    public void setVideoVisibility(int visibility) {
        // Assumes the container's first child is a GLSurfaceView. An empty container gives null
        // and is skipped, while any other child type throws ClassCastException.
        GLSurfaceView view = (GLSurfaceView) viewSmallTeachVideoParentRl.getChildAt(0);
        if (view != null) view.setVisibility(visibility);
    }

    public void setSignal(int signalState) {
        // 1 shows the bad icon and 2 the general icon; any other value, including 0, shows the
        // good icon.
        if (signalState == 1) {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_bad);
        } else if (signalState == 2) {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_general);
        } else {
            viewSmallTeachVideoVideoSignalIconIv.setImageResource(R.drawable.ic_small_video_signal_good);
        }
    }

    /**
     * 设置房间状态及用户的视频状态
     *
     * @param roomState 房间状态
     * @param state 用户的视频状态
     */
    public void setRoomState(int roomState, int state) {
        Logger.logD("tag_room", "setRoomState->roomState:" + roomState + ",roomState:" + state);
        // States 0 and 2 show standby text when roomState is 1, and the live video otherwise.
        // State 1 shows the calling icon, state 4 the refused icon and state 3 the standby text.
        // Every other state hides only the icon and leaves the text and video visibility as they
        // were.
        switch (state) {
            // roomState matters only for states 0 and 2; every other state ignores it.
            case 0:
            case 2:
                if (roomState == 1) {
                    viewSmallTeachVideoVideoStateTv.setVisibility(View.VISIBLE);    //待机中
                    viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                } else {
                    viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);
                    viewSmallTeachVideoVideoRl.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);  //待机中
                viewSmallTeachVideoVideoStateIv.setVisibility(View.VISIBLE);
                viewSmallTeachVideoVideoStateIv.setImageResource(R.drawable.ic_small_video_calling);  //呼叫中
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            case 4:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.INVISIBLE);  //待机中
                viewSmallTeachVideoVideoStateIv.setVisibility(View.VISIBLE);
                viewSmallTeachVideoVideoStateIv.setImageResource(R.drawable.ic_small_video_refusled);  //拒绝
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewSmallTeachVideoVideoStateTv.setVisibility(View.VISIBLE);    //待机中
                viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                viewSmallTeachVideoVideoRl.setVisibility(View.INVISIBLE);
                break;
            default:
                viewSmallTeachVideoVideoStateIv.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public FrameLayout getVideoParent() {
        return viewSmallTeachVideoParentRl;
    }

    private String createVideoType(int userType) {
        // Labels end in a colon and are shown before the name. Types 3, 1 and 4 get their own
        // labels, while 6 and every unlisted type get the same guest label.
        if (userType == 3) {
            return "远程端:";
        } else if (userType == 6) {
            return "嘉宾:";
        } else if (userType == 1) {
            return "本地端:";
        } else if (userType == 4) {
            return "主持人:";
        }else {
            return "嘉宾:";
        }
    }

    /**
     * Receives the tile that was clicked, so one listener can serve several tiles.
     */
    public interface OnSmallVideoClickListener {
        void onSmallVideoClicked(SmallTeachVideoView smallVideoView);
    }
}
