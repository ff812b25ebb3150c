/*
 * Receives push-message events and the token a vendor push service reports.
 */
package cn.velmeria.hospital.doctor.push;

import android.content.Context;

public interface IMessageHandlerDeal {
    void dealWithPushMessage(Context context, int addId, String content,String pushFrom);
    void onToken(String brand, String token);
}
