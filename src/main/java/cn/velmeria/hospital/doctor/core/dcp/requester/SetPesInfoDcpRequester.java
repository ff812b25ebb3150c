/*
 * Builds the setPesInfo request, sending a server IP held as a long and a port as JSON numbers
 * under _pesIP and _pesPort.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPesInfoDcpRequester implements BaseRequest {
    /**
     * Package-private final fields, fixed at construction. The IP stays numeric and is not
     * formatted as dotted text here.
     */
    final long pesIp;
    final int pesPort;

    public SetPesInfoDcpRequester(long pesIp, int pesPort) {
        this.pesIp = pesIp;
        this.pesPort = pesPort;
    }

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_pesIP", pesIp);
            object.put("_pesPort", pesPort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public String funcName() {
        return "setPesInfo";
    }
}
