/*
 * Bottom-anchored dialog that shows a room's meeting invite and live-stream details, fills them
 * from the share info passed to newInstance, and copies either set to the clipboard as plain text.
 * A radio group switches between the invite and live panels, a poster button opens
 * RoomPosterFileDialog with the same share info, and a checkbox forwards its state to the
 * video-room manager. onCreateDialog must run initViews before bindListeners and before filling
 * any text, because every view field is null until then. The rtmpCheckEnabled flag keeps the
 * checkbox's initial setup from reaching the manager.
 */
package cn.velmeria.hospital.doctor.view.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.common.ImageLoader;
import app.videoroom.callback.VideoRoomManager;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

public class RoomShareDialog extends AppCompatDialogFragment {
    private RadioGroup shareRadioGroup;
    private RelativeLayout inviteLayout;
    private TextView inviteThemeTv;
    private TextView inviteThemeDescTv;
    private TextView inviteRoomIdTv;
    private TextView inviteRoomIdDescTv;
    private TextView inviteUrlTv;
    private TextView inviteUrlDescTv;
    private RelativeLayout liveLayout;
    private TextView liveThemeTv;
    private TextView liveThemeDescTv;
    private TextView liveRoomIdTv;
    private TextView liveRoomIdDescTv;
    private TextView liveUrlTv;
    private TextView liveUrlDescTv;
    private TextView inviteCopyTv;
    private TextView liveInfoTv;
    private TextView liveDescTv;
    private TextView inviteDescTv;
    private TextView livePosterFileTv;
    private ImageView inviteQrcodeIv;
    private CheckBox setRtmpCheckBox;
    /**
     * While false, onRtmpChecked ignores checkbox changes; it is only set to true in
     * onCreateDialog after the initial checked state has been applied.
     */
    private boolean rtmpCheckEnabled = false;

    /**
     * Builds four lines: the description, then label plus value for theme, room id and URL, joined
     * by newlines with no trailing newline. It reads whatever the TextViews currently show, so it
     * must run after onCreateDialog has filled them.
     */
    private String getLiveInfoText() {
        StringBuilder sb = new StringBuilder();
        sb.append(liveDescTv.getText().toString()).append("\n");
        sb.append(liveThemeTv.getText().toString()).append(liveThemeDescTv.getText().toString()).append("\n");
        sb.append(liveRoomIdTv.getText().toString()).append(liveRoomIdDescTv.getText().toString()).append("\n");
        sb.append(liveUrlTv.getText().toString()).append(liveUrlDescTv.getText().toString());
        return sb.toString();
    }

    private RoomShareInfo getShareInfo() {
        // This key differs from the one RoomPosterFileDialog uses; it must match the key written
        // in newInstance below.
        return null == getArguments() ? null : getArguments().getParcelable("_KEY_TO_QUERY_ROOM_SHARE_INFO_");
    }

    /**
     * Relies on initViews having assigned every view field first, since each listener is attached
     * to one of them.
     */
    private void bindListeners() {
        shareRadioGroup.setOnCheckedChangeListener(this::onShareModeChanged);
        inviteCopyTv.setOnClickListener(this::onInviteCopyClick);
        liveInfoTv.setOnClickListener(this::onLiveCopyClick);
        livePosterFileTv.setOnClickListener(this::onPosterClick);
        setRtmpCheckBox.setOnCheckedChangeListener(this::onRtmpChecked);
    }

    private void initViews(@NonNull View view) {
        shareRadioGroup = view.findViewById(R.id.dialog_room_share_rg);
        inviteLayout = view.findViewById(R.id.dialog_room_share_invite_rl);
        liveLayout = view.findViewById(R.id.dialog_room_share_live_rl);

        RadioButton inviteRadioButton = view.findViewById(R.id.dialog_room_share_invite_rb);
        RadioButton liveRadioButton = view.findViewById(R.id.dialog_room_share_live_rb);

        inviteDescTv = view.findViewById(R.id.dialog_room_share_invite_desc_tv);
        inviteThemeTv = view.findViewById(R.id.dialog_room_share_invite_theme_tv);
        inviteThemeDescTv = view.findViewById(R.id.dialog_room_share_invite_theme_desc_tv);
        inviteRoomIdTv = view.findViewById(R.id.dialog_room_share_invite_room_id_tv);
        inviteRoomIdDescTv = view.findViewById(R.id.dialog_room_share_invite_room_id_desc_tv);
        inviteUrlTv = view.findViewById(R.id.dialog_room_share_invite_url_tv);
        inviteUrlDescTv = view.findViewById(R.id.dialog_room_share_invite_url_desc_tv);
        liveDescTv = view.findViewById(R.id.dialog_room_share_live_desc_tv);
        liveThemeTv = view.findViewById(R.id.dialog_room_share_live_theme_tv);
        liveThemeDescTv = view.findViewById(R.id.dialog_room_share_live_theme_desc_tv);
        liveRoomIdTv = view.findViewById(R.id.dialog_room_share_live_room_id_tv);
        liveRoomIdDescTv = view.findViewById(R.id.dialog_room_share_live_room_id_desc_tv);
        liveUrlTv = view.findViewById(R.id.dialog_room_share_live_url_tv);
        liveUrlDescTv = view.findViewById(R.id.dialog_room_share_live_url_desc_tv);
        setRtmpCheckBox = view.findViewById(R.id.dialog_room_share_live_set_rtmp_cb);

        inviteCopyTv = view.findViewById(R.id.dialog_room_share_invite_copy_tv);
        liveInfoTv = view.findViewById(R.id.dialog_room_share_live_info_tv);
        livePosterFileTv = view.findViewById(R.id.dialog_room_share_live_poster_file_tv);
        inviteQrcodeIv = view.findViewById(R.id.dialog_room_share_invite_url_qrcode_iv);
    }

