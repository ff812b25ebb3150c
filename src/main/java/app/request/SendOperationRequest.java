package app.request;

import ppcp.client.ApiRequest;

/**
 * 远程操作
 * The params are the operation message, already in JSON text.
 */
public class SendOperationRequest implements ApiRequest {
    private String params;

    public SendOperationRequest(String params) {
        this.params = params;
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public String getFuncName() {
        return "operateRoom";
    }
}
