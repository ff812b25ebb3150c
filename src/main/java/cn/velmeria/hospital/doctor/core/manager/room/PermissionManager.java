/*
 * Checks whether the camera and the microphone can actually be used, by opening the camera and by
 * recording a short sample from the microphone. Each check does its device work on a background
 * task and passes a boolean to its callback through runOnUIThread. The test method chains the
 * camera check and then the microphone check, collects both results in a map keyed by the two
 * permission constants, and passes the map to one shared callback. The mIsTesting flag and the
 * mAllPermissionState field hold the state of the run in progress.
 */
package cn.velmeria.hospital.doctor.core.manager.room;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;

import cn.velmeria.doctorlibrary.util.UtilStatus;
import cn.velmeria.doctorlibrary.util.thread.AppAsyncTask;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import com.calrovio.MaxAmplitudeChangeListener;
import com.calrovio.MsgAudioRecord;

import java.io.File;
import java.util.HashMap;

/**
 * 权限管理类
 */
public class PermissionManager extends BaseManager {

    /**
     * 摄像头权限
     */
    public static String PERMISSION_CAMERA = "permission_camera";
    /**
     * 麦克风权限
     */
    public static String PERMISSION_MICROPHONE = "permission_microphone";

    /**
     * 单个权限状态回调接口
     */
    public interface OnPermissionState {
        /**
         * 权限状态
         *
         * @param isNormal 是否正常
         */
        void onState(boolean isNormal);
    }

    /**
     * 所有权限状态回调接口
     */
    public interface OnAllPermissionState {
        /**
         * 所有权限状态
         * @param permissionStates 权限表，key为权限名称，value为权限状态
         */
        void onAllState(HashMap<String, Boolean> permissionStates);
    }

    /**
     * Set only by onManagerCreate; testCamera reads its package manager, so onManagerCreate must
     * run before any camera check.
     */
    private AppApplication mApplication;

    /**
     * Receives the combined result of the current run of test; both test and setAllPermissionState
     * overwrite it.
     */
    private OnAllPermissionState mAllPermissionState;

    /**
     * True from the start of test until the microphone result arrives; while it is set, further
     * calls to test only replace the callback instead of starting a second run.
     */
    private boolean mIsTesting;

    @Override
    public void onManagerCreate(AppApplication application) {
        mApplication = application;
    }

    /**
     * 设置所有权限状态回调
     *
     * @param allPermissionState 权限状态回调
     */
    public void setAllPermissionState(OnAllPermissionState allPermissionState) {
        // Replacing the callback during a run redirects the pending result, and passing null makes
        // that run finish without reporting anything.
        mAllPermissionState = allPermissionState;
    }

    /**
     * 测试摄像头
     *
     * @param callback 摄像头权限状态回调
     */
    public void testCamera(final OnPermissionState callback) {
        AppAsyncTask<Boolean> task = new AppAsyncTask<Boolean>() {
            @Override
            protected void runOnBackground(AsyncResult<Boolean> asyncResult) {
                boolean isNormal;
                //camera硬件是否存在
                if (mApplication.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    try {
                        // Opening the camera is the actual check: an exception here, such as when
                        // another process holds the camera, leads to false.
                        Camera camera = Camera.open();
                        /*
                         * if open success then the camera is available,
                         * otherwise it is occupied by other process
                         */
                        if (camera != null) {
                            // The camera is released at once so that the check does not keep it
                            // from other users.
                            camera.release();
                        }
                        isNormal = true;
                    } catch (Exception ex) {
                        isNormal = false;
                        ex.printStackTrace();
                    }
                } else {
                    isNormal = false;
                }
                // The result is stored here and handed to the callback from runOnUIThread, so
                // callers receive it there rather than on the background thread.
                asyncResult.setData(isNormal);
            }

            @Override
            protected void runOnUIThread(AsyncResult<Boolean> asyncResult) {
                callback.onState(asyncResult.getData());
            }
        };
        task.execute();
    }

    /**
     * 检测麦克风
     *
     * @param callback 麦克风权限状态回调
     */
    public void testMicrophone(final OnPermissionState callback) {
        AppAsyncTask<Boolean> task = new AppAsyncTask<Boolean>() {
            @Override
            protected void runOnBackground(AsyncResult<Boolean> asyncResult) {
                boolean isNormal;
                MsgAudioRecord mRecord = new MsgAudioRecord(0);
                try {
                    mRecord.setListener(new MaxAmplitudeChangeListener() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onMaxAmplitudeChanged(int maxAmplitude) {

                        }
                    }, 80);
                    // A return value of 0 from start is the only case treated as a successful
                    // start; any other value gives false.
                    if (0 == mRecord.start(UtilStatus.getApplication().getCacheDir().getAbsolutePath() + File.separator, System.currentTimeMillis() + "")) {
                        if (mRecord.aRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            try {
                                // Waits 400 ms after recording begins before reading.
                                Thread.sleep(200 * 2);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            byte bytes[] = new byte[320];
                            mRecord.aRecord.read(bytes, 0, 320);
                            mRecord.aRecord.stop();
                            mRecord.cancle();
                            mRecord.release();
                            // Sums the 320 signed bytes, and the microphone counts as normal only
                            // if the sum is nonzero. A buffer of all zeros, as a silenced input
                            // would give, yields 0 and false. Bytes whose positive and negative
                            // values cancel out also yield false.
                            int count = 0;
                            for (int i = 0; i < 320; i++) {
                                count += bytes[i];
                            }
                            isNormal = count != 0;
                        } else {
                            isNormal = false;
                        }
                    } else {
                        isNormal = false;
                    }
                } catch (Exception ex) {
                    isNormal = false;
                    ex.printStackTrace();
                } finally {
                    // Covers the paths that leave the recorder running, such as an exception after
                    // start, so that it is cancelled and released before the result is stored.
                    if (mRecord != null && mRecord.isRecording()) {
                        mRecord.cancle();
                        mRecord.release();
                    }
                }
                asyncResult.setData(isNormal);
            }

            @Override
            protected void runOnUIThread(AsyncResult<Boolean> asyncResult) {
                callback.onState(asyncResult.getData());
            }
        };
        task.execute();
    }

    /**
     * 权限测试
     *
     * @param onAllPermissionState 全部权限状态回调
     */
    public void test(final OnAllPermissionState onAllPermissionState) {
        // A second call while a run is active only swaps in the newer callback, which then
        // receives the result of the run already in progress.
        if (mIsTesting) {
            mAllPermissionState = onAllPermissionState;
            return;
        }
        mIsTesting = true;
        mAllPermissionState = onAllPermissionState;

        // Shared by both nested callbacks; the camera entry is added first and the microphone
        // entry second.
        final HashMap<String, Boolean> permissionMap = new HashMap<>();

        // The microphone check starts only from the camera callback, so the two checks run one
        // after the other and never together.
        testCamera(new OnPermissionState() {
            @Override
            public void onState(boolean isNormal) {
                permissionMap.put(PERMISSION_CAMERA, isNormal);

                testMicrophone(new OnPermissionState() {
                    @Override
                    public void onState(boolean isNormal) {
                        // The flag is cleared before the null check, so a run whose callback was
                        // set to null still ends and allows a new test, but its map is not
                        // delivered.
                        mIsTesting = false;
                        if (mAllPermissionState != null) {
                            permissionMap.put(PERMISSION_MICROPHONE, isNormal);
                            mAllPermissionState.onAllState(permissionMap);
                            // The run is finished, so the callback is cleared and the next call to
                            // test starts a new check.
                            mAllPermissionState = null;
                        }
                    }
                });
            }
        });
    }
}
