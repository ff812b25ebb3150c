/*
 * Wraps a caller-built payload for the operateRoom request; params() returns the stored text
 * unchanged, so the caller must pass it already serialized, and a null stays null.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester.room;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

/**
 * 远程操作
 */
public class OperateRoomDcpRequester implements BaseRequest {
    private String params;

    public OperateRoomDcpRequester(String params) {
        this.params = params;
    }

    @Override
    public String params() {
        return params;
    }

    @Override
    public String funcName() {
        return "operateRoom";
    }
}
