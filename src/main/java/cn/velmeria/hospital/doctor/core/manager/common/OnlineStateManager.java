package cn.velmeria.hospital.doctor.core.manager.common;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;

import dcp.QueryUserOnlineRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ppcp.client.PpcpManager;

/**
 * 用户在线状态查询
 * <p>
 * A query goes to the signalling server; its answer arrives as the event onQueryUserOnline with
 * {@code _queryUserID}, {@code _onlineState} (1 online, 2 away, other offline) and
 * {@code _imUseState}, and is handed to every listener waiting for that user.
 */
public class OnlineStateManager {

    private static final String TAG = "OnlineStateManager";

    private static volatile OnlineStateManager instance;

    private final Map<Integer, List<OnGetOnlineStateListener>> listeners = new HashMap<>();

    public interface OnGetOnlineStateListener {
        void onGetOnlineState(int onLine, int imUseState);
    }

    private OnlineStateManager() {
    }

    public static OnlineStateManager getInstance() {
        if (instance == null) {
            synchronized (OnlineStateManager.class) {
                if (instance == null) {
                    instance = new OnlineStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks for the online state of queryUserId on behalf of userId; the listener is called once,
     * on the thread the answer arrives on.
     */
    public void getOnlineState(final int userId, final int queryUserId, OnGetOnlineStateListener listener) {
        synchronized (listeners) {
            List<OnGetOnlineStateListener> waiting = listeners.get(queryUserId);
            if (waiting == null) {
                waiting = new ArrayList<>();
                listeners.put(queryUserId, waiting);
            }
            waiting.add(listener);
        }
        AppExecutors.getInstance().getNetworkExecutor().execute(
                () -> PpcpManager.getInstance().request(new QueryUserOnlineRequest(userId, queryUserId)));
    }

    /**
     * 在线状态查询结果
     */
    public void onQueryUserOnline(String data) {
        int queryUserId;
        int onLine;
        int imUseState;
        try {
            JSONObject json = new JSONObject(data);
            queryUserId = json.optInt("_queryUserID");
            onLine = json.optInt("_onlineState");
            imUseState = json.optInt("_imUseState");
        } catch (JSONException e) {
            Logger.logE(TAG, "onQueryUserOnline: " + e.getMessage());
            return;
        }
        List<OnGetOnlineStateListener> waiting;
        synchronized (listeners) {
            waiting = listeners.remove(queryUserId);
        }
        if (waiting == null) {
            return;
        }
        for (OnGetOnlineStateListener listener : waiting) {
            listener.onGetOnlineState(onLine, imUseState);
        }
    }
}
