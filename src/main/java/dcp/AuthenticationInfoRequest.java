/*
 * Describes a getAuthenticationInfo call for ApiRequest whose parameter string is always the empty
 * JSON object "{}".
 */
package dcp;

import ppcp.client.ApiRequest;

import org.json.JSONObject;

public class AuthenticationInfoRequest implements ApiRequest {
    @Override
    public String getParams() {
        return new JSONObject().toString();
    }

    @Override
    public String getFuncName() {
        return "getAuthenticationInfo";
    }
}
