/*
 * Callback pair notified when a message session is added or removed.
 */
package app.consult;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;

public interface SessionListener {
    void onSessionAdded(MsgSessionInfo info);

    void onSessionRemoved(MsgSessionInfo info);

}
