/*
 * Records, uploads, plays back and sends a voice advice on the advice screen. The test first stops
 * after 1.5 s to get the too-short toast, then keeps talking past 3.2 s and stops. The single temp
 * file is then checked as an AMR upload with whole 32-byte frames that cover the counted time.
 * Playback has to push 320 PCM bytes per frame through the audio track and stop animating the
 * icon. The submitted advice carries the stored file name and the length in whole seconds. The
 * panel's Chronometer is the one clock that speak, the length label and the assertions all read.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import launch.AppRun;
import launch.Microphone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * A voice advice: recorded on the advice screen's voice panel, uploaded as an AMR file, played
 * back from its row and sent with the advice with the length the panel counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VoiceAdviceTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // The flag is set before the screen opens. The test then expects a dialog on open, which
        // it dismisses with "确定".
        AppPreference.setBooleanValue("key_is_first_give_advice", true);
        // The advice screen requests this on open. The test waits for that request before touching
        // the panel.
        run.answer("op:100138", new JSONObject());
        Microphone.on();
        // The microphone is on and RECORD_AUDIO is granted up front, so starting a recording does
        // not stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aRecordedVoiceIsUploadedPlayedAndSent() throws Exception {
        // Both the upload step and the final submit are answered with a null body.
        run.answer("op:3025", null).answer("op:100151", null);
        ConsultRun.login(run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveAdviceActivity.class)
                .putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, ConsultRun.appointmentInfo(ConsultRun.appointment(742, 10, 2, 101002)))
                .putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, ConsultRun.patientInfo(ConsultRun.patient(742, "卫五")));
        Activity advice = run.open(GiveAdviceActivity.class, intent);
        ConsultRun.clickDialog("确定");
        AppRun.until(() -> !run.server.requests("op:100138").isEmpty());

        AppRun.click(advice, R.id.activity_give_advice_do_give_btn);
        AppRun.click(AppRun.latestDialog().findViewById(R.id.layout_give_advice_voice_advice_ivh));
        View record = advice.findViewById(R.id.fragment_voice_diagnosis_switch_ib);
        AppRun.click(record);
        ConsultRun.waitFor(advice, "正在录音…");
        Chronometer clock = advice.findViewById(R.id.fragment_voice_diagnosis_record_chronometer);
        // At 1500 ms the recording is stopped, which is below the panel's minimum, so only the
        // toast is expected.
        speak(clock, 1500);
        AppRun.click(record);
        assertEquals("录音时间太短", ConsultRun.toast());
        // Record is not pressed again here. The clock is driven on to 3200 ms, and the test waits
        // for exactly one temp file longer than the 6-byte header before stopping.
        speak(clock, 3200);
        File[] notes = new File(SdManager.getInstance().getTempPath()).listFiles();
        AppRun.until(() -> notes.length == 1 && notes[0].length() > 6);
        AppRun.click(record);
        // The length is read from the clock at the moment of stopping. It is not a fixed 3200,
        // since speak overshoots in 50 ms steps.
        long recordMs = SystemClock.elapsedRealtime() - clock.getBase();

        // Integer division gives whole seconds, so 3250 ms becomes 3, the figure the label must
        // show and audio_dt must carry.
        String length = ConsultUtil.formatSecond((int) recordMs / 1000);
        ConsultRun.waitFor(advice, length);
        assertEquals("amr", run.server.requests("op:3025").get(0).getString("ext"));
        String stored = run.server.uploads().get(0);
        byte[] voice = run.server.uploaded(stored);
        assertEquals("#!AMR\n", new String(voice, 0, 6, StandardCharsets.US_ASCII));
        // The file is the 6-byte header plus whole 32-byte frames. The next assertion fails on any
        // trailing partial frame.
        int frames = (voice.length - 6) / 32;
        assertEquals(6 + 32 * frames, voice.length);
        // Each frame covers 20 ms, with 100 ms of slack allowed. For recordMs = 3250 that means at
        // least 158 frames, since 158 × 20 = 3160 ≥ 3150.
        assertTrue(frames + " frames for " + recordMs + " ms", frames * 20 >= recordMs - 100);
        for (int i = 0; i < frames; i++) {
            // Every frame has to start with the 0x3C header byte, the one the other voice test
            // uses for its 32-byte frames.
            assertEquals(0x3C, voice[6 + 32 * i]);
        }

        AtomicLong played = new AtomicLong();
        // Counts every PCM byte written to any audio track during playback.
        ShadowAudioTrack.addAudioDataListener((track, audio, format) -> played.addAndGet(audio.length));
        View row = advice.findViewById(R.id.item_report_voice_layout_ll);
        ImageView icon = row.findViewById(R.id.item_report_voice_icon_iv);
        AppRun.click(row);
        // One frame decodes to 160 16-bit samples, which is 320 bytes. For 160 frames the track
        // must receive exactly 51200 bytes. The icon also has to stop being an animation, so
        // playback must have ended, not just started.
        AppRun.until(() -> played.get() == 320L * frames && !(icon.getDrawable() instanceof AnimationDrawable));

        AppRun.click(advice.getWindow().getDecorView(), "提交");
        AppRun.until(() -> !run.server.requests("op:100151").isEmpty());
        JSONObject sent = run.server.requests("op:100151").get(0).getJSONArray("diagnosis_info_list").getJSONObject(0);
        // The submit has to reference the name under which the file service stored the upload, not
        // the local temp file.
        assertEquals(stored, sent.getString("audio_src"));
        assertEquals((int) recordMs / 1000, sent.getInt("audio_dt"));
    }

    /** Talks into the microphone until the panel's clock has counted this long. */
    private static void speak(Chronometer clock, long ms) throws InterruptedException {
        // idleFor moves the main looper's clock, which elapsedRealtime and the Chronometer read,
        // on by 50 ms. The real 50 ms sleep lets work off the main looper keep pace. The loop ends
        // at the first step at or past ms, so for 3200 ms it runs 64 or more times.
        while (SystemClock.elapsedRealtime() - clock.getBase() < ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
