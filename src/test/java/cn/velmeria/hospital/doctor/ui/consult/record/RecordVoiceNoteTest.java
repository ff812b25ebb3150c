/*
 * Checks voice notes on a patient record and on its report tab. Each note is a 150-frame AMR file
 * that the server returns from the file service. The length label must read 3 seconds, and the
 * file is downloaded once. A tap plays the note, with the icon animating until all 48000 PCM bytes
 * have passed through the audio track and the icon turns into the still high-voice drawable. The
 * listener in setUp collects the PCM and slows playback to device speed, so animation and
 * completion can be observed apart.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.consult.ConsultRun;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import launch.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The voice notes of a consult's record and of its report, downloaded from the file service: each
 * shows its length, and a tap plays it, the icon animating until the note has been heard to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class RecordVoiceNoteTest {

    /**
     * 150 frames of 20 ms are 3000 ms, hence the "3" label, and 150 × 320 = 48000 PCM bytes are
     * expected.
     */
    private static final int FRAMES = 150;
    /**
     * This fills every frame body. Each decoded 2-byte sample is expected to equal {0, CONTENT}.
     */
    private static final byte CONTENT = 0x21;

    private AppRun run;
    /**
     * The listener appends to this buffer and the assertion reads it. Both do so under the
     * buffer's own lock.
     */
    private final ByteArrayOutputStream heard = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        // the speaker takes 20 ms to play each 320 bytes (8 kHz, 16-bit mono), as a device's does
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (heard) {
                heard.write(data, 0, data.length);
            }
            try {
                // At 16 bytes per millisecond, each 320-byte write takes 20 ms, so 48000 bytes
                // take about 3 s.
                Thread.sleep(data.length / 16L);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that an interrupted playback thread can still
                // see it.
                Thread.currentThread().interrupt();
            }
        });
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void recordShowsTheVoiceNoteLengthAndPlaysItToItsEnd() throws Exception {
        JSONObject appointment = ConsultRun.appointment(731, 10, 2, 101002);
        // The record's note file name is set on the appointment. The note is then fetched from the
        // file path queued just below.
        appointment.getJSONObject("data").getJSONObject("appointment").put("file_path", "v731.amr");
        run.server.answer("op:100131", appointment);
        run.server.answer("op:100149", ConsultRun.patient(731, "孙八"));
        run.server.putFile("dfs/3004/0/v731.amr", amr(FRAMES));
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(731, false, false, false, false, 0);
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "孙八");
        ConsultRun.waitFor(screen, "3\"");
        // Showing the length must not cost more than one download of the file.
        assertEquals(1, run.server.requests("file:dfs/3004/0/v731.amr").size());

        ImageView icon = screen.findViewById(R.id.fragment_record_information_voice_readme_icon_iv);
        AppRun.click(screen, R.id.fragment_record_information_voice_readme_time_tv);
        assertPlaysToItsEnd(icon);
    }

    @Test
    public void reportShowsTheVoiceNoteLengthAndPlaysItToItsEnd() throws Exception {
        run.server.answer("op:100131", ConsultRun.appointment(733, 12, 2, 101002));
        run.server.answer("op:100149", ConsultRun.patient(733, "周九"));
        JSONObject voice = new JSONObject().put("appointment_id", 733).put("file_type", 1)
                .put("diagnosis_picture", "r733.amr").put("audio_time", 3).put("insert_dt", "2026-12-12 10:00:00");
        // The report's voice entry has file_type 1 and audio_time 3. Its label uses "″", unlike
        // the record's "\"".
        run.answer("op:100138", new JSONObject().put("diagnosis_file", new JSONArray().put(voice)));
        run.server.putFile("dfs/3004/0/r733.amr", amr(FRAMES));
        MainActivity main = ConsultRun.main(run, 0);
        main.getNavigator().startPatientInformationActivity(733, false, false, false, false, 0);
        Activity screen = run.next(main);
        ConsultRun.waitFor(screen, "周九");
        ConsultRun.waitFor(screen, "733");

        AppRun.click(screen, R.id.activity_patient_information_tab_report_rb);
        ConsultRun.waitFor(screen, "3″");
        assertEquals(733, run.server.requests("op:100138").get(0).getInt("appointment_id"));
        View row = screen.findViewById(R.id.item_report_voice_layout_ll);
        ImageView icon = row.findViewById(R.id.item_report_voice_icon_iv);
        AppRun.click(row);
        // The download count is checked only after the animation has started, so the download has
        // happened by then.
        AppRun.until(() -> icon.getDrawable() instanceof AnimationDrawable);
        assertEquals(1, run.server.requests("file:dfs/3004/0/r733.amr").size());
        assertPlaysToItsEnd(icon);
    }

    /** The icon animates while the note plays, and goes still once all of it has been heard. */
    private void assertPlaysToItsEnd(ImageView icon) throws InterruptedException {
        // Checked first, before any waiting, so a note that has already finished or never started
        // fails here.
        assertTrue("the icon does not animate while the note plays", icon.getDrawable() instanceof AnimationDrawable
                && ((AnimationDrawable) icon.getDrawable()).isRunning());
        try {
            // The end is recognized by the icon being replaced with the ic_voice_high drawable.
            AppRun.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_voice_high);
        } catch (AssertionError e) {
            // On a timeout, the failure reports how many of the 48000 bytes were heard.
            throw new AssertionError("the note did not play to its end: " + heard.size() + " of " + FRAMES * 320
                    + " bytes heard");
        }
        byte[] pcm;
        synchronized (heard) {
            pcm = heard.toByteArray();
        }
        // Exactly all the bytes have to be heard: no frame dropped or repeated.
        assertEquals(FRAMES * 320, pcm.length);
        byte[] sample = {0, CONTENT};
        // Steps over each 16-bit sample: 24000 samples for 150 frames.
        for (int i = 0; i < pcm.length; i += 2) {
            assertTrue("sample " + i / 2, Arrays.equals(sample, Arrays.copyOfRange(pcm, i, i + 2)));
        }
    }

    /** An AMR file of 12.2 kbit/s frames (header byte 0x3C, then 31 bytes), 20 ms each. */
    private static byte[] amr(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The file length is the 6-byte header plus 32 bytes per frame. For 150 frames that is
        // 4806 bytes.
        out.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        byte[] frame = new byte[32];
        Arrays.fill(frame, CONTENT);
        // Set after the fill, so only byte 0 differs from CONTENT.
        frame[0] = 0x3C;
        for (int i = 0; i < frames; i++) {
            out.writeBytes(frame);
        }
        return out.toByteArray();
    }
}
