/*
 * Builds the parameters of a setPesInfo call for ApiRequest from an IP value and a port fixed at
 * construction.
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPesInfoRequest implements ApiRequest {

    /**
     * The IP is held as a long and written as a JSON number, not as dotted text.
     */
    final long pesIp;
    final int pesPort;

    public SetPesInfoRequest(long pesIp, int pesPort) {
        this.pesIp = pesIp;
        this.pesPort = pesPort;
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_pesIP", pesIp);
            jsonObject.put("_pesPort", pesPort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "setPesInfo";
    }
}
