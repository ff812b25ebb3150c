/*
 * Records one voice note for a consultation and reports the file path and duration to a listener.
 * A click in the default state starts a background thread that checks external storage and starts
 * MsgAudioRecord into the temp directory under a timestamp file name. On success the thread posts
 * back to the UI thread to enter the recording state, update the views and start the chronometer.
 * A second click after at least MIN_RECORD_TIME, or the chronometer reaching 05:00, calls
 * stopRecord and reports the result; destroying the view also calls stopRecord but reports
 * nothing. stopRecord marks the state stopped, stops the recorder and timer, and releases the wake
 * lock held while recording.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.manager.room.AudioAdapterManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.phoneplus.audioadapter.model.AudioConfig;

import com.calrovio.MaxAmplitudeChangeListener;
import com.calrovio.MsgAudioRecord;

/**
 * 语音诊断
 */
public class VoiceDiagnosisFragment extends BaseFragment {

    private final String TAG = VoiceDiagnosisFragment.class.getSimpleName();

    /**
     * In milliseconds. A stop click earlier than this after the chronometer base only shows a
     * toast, and recording continues.
     */
    private final int MIN_RECORD_TIME = 3000; // 最短录音时间

    @FindViewById(R.id.fragment_voice_diagnosis_state_type_iv)
    private ImageView mStateTypeIv;//类型图标
    @FindViewById(R.id.fragment_voice_diagnosis_title_tv)
    private TextView mTitleTv;//标题
    @FindViewById(R.id.fragment_voice_diagnosis_tip_tv)
    private TextView mTipTv;//提示语
    @FindViewById(R.id.fragment_voice_diagnosis_record_time_ll)
    private LinearLayout mRecordTimeLl;//计时器,录音时可见
    @FindViewById(R.id.fragment_voice_diagnosis_record_chronometer)
    private Chronometer mRecordChronometer;//计时器
    @FindViewById(R.id.fragment_voice_diagnosis_switch_ib)
    private ImageButton mSwitchBtn;
    @FindViewById(R.id.fragment_voice_diagnosis_record_state_tv)
    private TextView mRecordStateTv;

    private final int VOICE_STATE_DEFAULT = 0;
    private final int VOICE_STATE_RECORDING = 1;
    private final int VOICE_STATE_RECORD_STOP = 2;

    private MsgAudioRecord mMsgAudioRecord;// 录音实例

    private RecordThread mRecordThread;// 录制线程

    private PowerManager.WakeLock mWakeLock;// 使屏幕不锁定唤醒锁

    /**
     * Set by the record thread before starting, and cleared on the UI side if the start does not
     * succeed.
     */
    private String mRecordFilePath = "";// 录音文件路径

    private long mRecordStartMills = 0;

    /**
     * Elapsed time since the chronometer base, computed again on each stop.
     */
    private long mRecordMs = 0;

    /**
     * Only moves forward: to recording in the record thread's UI callback, and to stopped in
     * stopRecord. Nothing here sets it back to default, so clicks after a stop do nothing.
     */
    private int mCurrentState = VOICE_STATE_DEFAULT;// 当前状态

    private OnVoiceRecodeStateChangeListener mListener;

    public void setOnVoiceRecodeStateChangeListener(OnVoiceRecodeStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_diagnosis, container, false);

        ViewInjecter.inject(this, view);

        // Order matters: the wake lock and recorder must exist before the click and tick handlers
        // can use them.
        initData();
        initRecorder();
        addListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping here also releases the wake lock if held. It does not call the listener, so a
        // recording cut off by leaving the screen is not reported.
        super.onDestroyView();