    /**
     * Shows exactly one panel for the two known buttons; any other checked id leaves both panels
     * as they are.
     */
    private void onShareModeChanged(@NonNull RadioGroup group, @IdRes int index) {
        if (index == R.id.dialog_room_share_invite_rb) {
            inviteLayout.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
        } else if (index == R.id.dialog_room_share_live_rb) {
            inviteLayout.setVisibility(View.GONE);
            liveLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onInviteCopyClick(View v) {
        copyToClipboard(getInviteInfoText());
    }

    private void onLiveCopyClick(View v) {
        copyToClipboard(getLiveInfoText());
    }

    private void onPosterClick(View v) {
        // Passes along the same share info, which may be null; in that case the poster dialog
        // closes on confirm without opening anything.
        RoomPosterFileDialog roomPosterFileDialog = RoomPosterFileDialog.newInstance(getShareInfo());
        roomPosterFileDialog.show(getFragmentManager(), "RoomPosterFileDialog");
    }

    private void onRtmpChecked(CompoundButton button, boolean isChecked) {
        if (rtmpCheckEnabled) {
            // A checked box sends 0 and an unchecked box sends 2.
            VideoRoomManager.getInstance().requestSeatRelease(isChecked ? 0 : 2);
        }
    }

    public static RoomShareDialog newInstance(RoomShareInfo shareInfo) {
        Bundle args = new Bundle();
        args.putParcelable("_KEY_TO_QUERY_ROOM_SHARE_INFO_", shareInfo);
        RoomShareDialog dialog = new RoomShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private void copyToClipboard(String text) {
        // Needs the fragment to be attached to an activity, since getActivity() is used directly.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty text or a missing clipboard service both lead to the failure toast instead of a
        // copy.
        if (!StringUtils.isEmpty(text) && clipboardManager != null) {
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", text);
            // 将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData);
            ToastUtils.showShort(R.string.share_link_copied);
        } else {
            ToastUtils.showShort("复制失败，请重试！");
        }
    }

    private String getInviteInfoText() {
        StringBuilder sb = new StringBuilder();
        sb.append(inviteDescTv.getText().toString()).append("\n");
        sb.append(inviteThemeTv.getText().toString()).append(inviteThemeDescTv.getText().toString()).append("\n");
        sb.append(inviteRoomIdTv.getText().toString()).append(inviteRoomIdDescTv.getText().toString()).append("\n");
        sb.append(inviteUrlTv.getText().toString()).append(inviteUrlDescTv.getText().toString());
        return sb.toString();
    }

    public boolean isDialogShowing() {
        // Returns false before the dialog has been created and after it is gone.
        return null == getDialog() ? false : getDialog().isShowing();
    }

    /**
     * Ignored before onCreateDialog has assigned the checkbox. Once created, rtmpCheckEnabled is
     * already true, so a change made here does reach requestSeatRelease.
     */
    public void setRtmpChecked(boolean isRtmp) {
        if (null != setRtmpCheckBox) {
            setRtmpCheckBox.setChecked(isRtmp);
        }
    }

    public void showDialog(FragmentManager fm) {
        show(fm, "RoomShareDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_room_share, null);
        initViews(view);
        bindListeners();
        RoomShareInfo shareInfo = getShareInfo();
        // Without share info every text keeps its layout default, the checkbox is not set, and
        // rtmpCheckEnabled stays false, so the checkbox never reaches the manager.
        if (null != shareInfo) {
            inviteDescTv.setText("邀请您参加本次" + shareInfo.getTheme() + "，支持PC、iOS与Android端入会");
            inviteThemeDescTv.setText(shareInfo.getTheme());
            // Appending an empty string turns the id into a String, so setText shows it as text.
            inviteRoomIdDescTv.setText(shareInfo.getMeetingId() + "");
            inviteUrlDescTv.setText(shareInfo.getMeetingUrl());

            liveThemeDescTv.setText(shareInfo.getTheme());
            liveRoomIdDescTv.setText(shareInfo.getLiveId() + "");
            liveUrlDescTv.setText(shareInfo.getLiveUrl());

            ImageLoader.loadImage(inviteQrcodeIv, shareInfo.getMeetingQrcodeUrl());
            // 初始化勾选状态时不触发回调
            rtmpCheckEnabled = false;
            setRtmpCheckBox.setChecked(shareInfo.isCanWatchLive());
            rtmpCheckEnabled = true;
        }
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets the window animation before the content view is created, together with the
        // title-less request.
        getDialog().getWindow().getAttributes().windowAnimations = R.anim.slient_bottom_train_activity;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing so integer math keeps precision: a 1920 px tall screen gives
        // 1920 * 5 / 6 = 1600 px.
        layoutParams.height = DisplayUtils.getScreenMetrics().heightPixels * 5 / 6;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
