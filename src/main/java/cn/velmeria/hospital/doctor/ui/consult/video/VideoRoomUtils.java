/*
 * Static helpers for a video consultation room screen: they fill and restyle avatar/name views,
 * keep a shared list of VideoRoomMember objects in step with join, exit, subscription, separation
 * and audio/video-type events, build JSON payloads sent through MessageManager, swap the content
 * of a center tip container, and manage timers and small time labels. Every member helper locks on
 * the list object passed in, so other code touching the same list must synchronize on that object
 * too. changeAvatarLayerState and setChatSecond post their view changes through
 * AppHandlerProxy.runOnUIThread, while the other view helpers change views on whichever thread
 * calls them or runs the request callback.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomMember;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoRoomResultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoStateInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.user.AvatarManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRoomUtils {
    private static final String TAG = VideoRoomUtils.class.getSimpleName();

    /*调用结果：允许*/
    public static final int CALL_RESULT_ALLOW = 0;
    /*调用结果：拒绝*/
    public static final int CALL_RESULT_REFUSE = -1;

    /**
     * Writes name and desc into the name and description TextViews inside an avatar/name layout;
     * content must contain both ids, or the chained setText throws NullPointerException.
     */
    public static void fillPersonInfo(LinearLayout content,String name,String desc){
        ((TextView)content.findViewById(R.id.layout_avatar_name_name_tv)).setText(name);
        ((TextView)content.findViewById(R.id.layout_avatar_name_desc_tv)).setText(desc);
    }

    /**
     * When offline, passes user id 0 and token "0" in place of the doctor's, with greyed
     * rendering. The loading and failed drawables are picked by the same rule, so both show the
     * online image when online and the offline image when offline.
     */
    public static void refreshDoctorAvatar(LinearLayout content,DoctorBaseInfo doctorBaseInfo,boolean isOnline){
        AppApplication.getInstance().getManager(AvatarManager.class).displayAvatar(new AvatarManager.DisplayParams()
                .setAvatarView((AsyncImageView) content.findViewById(R.id.layout_avatar_name_avatar_aiv))
                .setUserId(isOnline?doctorBaseInfo.getUserId():0)
                .setAvatarToken(isOnline?doctorBaseInfo.getAvaterToken():"0")
                .setLoadingAvatar(isOnline?R.drawable.ic_video_doctor_avatar_online:R.drawable.ic_video_doctor_avatar_offline)
                .setFailedAvatar(!isOnline?R.drawable.ic_video_doctor_avatar_offline:R.drawable.ic_video_doctor_avatar_online)
                .setIsRound(true)
                .setIsGrey(!isOnline));
    }

    /**
     * Patient avatars are not loaded through AvatarManager; only the background drawable switches
     * between the online and offline images.
     */
    public static void refreshPatientAvatar(LinearLayout content,boolean isOnline){
        content.findViewById(R.id.layout_avatar_name_avatar_aiv).setBackgroundResource(isOnline?R.drawable.ic_video_patient_avatar_online:R.drawable.ic_video_patient_avatar_offline);
    }

    public static void changeAvatarLayerState(final LinearLayout content,AvatarLayerState layerState){
        final ImageView layer = content.findViewById(R.id.layout_avatar_name_avatar_layer_iv);
        // The tag is set at once on the calling thread, before the drawable change is posted, so
        // getTag on content reports the new state even while the UI update is still queued.
        content.setTag(layerState);
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Every enum constant has a case, so default is only a guard; a null layerState
                // throws NullPointerException here on the UI thread, not in the caller.
                switch (layerState) {
                    case AVATAR_LAYER_STATE_NORMAL:
                        layer.setBackgroundResource(R.color.color_transport);
                        break;
                    case AVATAR_LAYER_STATE_CALLING:
                        layer.setBackgroundResource(R.drawable.ic_video_avatar_layer_calling);
                        break;
                    case AVATAR_LAYER_STATE_BUSY:
                        layer.setBackgroundResource(R.drawable.ic_video_avatar_layer_busy);
                        break;
                    case AVATAR_LAYER_STATE_NO_RESPOND:
                        layer.setBackgroundResource(R.drawable.ic_video_avatar_layer_no_respond);
                        break;
                    case AVATAR_LAYER_STATE_SEPARATE:
                        layer.setBackgroundResource(R.drawable.ic_video_avatar_layer_separate);
                        break;
                    case AVATAR_LAYER_STATE_STROKE:
                        layer.setBackgroundResource(R.drawable.ic_video_avatar_layer_stroke);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Overlay states for the avatar layer image, also stored as the layout's tag by
     * changeAvatarLayerState.
     */
    public enum AvatarLayerState {
        AVATAR_LAYER_STATE_NORMAL,
        AVATAR_LAYER_STATE_CALLING,
        AVATAR_LAYER_STATE_BUSY,
        AVATAR_LAYER_STATE_NO_RESPOND,
        AVATAR_LAYER_STATE_SEPARATE,
        AVATAR_LAYER_STATE_STROKE,
    }

    /**
     * Merges initMembers into members, skipping any whose userId is already present. Because each
     * added member is checked by later ones, duplicate ids inside initMembers collapse to their
     * first occurrence: members [1] with init [2,1,2] ends as [1,2]. Null or empty initMembers
     * leaves the list unchanged.
     */
    public static void roomMembersInit(List<VideoRoomMember> members, List<VideoRoomMember> initMembers){
        synchronized (members) {
            if (initMembers != null && initMembers.size() > 0) {
                for (VideoRoomMember m : initMembers) {
                    boolean alreadyIn = false;
                    for (VideoRoomMember mm : members) {
                        if (mm.getUserId() == m.getUserId()) {
                            alreadyIn = true;
                            break;
                        }
                    }
                    if (!alreadyIn) {
                        members.add(m);
                    }
                }
            }
        }
    }

    /**
     * Builds a member from the join result and appends it without checking for an existing entry
     * with the same userId, unlike roomMembersInit. Subscription is set only when isSubscribed is
     * true; otherwise the member keeps whatever state its constructor gives it.
     */
    public static void roomMemberJoin(List<VideoRoomMember> members,VideoRoomResultInfo info,boolean isSubscribed){
        synchronized (members){
            VideoRoomMember m = new VideoRoomMember();
            m.setUserId(info.getUserID());
            m.setUserType(info.getUserType());
            m.setUserName(info.getUserName());
            m.setForbidType(info.getForbidTypeMember());
            m.setSeparateType(info.getSeparateTypeMember());
            if (isSubscribed){
                m.setSubscribed();
            }
            members.add(m);
        }
    }

    public static void roomMemberExit(List<VideoRoomMember> members,VideoRoomResultInfo info){
        synchronized (members){
            for (VideoRoomMember m:members){
                if (m.getUserId() == info.getUserID()){
                    // Only the first member with the matching id is removed. The break right after
                    // remove is required, because continuing a for-each over a standard list such
                    // as ArrayList after a structural change can throw
                    // ConcurrentModificationException.
                    members.remove(m);
                    break;
                }
            }
        }
    }

    /**
     * Makes subscription exclusive: every member with userId is marked subscribed and every other
     * member unsubscribed, so an id not in the list unsubscribes everyone. The loop has no break
     * because every member must be visited.
     */
    public static void roomMemberSubscribed(List<VideoRoomMember> members,int userId){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    member.setSubscribed();
                }else {
                    member.setUnsubscribed();
                }
            }
        }
    }

    /**
     * Returns the separation flag of the first member with userId, or false when no member
     * matches.
     */
    public static boolean isRoomMemberSeparated(List<VideoRoomMember> members,int userId){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    return member.isSeparated();
                }
            }
            return false;
        }
    }

    /**
     * Sets separate type 1 on the first matching member only; roomMemberCancelSeparate below is
     * the counterpart with 0. Unknown ids are ignored by both.
     */
    public static void roomMemberSureSeparate(List<VideoRoomMember> members,int userId){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    member.setSeparateType(1);
                    break;
                }
            }
        }
    }

    public static void roomMemberCancelSeparate(List<VideoRoomMember> members,int userId){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    member.setSeparateType(0);
                    break;
                }
            }
        }
    }

    /**
     * Membership test by userId alone, under the same lock as the mutators.
     */
    public static boolean isRoomMemberInRoom(List<VideoRoomMember> members,int userId){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stores avType on the first matching member only; unknown ids are ignored.
     */
    public static void roomMemberAvTypeChange(List<VideoRoomMember> members,int userId,int avType){
        synchronized (members){
            for (VideoRoomMember member : members){
                if (member.getUserId() == userId){
                    member.setAvType(avType);
                    break;
                }
            }
        }
    }

    /**
     * Sends a type 103 message with sender id, appointment id and "cd", the current time in whole
     * seconds as a string (12,345,678 ms gives "12345"). A receiverID of 0 sends nothing. The byte
     * type given to MessageManager matches the JSON smsType, as in the senders below.
     */
    public static void sendCallMessage(int senderId, int receiverID, int appointId){
        if (receiverID != 0) {
            try{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("smsType", 103);
                jsonObject.put("uid", senderId);
                jsonObject.put("aid", appointId);
                jsonObject.put("cd", String.valueOf(System.currentTimeMillis() / 1000));
                AppApplication.getInstance().getManager(MessageManager.class).sendMessage(senderId,receiverID, (byte) 103,jsonObject.toString());
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 107 reply carrying sender as "uid", receiver as "puid" and the caller's code as "crr",
     * sent unchanged.
     */
    public static void respondVideoReq(int senderId,int receiverID,int appointId,int code){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("smsType", 107);
            jsonObject.put("uid", senderId);
            jsonObject.put("aid", appointId);
            jsonObject.put("puid", receiverID);
            jsonObject.put("crr", code);
            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(senderId,receiverID, (byte) 107,jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

   /**
    * The doctor is both the receiver and the "uid" field, while userId is the sender and goes in
    * "puid", the reverse of the uid/puid roles in respondVideoReq and sendSkipMessage.
    */
   public static void sendRequestVideoMsg(int userId,int doctorId,int appointId){
        int recverID = doctorId;
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("smsType", 106);
            jsonObject.put("uid", recverID);
            jsonObject.put("puid", userId);
            jsonObject.put("aid", appointId);
            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(userId, recverID, (byte) 106,jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Type 108 message with num sent as "cno" next to the sender, receiver and appointment ids.
     */
    public static void sendSkipMessage(int senderId,int receiverID,int appointId,int num){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("smsType", 108);
            jsonObject.put("uid",senderId);
            jsonObject.put("puid", receiverID);
            jsonObject.put("aid", appointId);
            jsonObject.put("cno",num);
            AppApplication.getInstance().getManager(MessageManager.class).sendMessage(senderId,receiverID, (byte) 108,jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the appointment view to parent without clearing existing children, unlike the other tip
     * methods. The number line is filled at once; the time line stays as inflated until the
     * schedule request answers.
     */
    public static void showTipAppointInfo(final Activity activity, RelativeLayout parent, AppointmentInfo appointmentInfo){
        View content = View.inflate(activity,R.layout.layout_video_center_appoint_info,null);
        final TextView timeTv = content.findViewById(R.id.layout_video_center_appoint_info_time);
        TextView numTv = content.findViewById(R.id.layout_video_center_appoint_info_number);
            if (appointmentInfo != null){
            ScheduleServiceRequester requester = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
                @Override
                public void onResult(BaseResult baseResult, ScheduleOrImageInfo scheduleOrImageInfo) {
                    // The time text is touched only when the result code is 0. If either the begin
                    // or end time is empty, the text is set to an empty string.
                    if (baseResult.getCode() == 0){
                        StringBuffer time = new StringBuffer();
                        if (!TextUtils.isEmpty(scheduleOrImageInfo.getBeginDt()) &&
                                !TextUtils.isEmpty(scheduleOrImageInfo.getEndDt())) {
                            // Both values must read as "date time" with a space and at least five
                            // characters after it, or split/substring throw. The day comes from
                            // the converted begin date and the clock parts are cut to HH:mm, so
                            // begin time "09:30:00" and end time "10:00:00" give
                            // "<day>\t09:30-10:00".
                            time.append(DateUtil.standardDateToChinaDate(activity,
                                    scheduleOrImageInfo.getBeginDt()).split(" ")[0]);
                            time.append("\t");
                            time.append(scheduleOrImageInfo.getBeginDt().split(" ")[1].substring(0,5));
                            time.append("-");
                            time.append(scheduleOrImageInfo.getEndDt().split(" ")[1].substring(0,5));
                        }
                        timeTv.setText(time.toString());
                    }
                }
            });
            requester.scheduingId = appointmentInfo.getBaseInfo().getScheduingId();
            requester.doPost();
        }

        // Shows the serial number and the HH:mm part of the predicted time, with the same split
        // precondition as above; with no appointment or no predicted time, both format arguments
        // are blank strings.
        if(appointmentInfo != null && !TextUtils.isEmpty(appointmentInfo.getBaseInfo().getPredictCureDt())){
            numTv.setText(activity.getString(R.string.video_room_num_and_time,appointmentInfo.getBaseInfo().getSerialNum(),
                    appointmentInfo.getBaseInfo().getPredictCureDt().split(" ")[1].substring(0,5)));
        }else {
            numTv.setText(activity.getString(R.string.video_room_num_and_time, "", ""));
        }

        parent.addView(content);
    }

    public static void showTipReport(Activity activity,RelativeLayout parent,String name){
        parent.removeAllViews();
        // Inflated without a root and added by hand after clearing, so only the report view
        // remains.
        View content = View.inflate(activity,R.layout.layout_video_center_report,null);
        TextView nameTv = content.findViewById(R.id.layout_video_center_report_tip_tv);
        nameTv.setText(activity.getString(R.string.video_room_center_tip_finish_desc,name));
        parent.addView(content);
    }

    public static void showTipSingle(Activity activity,RelativeLayout parent,String tip){
        parent.removeAllViews();
        // Passing parent as root attaches the layout directly, and the returned view is parent
        // itself, so the lookup below searches inside parent and no addView is needed.
        View content = View.inflate(activity,R.layout.layout_video_center_single_tip,parent);
        TextView tipTv = content.findViewById(R.id.layout_video_center_single_tip_tv);
        tipTv.setText(tip);
    }

    public static void clearCenterTip(RelativeLayout parent){
        parent.removeAllViews();
    }

    /**
     * Stamps the entry with the current time as HH:mm in the default locale; the constructor takes
     * time, tip, isDeepen, then option.
     */
    public static VideoStateInfo createVideoStateInfo(String tip,String option,boolean isDeepen){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return new VideoStateInfo(format.format(date),tip,isDeepen,option);
    }

    /**
     * Cancels and removes the timer under key; an absent key does nothing.
     */
    public static void clearTimer(SparseArray<Timer> timers,int key){
        if (timers.get(key) != null){
            timers.get(key).cancel();
            timers.remove(key);
        }
    }

    public static void clearAllTimer(SparseArray<Timer> timers){
        // Cancels every timer while indexing, then clears once after the loop, since removing
        // inside the loop would shift indices and skip entries.
        for (int i = 0;i < timers.size();i++){
            timers.get(timers.keyAt(i)).cancel();
        }
        timers.clear();
    }

    public static void fillAppointNumber(Activity activity,TextView numberTv,int num,int count){
            // Joins num and count as "num/count", so 3 and 10 become "3/10", inside the title
            // string.
            numberTv.setText(activity.getString(R.string.video_room_title,num +"/"+ count));
    }

    public static void setChatSecond(final TextView timeTv, int second){

        // 125 seconds gives min 2 and sec 5, shown as "02:05"; minutes are not capped, so 6000
        // gives "100:00". The string is built on the calling thread and only setText is posted.
        int min = second/60;
        int sec = second%60;
        final String time = String.format("%02d", min) + ":" + String.format("%02d",sec);
        AppHandlerProxy.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                timeTv.setText(time);
            }
        });
    }

    /**
     * Hides children 0, 1 and 3, leaving child 2 and any later ones unchanged; content needs at
     * least four children, or getChildAt returns null and this throws.
     */
    public static void changeBottomBar(LinearLayout content){
        content.getChildAt(0).setVisibility(View.GONE);
        content.getChildAt(1).setVisibility(View.GONE);
        content.getChildAt(3).setVisibility(View.GONE);
    }

    //层屏
    public static void layerScreen(final RelativeLayout layerRl, final boolean isLayer){
        // GONE takes the layer out of layout entirely rather than only hiding it.
        layerRl.setVisibility(isLayer ? View.VISIBLE:View.GONE);
    }
}
