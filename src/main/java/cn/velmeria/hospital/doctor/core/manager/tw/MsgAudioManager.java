/*
 * Plays message audio with an AMR player and switches its output between speaker and earpiece
 * while it plays. play records the context, path and bubble, then either plays an existing local
 * file or downloads it first on the network executor. playAudio registers a proximity-sensor
 * listener, a headset-plug receiver and a phone-state listener, then starts the player on the
 * voice-call stream. Player stop and error callbacks and the incoming-call listener lead to
 * listenerStop, which notifies the play listener and releases the wake lock, sensor listener,
 * phone listener and receiver. The sensor manager, sensor listener, wake lock and receiver fields
 * are static, so every instance shares them.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.ui.tw.common.util.FileDownloader;
import cn.velmeria.hospital.doctor.ui.tw.msg.bubble.AudioBubble;

import com.calrovio.PPAmrPlayer;

import java.io.File;

/**
 * Message-audio playback helper.
 * <p>
 * Downloads the audio if needed and plays it; a proximity sensor switches between
 * speaker and earpiece (turning the screen off when near), headset plugging routes
 * audio away from the speaker, and an incoming phone call stops playback.
 */
public class MsgAudioManager {
    private static final String TAG = "MsgAudioManager";
    public OnAudioPlayListener listener;
    public String dataSource;
    public AudioBubble curBubble;

    PPAmrPlayer ppAmrPlayer = new PPAmrPlayer();
    private Context mContext;
    private AudioManager audioManager;
    private MyPhoneStateService mPhoneStateService = new MyPhoneStateService();
    /**
     * Runs on an incoming call: if audio is playing, it stops the player and then runs the same
     * teardown as a normal player stop.
     */
    private MyPhoneStateService.OnPhoneStateListener mPhoneStateListener = () -> {
        if (isPlaying()) {
            stop();
            listenerStop();
        }
    };

    public MsgAudioManager() {
        // onStart registers the sensor listener again, which is harmless because registration
        // first removes any earlier listener; stop and error both lead to full teardown.
        PPAmrPlayer.OnStateListener stateListener = new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String dataSource) {
                registerProximitySensorListener();
            }

            @Override
            public void onStop(String dataSource) {
                listenerStop();
            }

