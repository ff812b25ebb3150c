/*
 * Drives CaptureActivity and its preview screen from a bare FragmentActivity caller, and also the
 * PhotoPickerDialog that offers camera or album. A picture is taken by clicking the capture button
 * and idling the main looper. Results are read from each screen's shadow. The preview returns its
 * path list, which the test feeds back into the camera screen with receiveResult, as the system
 * would. The camera permission is granted in setUp so no permission prompt gets in the way of the
 * clicks.
 */
package cn.velmeria.hospital.doctor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.common.PhotoPickerDialog;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.PhotoPickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import rooms.RoomRun;

/**
 * Pictures taken with the app's camera screen, looked through and handed back, and the
 * shared camera-or-album choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private AppRun run;
    private FragmentActivity caller;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A bare FragmentActivity stands in as the screen that starts the camera and receives its
        // results.
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    private Activity camera(boolean reupload, int maxNum) throws Exception {
        // maxNum caps how many pictures the camera screen accepts; the limit test sets it to 1.
        CaptureActivity.startForResult(caller, reupload, false, maxNum, 7);
        return run.next(caller);
    }

    /** Takes a picture, and waits while the camera comes back for the next one. */
    private static void shoot(Activity camera) throws Exception {
        AppRun.click(camera, R.id.activity_capture_capture_ib);
        // One second of main-looper time lets the capture complete and the camera get ready for
        // the next click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static List<String> paths(ShadowActivity screen) {
        return screen.getResultIntent().getStringArrayListExtra("extra_data_key_paths");
    }

    @Test
    public void picturesTakenAreLookedThroughAndHandedBack() throws Exception {
        Activity camera = camera(false, 9);
        shoot(camera);
        shoot(camera);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.activity_capture_photo_iv).getVisibility());

        AppRun.click(camera, R.id.activity_capture_photo_iv);
        Activity preview = run.next(camera);
        assertEquals(CapturePreviewActivity.class, preview.getClass());
        // 1/2 means the preview opens at the first of the two pictures taken.
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("1/2"));
        AppRun.click(preview, R.id.act_capture_preview_upload_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<String> taken = shadowOf(preview).getResultIntent().getStringArrayListExtra("extra_data_key_paths");
        assertEquals(2, taken.size());
        assertTrue(new File(taken.get(0)).exists());

        // The preview's result is handed back by hand, because Robolectric does not deliver
        // results between activities. The camera screen then finishes with the same list.
        shadowOf(camera).receiveResult(new Intent(camera, CapturePreviewActivity.class), Activity.RESULT_OK,
                shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(taken, paths(shadowOf(camera)));
    }

    @Test
    public void deletingThePictureShownKeepsTheOthers() throws Exception {
        Activity camera = camera(false, 9);
        shoot(camera);
        shoot(camera);
        // The delete button acts on the picture currently shown, so two taken minus one deleted
        // leaves one path in the result.
        AppRun.click(camera, R.id.activity_capture_photo_delete_ib);
        AppRun.click(camera, R.id.activity_capture_upload_tv);

        assertEquals(1, paths(shadowOf(camera)).size());
    }

    @Test
    public void beyondTheLimitNoPictureIsTakenAndThoseTakenCanBeUploaded() throws Exception {
        Activity camera = camera(false, 1);
        shoot(camera);
        // With maxNum 1 the second shot is refused and a tip dialog, formatted with the limit,
        // appears. Its upload button returns the one picture already taken.
        shoot(camera);

        android.app.Dialog tip = AppRun.latestDialog();
        assertTrue(Screens.texts(tip.getWindow().getDecorView()).contains(camera.getString(R.string.upload_capture_photo_max_num_tips, 1)));
        AppRun.click(tip.getWindow().getDecorView(), camera.getString(R.string.user_upload_data));
        assertEquals(1, paths(shadowOf(camera)).size());
    }

    @Test
    public void theSharedChoiceTakesAPhotoIntoTheGivenFileOrOpensTheAlbum() throws Exception {
        String photo = new File(caller.getCacheDir(), "take.jpg").getPath();
        new PhotoPickerDialog().setActivity(caller).setPhotoPath(photo).setCameraRequestCode(11)
                .setAlbumRequestCode(12).setMaxCount(9).setOffset(3).show();
        // The camera option starts the system capture intent for result, with request code 11 and
        // the given file as EXTRA_OUTPUT.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_photograph_photograph));
        ShadowActivity.IntentForResult shot = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(11, shot.requestCode);
        assertTrue(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("take.jpg"));

        new PhotoPickerDialog().setActivity(caller).setPhotoPath(photo).setCameraRequestCode(11)
                .setAlbumRequestCode(12).setMaxCount(9).setOffset(3).show();
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_photograph_album));
        ShadowActivity.IntentForResult album = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(12, album.requestCode);
        // The album gets the room left: maxCount 9 minus offset 3 gives 6.
        assertEquals(6, album.intent.getIntExtra("extra_data_key_max_count", 0));
    }
}
