package cn.velmeria.hospital.doctor.ui.consult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.ui.im.picktime.WheelView;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import launch.AppRun;
import launch.Screens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper of the consult area: the host's part before a login (the launcher starts the app
 * service, which opens the signalling client), the main screen's menus, list rows and toasts, and
 * the records of appointments and their patients.
 */
public final class ConsultRun {

    /** Doctor 1001 of {@link AppRun#login()}. */
    public static final int DOCTOR = 1001;

    private ConsultRun() {
    }

    /**
     * Each test has a new application and database, but the database helper is kept in a static
     * field; then the app service is started as the launcher does and doctor 1001 logs in.
     */
    public static AppRun login(AppRun run) throws Exception {
        Field instance = DoctorDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        run.server.answer("ppcp:setGKDomain", new JSONObject("{\"code\":0,\"result\":\"true\"}"));
        Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        AppRun.until(() -> !run.server.requests("ppcp:setGKDomain").isEmpty());
        return run.login();
    }

    /** Logs in and opens the main screen on a tab (0 home, 3 user centre). */
    public static MainActivity main(AppRun run, int tab) throws Exception {
        login(run);
        MainActivity main = run.open(MainActivity.class);
        if (tab != 0) {
            AppRun.clickChild(main.findViewById(R.id.act_main_tab_ctl), tab);
        }
        return main;
    }

    /** Waits for a text under the screen and clicks the list row (or menu item) that holds it. */
    public static void clickRow(Activity screen, String text) throws InterruptedException {
        clickRow(screen.getWindow().getDecorView(), text);
    }

    public static void clickRow(View root, String text) throws InterruptedException {
        AppRun.until(() -> Screens.withText(root, text) != null);
        View view = Screens.withText(root, text);
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView || parent instanceof AdapterView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        AppRun.click(view);
    }

    /** Waits until the text shows under the screen. */
    public static void waitFor(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        try {
            AppRun.until(() -> Screens.withText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.show(screen));
        }
    }

    public static boolean shows(Activity screen, String text) {
        return Screens.texts(screen.getWindow().getDecorView()).contains(text);
    }

