package dcp;

import app.config.ServerConfig;

import java.net.InetAddress;

import ppcp.client.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGKDomainRequest implements ApiRequest {

    /**
     * Does a blocking DNS lookup, so the caller waits on the network.
     */
    private String resolveIp(String domain) {
        InetAddress addr = null;
        try {
            addr = InetAddress.getByName(domain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any resolution failure, the host name itself is sent in place of an address.
        return (addr == null) ? domain : addr.getHostAddress().toString();
    }

    @Override
    public String getParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The _gkPort value comes from getEntryPort.
            jsonObject.put("_gkPort", ServerConfig.getEntryPort());
            jsonObject.put("_gkDomain", resolveIp(ServerConfig.getEntryHost()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getFuncName() {
        return "setGKDomain";
    }
}