        // 停止录音
        stopRecord();
        // 停止计时
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // A screen-bright lock keeps the screen on while recording; it is acquired in startRecord
        // and released in stopRecord.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DPA");
    }

    /**
     * 设置录音代理
     */
    private void initRecorder() {
        AudioConfig audioConfig = getManager(AudioAdapterManager.class).getAudioAdapter().getAudioConfig();
        // Uses the record source type from the current audio adapter's configuration.
        mMsgAudioRecord = new MsgAudioRecord(audioConfig.getRecordSourceType());
        mMsgAudioRecord.setListener(new MaxAmplitudeChangeListener() {
            @Override
            public void onPrepare() {
                // Nothing To Do
            }

            @Override
            public void onMaxAmplitudeChanged(int maxAmplitude) {
                AppHandlerProxy.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!mMsgAudioRecord.isRecording()) {
                            return;
                        }
                    }
                });
            }
        }, 80);
    }

    private void addListener() {
        mRecordChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The default chronometer format is MM:SS, so this matches when the elapsed time
                // reaches five minutes. It then reports the recording the same way a manual stop
                // does, and needs the listener to be set.
                if (chronometer.getText().equals("05:00")) {
                    //录制完毕
                    stopRecord();
                    mListener.onRecodeFinished(mRecordFilePath, mRecordMs);
                }
            }
        });
    }

    @OnClick({R.id.fragment_voice_diagnosis_switch_ib})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_voice_diagnosis_switch_ib:
                // Clicks in the stopped state fall through both branches and are ignored.
                if (mCurrentState == VOICE_STATE_DEFAULT) {
                    //开始录制
                    startRecord();
                } else if (mCurrentState == VOICE_STATE_RECORDING) {
                    //结束录制
                    mRecordMs = SystemClock.elapsedRealtime() - mRecordChronometer.getBase();
                    // Example: a base 2500 ms in the past gives mRecordMs of 2500, below 3000, so
                    // only a toast appears. At 3200 ms the recording stops and 3200 is reported.
                    if (mRecordMs < MIN_RECORD_TIME) {//时间太短，不能完成录制
                        showToast(R.string.consult_record_too_short);
                    } else {
                        stopRecord();
                        mListener.onRecodeFinished(mRecordFilePath, mRecordMs);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 权限获取提示
     */
    private void showPermissionDialog() {
        // Shown when starting the recorder throws; the confirm button opens the system settings
        // screen.
        new CommonDialog.Builder(getActivity())
                .setMessage(R.string.apply_appointment_permission_setting_tip)
                .setMessageGravity(Gravity.LEFT)
                .setNegativeButton(R.string.confirm, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Only one record thread runs at a time: a click while the previous thread is still alive
        // starts nothing new.
        if (mRecordThread == null || !mRecordThread.isAlive()) {
            mRecordThread = new RecordThread();
            mRecordThread.start();
        }
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // 录音时间
        mRecordMs = SystemClock.elapsedRealtime() - mRecordChronometer.getBase();

        // Set before stopping so that a pending UI callback from the record thread sees the
        // stopped state and stops the recorder instead of starting the timer.
        mCurrentState = VOICE_STATE_RECORD_STOP;

        if (mMsgAudioRecord.isRecording()) {
            mMsgAudioRecord.stop();
        }

        // The lock is released only once the recorder reports that it is no longer recording.
        if (!mMsgAudioRecord.isRecording() && mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // 停止计时
        stopTimer();
    }


    private void startTimer() {
        // The chronometer base is also the reference for mRecordMs in stopRecord and in the click
        // handler.
        mRecordStartMills = SystemClock.elapsedRealtime();
        mRecordChronometer.setBase(mRecordStartMills);
        mRecordChronometer.start();
    }

    private void stopTimer() {
        mRecordChronometer.stop();
    }

    private void changeView() {
        Logger.log(2, TAG + "->changeView()->mCurrentState:" + mCurrentState);
        if (mCurrentState == VOICE_STATE_RECORDING) {
            mStateTypeIv.setImageResource(R.drawable.ic_consult_voice_record_recording);
            mRecordTimeLl.setVisibility(View.VISIBLE);
            mTitleTv.setText(R.string.consult_recording);
            mTipTv.setText(R.string.consult_click_stop);
        }
    }

    public interface OnVoiceRecodeStateChangeListener {
        void onRecodeFinished(String filePath, long duration);
    }

    /**
     * Runs the recorder start off the UI thread and hands every view change back to it.
     */
    class RecordThread extends Thread {

        @Override
        public void run() {
            super.run();

            // Serialises concurrent runs that use the same recorder instance.
            synchronized (mMsgAudioRecord) {

                String fileName = "" + System.currentTimeMillis();
                // Starts at a nonzero value that stays nonzero when start throws, so the success
                // branch below is skipped.
                int ret = 10;
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.sdcard_unable);
                        }
                    });
                } else {

                    // Built from the same directory and name passed to start, so it names the file
                    // being written.
                    mRecordFilePath = SdManager.getInstance().getTempPath() + fileName;
                    try {
                        ret = mMsgAudioRecord.start(SdManager.getInstance().getTempPath(), fileName);

                    } catch (Exception e) {
                        e.printStackTrace();
                        //start抛出异常时，提示设置权限
                        AppHandlerProxy.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                showPermissionDialog();

                            }
                        });

                    }
                    // Success needs both a zero return and the underlying AudioRecord actually
                    // being in the recording state.
                    if (ret == 0
                            && mMsgAudioRecord.aRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {// 开始录音VOICE_STATE_RECORDING
                        AppHandlerProxy.runOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                // stopRecord may have run while the thread was starting, for
                                // example when the view was destroyed. In that case the recorder
                                // that just started is stopped, and the views and timer stay
                                // unchanged.
                                if (mCurrentState == VOICE_STATE_RECORD_STOP) {
                                    if (mMsgAudioRecord.isRecording()) {
                                        mMsgAudioRecord.stop();
                                    }
                                    return;
                                }
                                mCurrentState = VOICE_STATE_RECORDING;
                                changeView();
                                // 开始计时
                                startTimer();
                            }
                        });
                    } else {// 录音失败
                        AppHandlerProxy.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the path so that a failed start leaves no file name
                                // behind for the listener.
                                mRecordFilePath = "";
                            }
                        });
                    }
                }
            }

        }

    }


}
