/*
 * Reports whether a Bluetooth or wired headset is connected. It queries the default Bluetooth
 * adapter and the AudioManager obtained from Utils.getContext.
 */
package cn.velmeria.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * 耳机设备帮助类
 */
public final class HeadsetUtils {

    /**
     * 蓝牙耳机是或否连接
     */
    public static boolean isBluetoothHeadsetConnected(){
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without a default adapter yields false, and only the connected state of the
        // headset profile counts.
        return mAdapter != null && mAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
    }

    /**
     * 有线耳机是或否连接
     */
    public static boolean isWiredHeadsetConnected(){
        AudioManager audioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        // From API 23 the full device list is scanned for a wired headset or wired headphones;
        // older versions use isWiredHeadsetOn instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo deviceInfo : audioDevices){
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES){
                    return true;
                }
            }
        }else {
            return audioManager.isWiredHeadsetOn();
        }
        // Reached only on API 23 and later, when the scan finds no wired device.
        return false;
    }

    /**
     * 扬声器是否开启，始终返回false
     */
    public static boolean isSpeakerEnabled(){
        return false;
    }
}
