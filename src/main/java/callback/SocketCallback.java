package callback;

import cn.velmeria.hospital.doctor.core.requests.tw.WSCallBack;

/**
 * Events of the IM socket; the same as {@link WSCallBack}.
 */
public interface SocketCallback extends WSCallBack {
}