            @Override
            public void onError(String dataSource) {
                listenerStop();
            }
        };
        ppAmrPlayer.setOnStateListener(stateListener);
    }

    private static SensorManager sensorManager;
    private static SensorEventListener eventListener;
    private static Sensor sensor;
    private static PowerManager powerManager;
    private static PowerManager.WakeLock wakeLock;
    private boolean isEarphone; // whether the proximity sensor has switched playback to the earpiece

    private void registerHeadsetPlugReceiver() {
        // Because the receiver field is static, a receiver registered by any instance blocks a
        // second registration until listenerStop or stop clears the field.
        if (headsetPlugReceiver == null) {
            headsetPlugReceiver = new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            mContext.registerReceiver(headsetPlugReceiver, filter);
            isUnregister = false;
        }
    }

    private static HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * Set after unregistering so that stop and listenerStop, which can both run for one playback,
     * do not unregister the same receiver twice.
     */
    private boolean isUnregister = false;

    /**
     * Needs the public listener to be set by the caller and audioManager to be set by
     * registerProximitySensorListener; otherwise these calls dereference null.
     */
    private void listenerStop() {
        listener.onAudioStop(curBubble, dataSource);

        ppAmrPlayer.setDataSource("");

        if (wakeLock != null && wakeLock.isHeld()) {
            // setScreenOff acquires the lock on every near reading, so reference counting is
            // turned off to let one release free it however many times it was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (sensorManager != null && eventListener != null) {
            sensorManager.unregisterListener(eventListener, sensor);
            eventListener = null;
        }
        // Leaves the speaker on, the state playAudio also sets before the next start.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }
        mPhoneStateService.setStateListerNone();
        if (headsetPlugReceiver != null && !isUnregister) {
            mContext.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
            isUnregister = true;
        }
    }

    /**
     * The URL comes from AppConfig using fileName and sendId; only a SUCCESSFUL download result
     * reports true, and any other result reports false, with the path passed either way.
     */
    public void getAudioFromWeb(final String fileName, final String localPath, int sendId, final OnAudioListener listener) {
        FileDownloader audioDownloader = new FileDownloader(localPath, AppConfig.getMsgAudioUrl(fileName, sendId), new FileDownloader.DownloadListener() {
            @Override
            public void onProgressChange(String url, int size, int progress) {

            }

            @Override
            public void onDownloadFinish(String localPath, FileDownloader.DownloadResult result) {
                if (result == FileDownloader.DownloadResult.SUCCESSFUL) {
                    listener.onAudioResult(true, localPath);
                } else {
                    listener.onAudioResult(false, localPath);
                }
            }
        });
        AppExecutors.getInstance().getNetworkExecutor().execute(audioDownloader);
    }


    public boolean isPlaying() {
        return ppAmrPlayer.isPlaying();
    }

    public void play(Context context, AudioBubble audio, final String fileName, final String localPath, int sendId, final OnAudioListener listener) {
        mContext = context;
        dataSource = localPath;
        curBubble = audio;
        File file = new File(localPath);
        // A file must be longer than 6 bytes to count as playable; for example, a missing or
        // 0-byte leftover file is downloaded again. In this branch the OnAudioListener is never
        // called.
        if (file.exists() && file.length() > 6) {
            playAudio(localPath);
        } else {
            // After a download the caller's listener is told the result whether or not it
            // succeeded, and playback starts first when it did.
            getAudioFromWeb(fileName, localPath, sendId, (isSuccess, localPath1) -> {
                if (isSuccess) {
                    playAudio(localPath1);
                }
                listener.onAudioResult(isSuccess, localPath1);
            });
        }
    }

    private void playAudio(String localPath) {
        registerProximitySensorListener();
        registerHeadsetPlugReceiver();
        mPhoneStateService.setStateLister(mContext, mPhoneStateListener);

        // Stops any clip already playing so the player can switch to the new source.
        if (ppAmrPlayer.isPlaying()) {
            ppAmrPlayer.stop();
        }

        ppAmrPlayer.setDataSource(localPath);
        // Uses the voice-call stream, whose output AudioManager's speakerphone setting moves
        // between loudspeaker and earpiece.
        ppAmrPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

        audioManager.setSpeakerphoneOn(true);
        ppAmrPlayer.start();
    }

    /**
     * Only removes the headset receiver and stops the player; the rest of the teardown is in
     * listenerStop, reached through the player's onStop or onError callbacks or the phone-state
     * listener.
     */
    public void stop() {
        if (ppAmrPlayer.isPlaying()) {
            if (headsetPlugReceiver != null && !isUnregister) {
                mContext.unregisterReceiver(headsetPlugReceiver);
                headsetPlugReceiver = null;
                isUnregister = true;
            }
            ppAmrPlayer.stop();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void registerProximitySensorListener() {
        // This is the only place audioManager is assigned, so isHeadphonesPlugged returns false
        // and listenerStop fails until this has run.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Removes the previous listener so that calls from both playAudio and the onStart callback
        // leave only one listener registered.
        if (eventListener != null) {
            sensorManager.unregisterListener(eventListener, sensor);
        }

        if (isHeadphonesPlugged()) {
            audioManager.setSpeakerphoneOn(false);
        }
        eventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Wired headphones take priority: output stays off the speaker and the proximity
                // reading is ignored.
                if (isHeadphonesPlugged()) {
                    audioManager.setSpeakerphoneOn(false);
                    return;
                }
                if (isPlaying()) {
                    // A reading at the sensor's maximum range means nothing is near, so the screen
                    // stays on and the speaker is used. For example, with a 5 cm range, 5 means
                    // far, while 0 turns the screen off and switches to the earpiece.
                    if (event.values[0] >= sensor.getMaximumRange()) {
                        setScreenOn();
                        if (!audioManager.isSpeakerphoneOn()) {
                            audioManager.setSpeakerphoneOn(true);
                        }
                    } else {
                        setScreenOff(mContext);
                        if (audioManager.isSpeakerphoneOn()) {
                            audioManager.setSpeakerphoneOn(false);
                        }
                    }
                } else {
                    // After playback has ended, the listener unregisters itself on its next
                    // reading and releases the wake lock.
                    sensorManager.unregisterListener(eventListener, sensor);
                    setScreenOn();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        sensorManager.registerListener(eventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 判断耳机是否插上
     */
    private boolean isHeadphonesPlugged() {
        if (audioManager == null) {
            return false;
        }
        // On API 23 and above the code scans all audio devices for wired headphones or a wired
        // headset; older versions use isWiredHeadsetOn. Bluetooth devices are not counted either
        // way.
        if (Build.VERSION.SDK_INT >= 23) {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                }
            }
        } else {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    @SuppressLint("Wakelock")
    private void setScreenOff(Context context) {
        this.isEarphone = true;
        // The lock is created once and reused until setScreenOn or listenerStop releases it and
        // clears the field.
        if (wakeLock == null) {
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    private void setScreenOn() {
        this.isEarphone = false;
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    public interface OnAudioListener {
        void onAudioResult(boolean success, String localAudioPath);
    }

    public interface OnAudioPlayListener {
        void onAudioStop(AudioBubble bubble, String localPath);
    }

    /**
     * 监听耳机插拔广播
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A state of 0 means unplugged and 1 means plugged; broadcasts without the extra are
            // ignored. On unplug, output follows isEarphone: earpiece if the sensor last reported
            // near, otherwise speaker.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {// 拔出耳机
                    if (isEarphone) {
                        audioManager.setSpeakerphoneOn(false);
                    } else {
                        audioManager.setSpeakerphoneOn(true);
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        }
    }
}
