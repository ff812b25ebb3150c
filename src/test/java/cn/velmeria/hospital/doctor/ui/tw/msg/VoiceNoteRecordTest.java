package cn.velmeria.hospital.doctor.ui.tw.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.TwRun;

import com.calrovio.MsgAudioRecord;

import launch.AppRun;
import launch.Microphone;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import storage.StorageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The doctor holds the voice button of a text inquiry's chat, or of a phone inquiry's chat once
 * the call is under way, and sends a voice note.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VoiceNoteRecordTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        Microphone.on();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        run.server.answer("op:3015", new JSONObject().put("code", 0));
    }

    @After
    public void tearDown() {
        TwRun.stop(run);
    }

    /**
     * Switches the chat's input to voice, holds the voice button this long as a finger does, then
     * lifts it once the voice level shows.
     */
    private static void hold(Activity chat, long millis) throws InterruptedException {
        AppRun.click(chat, R.id.audio_btn);
        View button = chat.findViewById(R.id.audio_recorder_btn);
        assertTrue("voice button hidden", button.isShown() && button.getWidth() > 0);
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ImageView level = chat.findViewById(R.id.message_audio_pop_img);
        AppRun.until(() -> shadowOf(level.getDrawable()).getCreatedFromResId() == R.mipmap.ic_audio_voice_3);
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void heldVoiceButtonUploadsAndSendsTheNote() throws Exception {
        hold(TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1)), 1600);
        assertVoiceSent("3001", 2001);
    }

    @Test
    public void heldVoiceButtonOfAPhoneChatUploadsAndSendsTheNote() throws Exception {
        run.records("tw/chat.json").records("tw/phone.json");
        run.server.answer("path:im/info", TwRun.inquiry(TwRun.info("3101", 2002, "赵六", 1)));
        TwRun.loginWith(run, TwRun.phoneStart(31, "3101", 2002, "赵六", TwRun.now() - 300));
        PhoneMsgDetailActivity phone = TwRun.openFrom(run, c -> PhoneMsgDetailActivity.launch(c, "3101"));
        View input = phone.findViewById(R.id.message_input);
        AppRun.until(() -> input.isShown() && input.getTranslationY() == 0);
        hold(phone, 1600);
        assertVoiceSent("3101", 2002);
        View panel = phone.findViewById(R.id.message_audio_pop_panel);
        AppRun.until(() -> panel.getVisibility() == View.GONE);
    }

    /** The note went up as an AMR file and send/msg carried it to the patient with its length. */
    private void assertVoiceSent(String inquiry, int patient) throws Exception {
        AppRun.until(() -> !run.server.requests("path:send/msg").isEmpty());

        JSONObject upload = run.server.requests("op:3015").get(0);
        assertEquals(4, upload.getInt("buss_type"));
        assertEquals("amr", upload.getString("ext"));
        String stored = run.server.uploads().get(0);
        byte[] file = run.server.uploaded(stored);
        assertEquals("#!AMR\n", new String(Arrays.copyOf(file, 6), StandardCharsets.US_ASCII));
        assertEquals(0, (file.length - 6) % 32);
        int duration = (file.length - 6) / 32 * 20;

        JSONObject sent = run.server.requests("path:send/msg").get(0);
        assertEquals("10", sent.getString("msg_type"));
        assertEquals(inquiry, sent.getString("inquiry_id"));
        assertEquals(String.valueOf(TwRun.DOCTOR), sent.getString("sender_id"));
        JSONObject content = new JSONObject(sent.getString("msg_content"));
        assertEquals(patient, content.getInt("aid"));
        assertEquals(Long.parseLong(inquiry), content.getLong("iid"));
        assertEquals(stored, content.getString("p"));
        assertEquals(String.valueOf(Math.round(duration / 10f) / 100f), content.getString("vt"));
        double seconds = Double.parseDouble(content.getString("vt"));
        assertTrue("vt " + seconds, seconds >= 1 && seconds < 2);
    }

    @Test
    public void shortHoldShowsTheHintAndSendsNothing() throws Exception {
        MsgDetailActivity chat = TwRun.chat(run, TwRun.info("3001", 2001, "李四", 1));
        hold(chat, 500);
        String hint = chat.getString(R.string.msg_pop_audio_time_short);
        View root = chat.getWindow().getDecorView();
        AppRun.until(() -> Screens.texts(root).contains(hint));

        AppRun.settle();
        File[] notes = new File(StorageManager.getInstance().getAudioDir()).listFiles();
        assertEquals(1, notes.length);
        long recorded = (notes[0].length() - 6) / 32 * 20;
        assertTrue("recorded " + recorded + " ms", recorded > 0 && recorded < 1000);
        assertTrue(run.server.requests("op:3015").isEmpty());
        assertTrue(run.server.uploads().isEmpty());
        assertTrue(run.server.requests("path:send/msg").isEmpty());
    }

    /**
     * A voice note that could not start, here for want of storage, stops at once when the chat
     * stops it (as its one-minute limit does) instead of blocking the caller for good.
     */
    @Test
    public void aVoiceNoteThatCouldNotStartStopsAtOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MsgAudioRecord recorder = new MsgAudioRecord(1);
        assertEquals(MsgAudioRecord.DEVICE_NOSDCARD, recorder.start(StorageManager.getInstance().getAudioDir(), "1.amr"));
        Thread stop = new Thread(recorder::stop);
        stop.setDaemon(true);
        stop.start();
        stop.join(2000);
        assertFalse("stop() still waits", stop.isAlive());
    }
}
