package cn.velmeria.hospital.doctor.ui.tw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.tw.msg.MsgDetailActivity;
import cn.velmeria.utils.SpUtils;

import launch.AppRun;
import launch.Screens;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Test helper of the inquiry area: builds the IM messages the backend stand-in hands out (the
 * offline sync of doctor/msg/list, the socket frames) and the inquiry info of im/info.
 */
public final class TwRun {

    /** Doctor 1001 of {@link AppRun#login()}. */
    public static final int DOCTOR = 1001;

    private TwRun() {
    }

    /**
     * Starts the app's service as the system does once the user note was agreed (it opens the
     * signalling client), then logs doctor 1001 in.
     */
    public static void login(AppRun run) throws Exception {
        freshProcess();
        run.server.answer("ppcp:setGKDomain", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        AppRun.until(() -> !run.server.requests("ppcp:setGKDomain").isEmpty());
        run.login();
    }

    /**
     * Forgets what earlier tests of this JVM left in the static fields that a new process would
     * start without: the database helper (bound to an earlier application's database) and the
     * preference wrappers (holding an earlier application's preferences).
     */
    public static void freshProcess() throws Exception {
        Field instance = DoctorDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field preferences = SpUtils.class.getDeclaredField("instances");
        preferences.setAccessible(true);
        ((Map<?, ?>) preferences.get(null)).clear();
    }

    /**
     * Ends a run: the IM manager of this run's application stops following login events (the
     * event bus outlives the application of one test), then the stand-in stops.
     */
    public static void stop(AppRun run) {
        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        if (EventBus.getDefault().isRegistered(manager)) {
            EventBus.getDefault().unregister(manager);
        }
        run.stop();
    }

    /**
     * Logs in with these offline messages in doctor/msg/list, starts the IM manager as the home
     * page does and waits until the sync has stored them.
     */
    public static MsgManager loginWith(AppRun run, JSONObject... msgs) throws Exception {
        run.server.answer("path:doctor/msg/list", sync(run, msgs));
        login(run);
        MsgManager manager = AppApplication.getInstance().getManager(MsgManager.class);
        AppRun.until(() -> !run.server.requests("path:doctor/msg/list").isEmpty());
        int[] count = {-1};
        AppRun.until(() -> {
            manager.getMsgCache().getMsgSessions((code, sessions) -> count[0] = sessions.size());
            return count[0] > 0 || msgs.length == 0;
        });
        return manager;
    }

    /**
     * Opens the screen that one of the program's start methods opens from a screen before it (a
     * plain activity stands for that screen).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFrom(AppRun run, Consumer<Activity> starter) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        return (T) run.next(host);
    }

    /** Waits until the screen shows this text; on a timeout the error tells what it shows. */
    public static void waitFor(Activity screen, String text) throws InterruptedException {
        try {
            AppRun.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.show(screen));
        }
    }

