/*
 * Callback that receives a new IM message as a BaseMessageInfo.
 */
package cn.velmeria.hospital.doctor.core.manager.message;

import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;

/**
 * im消息变化回调接口
 */
public interface MessageStateChangeListener {
    void onNewMessage(BaseMessageInfo baseMessageInfo);
}
