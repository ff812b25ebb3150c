package cn.velmeria.hospital.doctor.core.manager.common;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import com.ppcp.manger.PpcpInterface;

import ppcp.client.PpcpManager;

/**
 * 信令客户端管理：给旧的房间管理器提供信令客户端接口
 */
public class DcpManager extends BaseManager {

    /**
     * The signalling client that {@link PpcpManager} opened; requests sent on it report through the
     * same listener.
     */
    public PpcpInterface getDcpInterface() {
        return PpcpManager.getInstance().getPpcpInterface();
    }
}
