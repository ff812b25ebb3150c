/*
 * Supplies the rationale dialog for a PermissionX permission request. It shows a message and one
 * row for each requested permission that has a known label. onCreate inflates the layout, lets
 * ViewInjecter fill the annotated views, then builds the label table and the rows; the table must
 * exist before the rows are built. The overridden getters give PermissionX the two buttons and the
 * permission list passed to the constructor.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import com.blankj.utilcode.util.CollectionUtils;
import com.permissionx.guolindev.dialog.RationaleDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPermissionDialog extends RationaleDialog {

    @FindViewById(R.id.messageText)
    private TextView mMessageTv;
    /**
     * Used to get a LayoutInflater for the permission rows.
     */
    private Context context;
    private String message;

    @FindViewById(R.id.permissionsLayout)
    private LinearLayout permissionItemsLl;
    /**
     * Maps a permission name to its default row label. It is only filled in onCreate, so it is
     * null before then.
     */
    private Map<String, String> permissionMap;

    private List<String> permissions;
    /**
     * Optional caller text for chosen permissions; it may be null, and its entries replace the
     * default label.
     */
    private Map<String, String> permissionDescMap;

    @FindViewById(R.id.positiveBtn)
    private Button positiveBtn;

    @FindViewById(R.id.negativeBtn)
    private Button negativeBtn;

    /**
     * Keeps references to the given list and map as they are.
     */
    public CustomPermissionDialog(Context context, String message, List<String> permissions, Map<String, String> permissionDescMap) {
        super(context, R.style.custom_noActionbar_window_style);
        this.context = context;
        this.message = message;
        this.permissions = permissions;
        this.permissionDescMap = permissionDescMap;
    }

    /**
     * An empty list, by CollectionUtils.isEmpty, adds no rows. A permission with no key in
     * permissionMap is skipped, even when permissionDescMap has text for it. Each listed
     * permission gives its own row, so requesting both READ_CALENDAR and WRITE_CALENDAR shows two
     * rows with the same label.
     */
    private void buildPermissionsLayout() {
        if (CollectionUtils.isEmpty(permissions))
            return;

        LayoutInflater inflater = LayoutInflater.from(context);
        for (String p : permissions) {
            if (permissionMap.containsKey(p)) {
                // Each row is inflated without a parent, then added to the layout in the order of
                // the request list.
                TextView permissionTv = inflater.inflate(R.layout.item_custom_permission, null).findViewById(R.id.bodyItem);
                String per = permissionMap.get(p);
                // A caller-supplied description takes precedence over the default label
                if (permissionDescMap != null && permissionDescMap.containsKey(p)) {
                    per = permissionDescMap.get(p);
                }
                // For example, CAMERA with no caller text becomes "- " followed by its default
                // label.
                permissionTv.setText("- " + per);
                permissionItemsLl.addView(permissionTv);
            }
        }
    }

    /**
     * Keys are Android permission names, and several share a label. Only permissions listed here
     * can show up as rows.
     */
    private void initPermissionMap() {
        permissionMap = new HashMap<>();
        permissionMap.put("android.permission.READ_CALENDAR", "日历");
        permissionMap.put("android.permission.WRITE_CALENDAR", "日历");
        permissionMap.put("android.permission.READ_CALL_LOG", "通话记录");
        permissionMap.put("android.permission.WRITE_CALL_LOG", "通话记录");
        permissionMap.put("android.permission.PROCESS_OUTGOING_CALLS", "通话记录");
        permissionMap.put("android.permission.CAMERA", "摄像头");
        permissionMap.put("android.permission.READ_CONTACTS", "联系人");
        permissionMap.put("android.permission.WRITE_CONTACTS", "联系人");
        permissionMap.put("android.permission.GET_ACCOUNTS", "帐号列表");
        permissionMap.put("android.permission.ACCESS_FINE_LOCATION", "位置信息");
        permissionMap.put("android.permission.ACCESS_COARSE_LOCATION", "位置信息");
        permissionMap.put("android.permission.ACCESS_BACKGROUND_LOCATION", "位置信息");
        permissionMap.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionMap.put("android.permission.READ_PHONE_STATE", "设备状态");
        permissionMap.put("android.permission.READ_PHONE_NUMBERS", "电话号码");
        permissionMap.put("android.permission.CALL_PHONE", "拨打电话");
        permissionMap.put("android.permission.ANSWER_PHONE_CALLS", "来电应答");
        permissionMap.put("com.android.voicemail.permission.ADD_VOICEMAIL", "语言邮件");
        permissionMap.put("android.permission.USE_SIP", "SIP视频服务");
        permissionMap.put("android.permission.ACCEPT_HANDOVER", "通话");
        permissionMap.put("android.permission.BODY_SENSORS", "身体传感器");
        permissionMap.put("android.permission.ACTIVITY_RECOGNITION", "身体活动");
        permissionMap.put("android.permission.SEND_SMS", "短信:发送短信");
        permissionMap.put("android.permission.RECEIVE_SMS", "短信:接收短信");
        permissionMap.put("android.permission.READ_SMS", "短信:读取短信");
        permissionMap.put("android.permission.RECEIVE_WAP_PUSH", "短信:接收WAP PUSH信息");
        permissionMap.put("android.permission.RECEIVE_MMS", "短信:接收彩信");
        permissionMap.put("android.permission.READ_EXTERNAL_STORAGE", "存储空间:用于读取设备文件.");
        permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储空间:用于保存应用网络下载文件及本地临时文件.");
        permissionMap.put("android.permission.ACCESS_MEDIA_LOCATION", "存储空间:用于获取文件地理位置信息.");
    }

    /**
     * Returns the injected button, which is null until onCreate has run.
     */
    @Override
    public View getNegativeButton() {
        return negativeBtn;
    }

    /**
     * Returns the constructor's list unchanged, including permissions that got no row.
     */
    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    @Override
    public View getPositiveButton() {
        return positiveBtn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_permission_dialog);
        // Must come after setContentView, because the annotated views live in that layout; these
        // fields are assigned nowhere else in this class.
        ViewInjecter.inject(this);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The message is shown as given; the permission rows are added below it.
        mMessageTv.setText(message);

        // The order matters: buildPermissionsLayout reads permissionMap.
        initPermissionMap();
        buildPermissionsLayout();
    }

}
