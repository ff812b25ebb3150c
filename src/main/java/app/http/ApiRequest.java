package app.http;

import cn.velmeria.hospital.doctor.core.AppApplication;
import user.UserSession;

import app.config.ServerConfig;

/**
 * Operation request of the prescription service (ops 3010xx). Adds getCmd (operation id) to
 * the hook names of {@link CallbackRequest}.
 */
public abstract class ApiRequest<D> extends CallbackRequest<D> {

    public ApiRequest(RequestCallback<D> callback) {
        super(callback);
    }

    @Override
    protected String getBaseUrl() {
        return ServerConfig.getEpBase();
    }

    @Override
    int familyType() {
        return getCmd();
    }

    protected int getCmd() {
        return 0;
    }

    protected UserSession getUserInfoManager() {
        return AppApplication.getInstance().getManager(UserSession.class);
    }
}
