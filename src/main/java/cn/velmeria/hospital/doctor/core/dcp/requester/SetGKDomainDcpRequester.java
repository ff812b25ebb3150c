/*
 * Builds the setGKDomain request from the configured server port and address. The address is
 * resolved to an IP string before it is sent as _gkDomain.
 */
package cn.velmeria.hospital.doctor.core.dcp.requester;

import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.dcp.BaseRequest;

import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGKDomainDcpRequester implements BaseRequest {

    @Override
    public String params() {
        JSONObject object = new JSONObject();
        try {
            object.put("_gkPort", AppConfig.getServerPort());
            // The lookup runs inside params, so each call may do a DNS query and block until it
            // returns.
            object.put("_gkDomain", getIP(AppConfig.getServerAddress()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * When given a literal IP address, the lookup returns that same address as text.
     */
    private String getIP(String hostName) {
        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On resolution failure the host name itself is sent as the domain instead of
        // throwing.
        if (ia == null) {
            return hostName;
        } else {
            return ia.getHostAddress().toString();
        }
    }

    @Override
    public String funcName() {
        return "setGKDomain";
    }
}