    /**
     * What the screen shows, with the right-hand texts of the label rows ({@link IconViewHor}
     * draws them itself) after each label.
     */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof IconViewHor) {
            try {
                Field right = IconViewHor.class.getDeclaredField("rightText");
                right.setAccessible(true);
                Object text = right.get(view);
                if (text != null && !text.toString().isEmpty()) {
                    out.add(text.toString());
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
    }

    /** Waits until the screen shows the text (a right-hand label text included). */
    public static void waitForText(Activity screen, String text) throws InterruptedException {
        try {
            AppRun.until(() -> texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(screen));
        }
    }

    /**
     * Picks values on the wheels of the latest picker dialog, as a user scrolls them (positions
     * of each wheel, null keeps a wheel), and confirms.
     */
    public static void pick(Integer... positions) throws InterruptedException {
        Dialog picker = AppRun.latestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] != null) {
                wheels.get(i).setCurrentItem(positions[i]);
            }
        }
        AppRun.click(picker.getWindow().getDecorView(), "确定");
    }

    private static void wheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks a text of the newest showing dialog that holds it. */
    public static void clickDialog(String text) throws InterruptedException {
        AppRun.click(dialogWith(text).getWindow().getDecorView(), text);
    }

    /** The newest showing dialog that holds the text. */
    public static Dialog dialogWith(String text) throws InterruptedException {
        Dialog[] found = {null};
        try {
            AppRun.until(() -> {
                List<Dialog> dialogs = ShadowDialog.getShownDialogs();
                for (int i = dialogs.size() - 1; i >= 0; i--) {
                    Dialog dialog = dialogs.get(i);
                    if (dialog.isShowing() && Screens.withText(dialog.getWindow().getDecorView(), text) != null) {
                        found[0] = dialog;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        return found[0];
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if ((text == null || text.isEmpty()) && toast.getView() != null) {
            // the utility library's toasts carry their text in their own view
            List<String> texts = Screens.texts(toast.getView());
            text = texts.isEmpty() ? null : texts.get(0);
        }
        return text;
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    // ---- records ----

    /** An answer {"code":0,"data":[ids...],"is_finish":more,"symbol":symbol} of an id list. */
    public static JSONObject ids(int more, int symbol, int... ids) throws JSONException {
        JSONArray list = new JSONArray();
        for (int id : ids) {
            list.put(id);
        }
        return new JSONObject().put("code", 0).put("data", list).put("is_finish", more).put("symbol", symbol);
    }

    /** A schedule of the appointment lists (op 100177) on a day of this month, from..to. */
    public static JSONObject schedule(int id, String day, String from, String to) throws JSONException {
        return new JSONObject().put("scheduing_id", id).put("begin_dt", day + " " + from + ":00")
                .put("end_dt", day + " " + to + ":00");
    }

    /** "yyyy-MM-dd" of a day of the current month. */
    public static String day(int day) {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.CHINA, "%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day);
    }

    /**
     * A message the server sends to the doctor (the signalling event "onSendAction"), waited for
     * until the message manager has stored it.
     */
    public static void message(AppRun run, int type, String content, int appointmentId) throws Exception {
        JSONObject message = new JSONObject().put("_msgType", type).put("_msgContent", content).put("_senderID", 1002)
                .put("_appointmentID", appointmentId);
        run.server.pushPpcpEvent("onSendAction", 0, message.toString());
        int[] count = {0};
        MessageManager messages = AppApplication.getInstance().getManager(MessageManager.class);
        AppRun.until(() -> {
            messages.getAllMessage(DOCTOR, list -> count[0] = list.size());
            return count[0] > 0;
        });
    }

    /** An appointment (op 100131) of doctor 1001 as the consulted doctor. */
    public static JSONObject appointment(int id, int stat, int scheduingType, int serviceType) throws JSONException {
        JSONObject base = new JSONObject().put("appointment_id", id).put("user_id", 3001).put("doctor_user_id", DOCTOR)
                .put("attending_doctor_user_id", 1002).put("scheduing_id", 501).put("patient_desc", "请会诊").put("file_path", "").put("appointment_stat", stat)
                .put("serial_number", "1").put("predict_cure_dt", "2026-12-20 10:00:00").put("insert_dt", "2026-12-10 09:00:00");
        JSONObject ext = new JSONObject().put("service_type", serviceType).put("scheduing_type", scheduingType);
        JSONObject desc = new JSONObject().put("narrator", "患者本人").put("profile", "胸闷两周");
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("appointment", base)
                .put("appointment_extends", ext).put("apply_desc_info", desc));
    }

    /** The same appointment with doctor 1001 as the attending (first) doctor. */
    public static JSONObject attendedAppointment(int id, int stat) throws JSONException {
        JSONObject answer = appointment(id, stat, 1, 101001);
        answer.getJSONObject("data").getJSONObject("appointment").put("doctor_user_id", 1002)
                .put("attending_doctor_user_id", DOCTOR);
        return answer;
    }

    /** The appointment of a record as the screens hand it on (op 100131's data). */
    public static AppointmentInfo appointmentInfo(JSONObject answer) throws JSONException {
        return JsonHelper.toObject(answer.getJSONObject("data"), AppointmentInfo.class);
    }

    public static PatientInfo patientInfo(JSONObject answer) throws JSONException {
        return JsonHelper.toObject(answer.getJSONObject("data"), PatientInfo.class);
    }

    /** A photo file on the device, as the picker hands back its path. */
    public static String photo(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        java.nio.file.Files.write(file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        return file.getAbsolutePath();
    }

    /** The patient of an appointment (op 100149). */
    public static JSONObject patient(int appointmentId, String name) throws JSONException {
        JSONObject base = new JSONObject().put("appointment_id", appointmentId).put("real_name", name).put("gender", 1)
                .put("age", "45").put("phone_num", "13900000000").put("record_dt", "2026-12-01").put("first_cure_result", "高血压");
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("base_info", base));
    }
}
