/*
 * Plays AMR voice messages from a local file, downloading the file first when it is missing or too
 * small. During playback, a proximity sensor switches between speaker and earpiece and holds a
 * screen-off wake lock while something is near. A phone-ring listener stops playback when a call
 * comes in. The player's stop and error events both lead to stopAndRelease, which reports through
 * the public callback field and undoes the sensor, wake lock, speaker and ring-listening setup.
 * The wake lock and sensor fields are static, so they are shared by every instance. The last
 * registration overwrites them.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

import app.config.ServerConfig;
import app.executor.AppExecutors;
import app.transfer.FileDownloader;

import chat.bubble.AudioMessageBubble;

import cn.velmeria.utils.HeadsetUtils;

import com.calrovio.PPAmrPlayer;

import java.io.File;

public class VoicePlayer {

    PPAmrPlayer player;
    private MyPhoneStateService phoneStateService;
    private Context context;
    /**
     * Used by stopAndRelease without a null check, so it must be assigned before playback can stop
     * or fail.
     */
    public PlaybackCallback callback;
    public AudioMessageBubble message;
    public String filePath;

    public interface CompletionCallback{
        void onComplete(boolean successful, String savePath);
    }

    public VoicePlayer(){
        player = new PPAmrPlayer();
        phoneStateService = new MyPhoneStateService();
        PPAmrPlayer.OnStateListener stateListener = new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String dataSource) {
                // Calling registerProximitySensor again is harmless: it unregisters the previous
                // listener before adding a new one.
                registerProximitySensor();
            }

            @Override
            public void onStop(String dataSource) {
                stopAndRelease();
            }

            @Override
            public void onError(String dataSource) {
                stopAndRelease();
            }
        };
        player.setOnStateListener(stateListener);
    }

    private MyPhoneStateService.PhoneRingCallback ringListener = this::handleRinging;
    /**
     * Runs only if audio is playing: it stops the player, then releases everything.
     */
    private void handleRinging(){
        if(isPlaying()){
            stopPlayer();
            stopAndRelease();
        }
    }

    public void downloadAndPlay(String audioId, String savePath, int sizeType, CompletionCallback completion) {
        FileDownloader downloader = new FileDownloader(savePath,
                ServerConfig.getAmrDownloadUrl(audioId, sizeType),
                new FileDownloader.DownloadListener() {
                    @Override
                    public void onFinished(String path, FileDownloader.DownloadState downloadState) {
                        // Any download state other than SUCCESSFUL is reported as a failure, still
                        // passing the path.
                        if (downloadState == FileDownloader.DownloadState.SUCCESSFUL) {
                            completion.onComplete(true,path);
                        } else {
                            completion.onComplete(false,path);
                        }
                    }

                    @Override
                    public void onProgress(String path, int total, int current) {

                    }
                });
        AppExecutors.getInstance().getNetworkExecutor().execute(downloader);
    }

    private static PowerManager.WakeLock wakeLock;
    private static PowerManager powerManager;
    private static SensorManager sensorManager;
    private static Sensor proximitySensor;
    private static SensorEventListener proximityListener;
    private AudioManager audioManager;

    public boolean isPlaying() {
        return player.isPlaying();
    }
    public void stopPlayer() {
        if(player.isPlaying()){
            player.stop();
        }
    }
    public void play(Context context, AudioMessageBubble message, String audioId, String path, int sizeType, CompletionCallback completion) {
        this.context = context;
        filePath = path;
        this.message = message;

        File file = new File(path);
        // A file of 6 bytes or less is treated as missing, for example an empty 0-byte file left
        // at that path. It is downloaded again to the same path.
        if (file.exists() && file.length() > 6) {
            startPlayback(path);
        } else {
            downloadAndPlay(audioId, path, sizeType, (success, path1) -> notifyResult(completion, success,path1));
        }
    }

    private void notifyResult(CompletionCallback completion, boolean success,String savePath) {
        // Playback starts before the completion callback runs. On failure, only the callback is
        // called.
        if(success) startPlayback(savePath);
        completion.onComplete(success,savePath);
    }

    private void stopAndRelease() {
        callback.onPlaybackStopped(message,filePath);
        player.setDataSource("");
        if (wakeLock != null && wakeLock.isHeld()) {
            // Turning off reference counting lets a single release cancel every acquire made while
            // the sensor was covered.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (proximityListener != null) sensorManager.unregisterListener(proximityListener, proximitySensor);
        // The speaker is left on for the next playback. audioManager is set only by
        // registerProximitySensor, so this relies on that having run.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        phoneStateService.stopListening();
    }

    private void startPlayback(String savePath) {

        // context must already be set by play, because sensor registration reads system services
        // from it.
        registerProximitySensor();
        phoneStateService.startListening(context,ringListener);

        if(player.isPlaying()){
            player.stop();
        }
        player.setDataSource(savePath);
        // Using the voice-call stream lets the speakerphone setting switch output between the
        // loudspeaker and the earpiece.
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        audioManager.setSpeakerphoneOn(true);
        player.start();
    }

    private void registerProximitySensor() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if(proximityListener != null) sensorManager.unregisterListener(proximityListener, proximitySensor);
        // With a headset connected, output goes to the headset instead of the speaker.
        if (HeadsetUtils.isWiredHeadsetConnected() || HeadsetUtils.isBluetoothHeadsetConnected()){
            audioManager.setSpeakerphoneOn(false);
        }
        proximityListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (HeadsetUtils.isWiredHeadsetConnected() || HeadsetUtils.isBluetoothHeadsetConnected()){
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    if(isPlaying()){
                        // A reading at the sensor's maximum range counts as far. For example, with
                        // a 5.0 maximum, 5.0 means far: the wake lock is released and the speaker
                        // is used. A reading of 0.0 means near: the screen-off lock is taken and
                        // the earpiece is used.
                        if(event.values[0] >= proximitySensor.getMaximumRange()){
                            releaseWakeLock();
                            if (!audioManager.isSpeakerphoneOn()){
                                audioManager.setSpeakerphoneOn(true);
                            }
                        }else {
                            acquireWakeLock(context);
                            if (audioManager.isSpeakerphoneOn()) {
                                audioManager.setSpeakerphoneOn(false);
                            }
                        }
                    }else {
                        // Once playback has ended, the listener unregisters itself on its next
                        // event.
                        sensorManager.unregisterListener(proximityListener,proximitySensor);
                        releaseWakeLock();
                    }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(proximityListener,proximitySensor,SensorManager.SENSOR_DELAY_NORMAL);
    }

    @SuppressLint({"InvalidWakeLockTag", "WakelockTimeout"})
    private void acquireWakeLock(Context context){
        // The lock is created lazily and reused. acquire may run on every near reading, which is
        // why the release paths disable reference counting.
        if (wakeLock == null){
            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "MsgAudioManager"); //screen goes off while the proximity sensor is covered
        }
        wakeLock.acquire();
    }

    private void releaseWakeLock(){

        if (wakeLock != null){
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    public interface PlaybackCallback{
        void onPlaybackStopped(AudioMessageBubble message,String savePath);
    }
}