    /**
     * Taps the text as a finger would: the first view from the text up to the root that handles
     * clicks gets it.
     */
    public static void tap(View root, String text) throws InterruptedException {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && view != root) {
            view = (View) view.getParent();
        }
        AppRun.click(view);
    }

    /**
     * Logs in, opens the main screen's user centre and taps one of its menus; returns the screen
     * the menu opened.
     */
    public static Activity fromUserCentre(AppRun run, String menu) throws Exception {
        login(run);
        Activity main = run.open(MainActivity.class);
        AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), 3);
        AppRun.until(() -> Screens.withText(main.getWindow().getDecorView(), menu) != null);
        tap(main.getWindow().getDecorView(), menu);
        return run.next(main);
    }

    /** Presses long on the row showing this text, as a finger held on it would. */
    public static void longPress(View root, String text) throws InterruptedException {
        row(root, text).performLongClick();
        AppRun.settle();
    }

    /** The chat row (the view that takes long presses) showing this text. */
    public static View row(View root, String text) {
        View view = Screens.withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (shadowOf(view).getOnLongClickListener() == null && view.getParent() instanceof View && view != root) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A message frame of the IM socket. */
    public static String frame(long msgId, int senderId, int msgType, JSONObject payload) throws JSONException {
        return new JSONObject().put("_msgID", msgId).put("_senderID", senderId).put("_msgType", msgType)
                .put("_sendDT", now()).put("_msgContent", payload.toString()).toString();
    }

    /**
     * The text of the latest toast, whether the app made it with a text or with a view (the
     * utility library's toasts).
     */
    public static String toast() throws InterruptedException {
        AppRun.settle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            List<String> texts = Screens.texts(toast.getView());
            text = texts.isEmpty() ? null : texts.get(0);
        }
        return text;
    }

    /** Lets this much time pass on the main looper (animations, delayed posts). */
    public static void pass(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppRun.settle();
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    public static void result(Activity caller, Activity finished) throws InterruptedException {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.settle();
    }

    /** The doctor of doctor/info, online. */
    public static JSONObject doctorInfo() throws JSONException {
        return new JSONObject().put("code", 0).put("doc_id", DOCTOR).put("doc_name", "张医生")
                .put("referral_only", 0).put("online_state", 1);
    }

    /** One offline message: sender, type, send time (seconds) and its payload. */
    public static JSONObject msg(long msgId, int senderId, int msgType, long sendDt, JSONObject payload) throws JSONException {
        return new JSONObject().put("msg_id", msgId).put("sender_id", senderId).put("msg_type", msgType)
                .put("send_dt", sendDt).put("msg_content", payload.toString());
    }

    /** The start message (101) of a text inquiry of patient {@code askUserId}. */
    public static JSONObject start(long msgId, String inquiryId, int askUserId, String patient, long sendDt) throws JSONException {
        JSONObject payload = new JSONObject().put("iid", inquiryId).put("aid", askUserId).put("did", DOCTOR)
                .put("pn", patient).put("pa", 30).put("ps", 0).put("pid", "501").put("pai", "北京")
                .put("cond", "头痛三天").put("pl", new JSONArray());
        return msg(msgId, askUserId, 101, sendDt, payload);
    }

    /** The start message (195) of a phone inquiry of patient {@code askUserId}. */
    public static JSONObject phoneStart(long msgId, String inquiryId, int askUserId, String patient, long sendDt) throws JSONException {
        JSONObject msg = start(msgId, inquiryId, askUserId, patient, sendDt).put("msg_type", 195);
        JSONObject payload = new JSONObject(msg.getString("msg_content")).put("pr", "50").put("pis", 0);
        return msg.put("msg_content", payload.toString());
    }

    /** A text message (1). */
    public static JSONObject text(long msgId, String inquiryId, int senderId, int receiverId, String text, long sendDt) throws JSONException {
        JSONObject payload = new JSONObject().put("iid", inquiryId).put("aid", senderId == DOCTOR ? receiverId : senderId)
                .put("ct", text);
        return msg(msgId, senderId, 1, sendDt, payload);
    }

    /** The answer of doctor/msg/list: these messages and the socket address. */
    public static JSONObject sync(AppRun run, JSONObject... msgs) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject msg : msgs) {
            list.put(msg);
        }
        return new JSONObject().put("code", 0).put("list", list).put("web_socket_url", run.server.getWebSocketUrl());
    }

    /** The answer of im/info for an inquiry: its info travels as a JSON string. */
    public static JSONObject inquiry(String inquiryId, int askUserId, String patient, int state) throws JSONException {
        return inquiry(info(inquiryId, askUserId, patient, state));
    }

    public static JSONObject inquiry(JSONObject info) throws JSONException {
        return new JSONObject().put("code", 0).put("info", info.toString());
    }

    /** The info of a paid text inquiry in this state (1 under way). */
    public static JSONObject info(String inquiryId, int askUserId, String patient, int state) throws JSONException {
        return new JSONObject().put("inquiry_id", inquiryId).put("ask_user_id", askUserId)
                .put("doc_user_id", DOCTOR).put("patient_name", patient).put("patient_age", 30).put("patient_sex", 0)
                .put("patient_id", 501).put("inquiry_state", state).put("begin_dt", now() - 600)
                .put("inquiry_price", "20").put("msg_content", new JSONObject().put("iid", inquiryId)
                        .put("pn", patient).put("pb", "1994-05-01").put("cond", "头痛三天").toString());
    }

    /**
     * Logs in with the start message of this inquiry (patient 2001 李四) and opens its chat the way
     * the session list does; the records for the chat's own requests come from tw/chat.json.
     */
    public static MsgDetailActivity chat(AppRun run, JSONObject info, JSONObject... more) throws Exception {
        run.records("tw/chat.json");
        String inquiryId = info.getString("inquiry_id");
        run.server.answer("path:im/info", inquiry(info));
        JSONObject[] msgs = new JSONObject[more.length + 1];
        msgs[0] = start(11, inquiryId, 2001, "李四", now() - 300);
        System.arraycopy(more, 0, msgs, 1, more.length);
        loginWith(run, msgs);
        MsgDetailActivity chat = openFrom(run, c -> MsgDetailActivity.start(c, inquiryId));
        waitFor(chat, "头痛三天");
        return chat;
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
