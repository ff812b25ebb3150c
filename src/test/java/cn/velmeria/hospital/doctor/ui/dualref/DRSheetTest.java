/*
 * Drives the referral sheet screen through its receive and refuse popups and checks what op:101012
 * sends. Each test opens the sheet for order 501 of item 77, with the bottom buttons on or off.
 * The test object listens on the default EventBus for order-list update events and collects their
 * item ids. On the receive path one picture is picked and uploaded first, and its uploaded name
 * must come back as the material list.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;

import launch.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving or refusing a referral sheet, with the pictures picked on the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DRSheetTest {

    private AppRun run;
    /**
     * Holds the item ids of the update events received while registered. The receive test compares
     * it whole, so a second event would fail that test.
     */
    private final List<Integer> listsToUpdate = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        run = DrRun.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Sticky events stay on the default bus after unregistering, so one left here would reach
        // the next subscriber of this type in a later test.
        EventBus.getDefault().removeStickyEvent(DRUpdOrderListEvent.class);
        run.stop();
    }

    @Subscribe
    public void onOrderListToUpdate(DRUpdOrderListEvent event) {
        listsToUpdate.add(event.getItemId());
    }

    private DRSheetActivity openSheet(boolean unfinished) throws Exception {
        DRSheetExtraInfo info = new DRSheetExtraInfo();
        info.setItemId(77);
        info.setOrderId(501);
        info.setMedicalId(301);
        // True gives the unfinished order its receive and refuse bar; false leaves the bar hidden.
        info.setShowBottomOpt(unfinished);
        return run.open(DRSheetActivity.class, DrRun.screen(DRSheetActivity.class, info));
    }

    @Test
    public void receiveWithAPictureSendsItsFileName() throws Exception {
        run.server.answer("op:3004", new JSONObject().put("code", 0));
        run.answer("op:101012", null);
        DRSheetActivity sheet = openSheet(true);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.drsheet_bottom_cl).getVisibility());
        AppRun.click(sheet, R.id.drsheet_receive_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = popup.getContentView();
        // Cell 0 of the materials grid opens the photo dialog that pickPicture then works through.
        DrRun.clickCell((GridView) window.findViewById(R.id.win_drreceive_refuse_materials_sgv), 0, R.id.item_iv);
        DrRun.pickPicture(sheet);
        // Waits for the single upload, then settles so its result is handled before the opinion is
        // typed and sent.
        AppRun.until(() -> run.server.uploads().size() == 1);
        AppRun.settle();
        ((EditText) window.findViewById(R.id.win_drreceive_refuse_opinion_et)).setText("同意接收 ");
        // The opinion was typed with a trailing space, and the remark sent below is expected
        // without it.
        AppRun.click(window.findViewById(R.id.win_drreceive_refuse_receive_btn));
        AppRun.until(sheet::isFinishing);

        JSONObject sent = run.server.requests("op:101012").get(0);
        // Type 1 marks a receive; the refuse test expects 2.
        assertEquals(1, sent.getInt("type"));
        assertEquals(501, sent.getInt("order_id"));
        assertEquals("同意接收", sent.getString("record_remark"));
        // The material list must hold the name the upload server recorded, not the local file
        // path.
        assertEquals(run.server.uploads().get(0), sent.getString("material_list"));
        // Exactly one order-list update, for item 77, must be posted when the sheet is received.
        assertEquals(List.of(77), listsToUpdate);
    }

    @Test
    public void refuseSendsTheReason() throws Exception {
        run.answer("op:101012", null);
        DRSheetActivity sheet = openSheet(true);
        AppRun.click(sheet, R.id.drsheet_refuse_btn);
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The refuse popup hides the receive button, so only the refuse action can be taken from
        // it.
        assertEquals(View.GONE, window.findViewById(R.id.win_drreceive_refuse_receive_btn).getVisibility());
        ((EditText) window.findViewById(R.id.win_drreceive_refuse_reason_et)).setText("本院无床位");
        AppRun.click(window.findViewById(R.id.win_drreceive_refuse_btn));
        AppRun.until(sheet::isFinishing);

        JSONObject sent = run.server.requests("op:101012").get(0);
        assertEquals(2, sent.getInt("type"));
        assertEquals("本院无床位", sent.getString("record_remark"));
        // With no picture and no date picked, both fields must be sent as empty strings, because
        // getString throws on a missing key.
        assertEquals("", sent.getString("material_list"));
        assertEquals("", sent.getString("goto_dt"));
    }

    @Test
    public void aFinishedOrderOffersNoReceive() throws Exception {
        DRSheetActivity sheet = openSheet(false);
        AppRun.settle();
        // isShown is false when the view or any ancestor is not visible, so a hidden bottom bar is
        // enough for both checks.
        assertFalse(sheet.findViewById(R.id.drsheet_receive_btn).isShown());
        assertFalse(sheet.findViewById(R.id.drsheet_refuse_btn).isShown());
        assertTrue(run.server.requests("op:101012").isEmpty());
    }
}
