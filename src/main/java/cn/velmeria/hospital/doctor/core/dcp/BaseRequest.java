package cn.velmeria.hospital.doctor.core.dcp;

public interface BaseRequest {

    /* the params of request */
    String params();

    /**
     * Name of the native function that DCPClient.execute invokes with params().
     */
    String funcName();

}
