/*
 * Simulates phone call states while a teaching room is open. Each state is set on the shadow
 * TelephonyManager and announced with a PHONE_STATE_CHANGED broadcast, then the looper is settled.
 * The recorded ppcp:operateRoom requests with operation 53 are read back for the phoneStatus each
 * one carried. The ppcp:setSeatState requests show the seat being changed and then given back.
 */
package cn.velmeria.hospital.doctor.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.velmeria.hospital.doctor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import launch.AppRun;
import launch.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rooms.RoomRun;

/**
 * A phone call during a video room: the room is told when it rings, is answered and
 * ends, and the seat is given back after the call.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallInRoomTest {

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = RoomRun.start();
    }

    @After
    public void tearDown() {
        RoomRun.stop(run);
    }

    /** The phone's call state changes, and the system tells the app's phone receiver. */
    private static void callState(int state) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        // The state is set before the broadcast, so the new value is already in place when the
        // receiver handles it.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppRun.settle();
    }

    /** The phone statuses the room was told, in order. */
    private List<Integer> phoneStatuses() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        for (JSONObject operation : run.server.requests("ppcp:operateRoom")) {
            // The filter keeps operateRoom calls whose _operation is 53. Their phoneStatus sits as
            // JSON text inside _reserved, so that text is parsed a second time.
            if (operation.getInt("_operation") == 53) {
                statuses.add(new JSONObject(operation.getString("_reserved")).getInt("phoneStatus"));
            }
        }
        return statuses;
    }

    @Test
    public void aCallDuringTheRoomIsToldToTheRoomAndTheSeatIsGivenBackAfterIt() throws Exception {
        Activity room = RoomRun.teachRoom(run, "rooms/teach.json");
        // Waits until the room shows the name from the recording, so the room has loaded before
        // any call begins.
        AppRun.until(() -> Screens.texts(room.getWindow().getDecorView()).contains("王主任"));

        callState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(RoomRun.toastShown(room.getString(R.string.video_room_phone_state_ringing)));
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        callState(TelephonyManager.CALL_STATE_IDLE);
        // Advancing the main looper three seconds lets work scheduled after the call ends run
        // before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Ringing, off-hook and idle were reported in that order, as 1, 2 and 3.
        assertEquals(List.of(1, 2, 3), phoneStatuses());
        List<JSONObject> seats = run.server.requests("ppcp:setSeatState");
        // Exactly two seat changes, type 1 and then type 2, the second being the seat given back
        // after the call.
        assertEquals(2, seats.size());
        assertEquals(1, seats.get(0).getInt("_seatType"));
        assertEquals(2, seats.get(1).getInt("_seatType"));
    }
}
