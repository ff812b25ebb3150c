/*
 * Runs as a pass-through screen for OPPO notification clicks. It copies the launching intent's
 * extras into a string map. When both the "action" and "actioncontent" extras are non-empty, it
 * hands the content to PushManager.dispatchMessage with type 0 and source "oppo". It then closes
 * itself in every case.
 */
package cn.velmeria.hospital.doctor.push.oppo;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.push.PushManager;

import java.util.HashMap;
import java.util.Set;

public class OppoPushMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取出消息的附加内容
        if (getIntent().getExtras() != null) {
            // 获取消息内容
            Bundle bundle = getIntent().getExtras();
            Set<String> keySet = bundle.keySet();
            HashMap<String, String> map = new HashMap<>();
            if (keySet != null) {
                for (String key : keySet) {
                    // Bundle.getString returns null for an extra that is not a String, so such
                    // extras end up as null map values and count as empty below.
                    String value = bundle.getString(key);
                    map.put(key, value);
                }
            }
            // 获取附加字段
            if (map.size() > 0) {
                String type = keySet.contains("action") ? map.get("action") : "";
                String content = keySet.contains("actioncontent") ? map.get("actioncontent") : "";

                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                    finish();
                } else {
                    PushManager.getInstance().dispatchMessage(this, 0, content, "oppo");
                }

            }
        }
        finish();
    }

}
