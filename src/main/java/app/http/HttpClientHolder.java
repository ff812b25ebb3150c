package app.http;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.utils.SpUtils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import user.UserInfo;
import user.UserSession;

import java.util.Map;

import app.config.ServerConfig;

/**
 * Holds the one HTTP client every request shares, and the fields every request sends along.
 */
public final class HttpClientHolder {

    private static AsyncHttpClient client;

    private HttpClientHolder() {
    }

    /**
     * The shared client, built on first use. Each request runs in its own context over the shared
     * one: the connection a request puts in its context is then not read by a request running
     * at the same time after it was released.
     */
    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                            contentType, handler, context);
                }
            };
        }
        return client;
    }

    /**
     * Puts the fields that go with every request: the stored auth, the operation id and task id,
     * the client version and type, and the signed-in user (user_id, and sid when the id is not
     * 0). With nobody signed in, user_id and sid are left out.
     */
    public static void putCommonParams(Map<String, Object> params, int opType, String taskId) {
        params.put("c_auth", SpUtils.getDefault().getString("key_authentication_auth", ""));
        params.put("op_type", opType);
        params.put("task_id", taskId);
        params.put("c_ver", ServerConfig.VERSION_CODE);
        params.put("c_type", "1");
        params.put("user_type", "1");
        UserInfo userInfo = currentUser();
        if (userInfo != null) {
            params.put("user_id", userInfo.getUserId());
            if (userInfo.getUserId() != 0) {
                params.put("sid", userInfo.getSid());
            }
        }
        params.put("gender", "0");
        params.put("act_type", "1");
    }

    /**
     * Id of the signed-in user, 0 when nobody is signed in.
     */
    public static int currentUserId() {
        UserInfo userInfo = currentUser();
        return userInfo == null ? 0 : userInfo.getUserId();
    }

    private static UserInfo currentUser() {
        return AppApplication.getInstance().getManager(UserSession.class).getUserInfo();
    }
}
