/*
 * Tracks sends in flight by local message id, so the same local id cannot have two requests
 * running through this registry at once. sendMessage records the caller's callback before starting
 * the request. The error or success handler removes the entry and hands the code to the callback.
 * The new message id is parsed from the response only when the code is 0.
 */
package app.message.send;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

import app.consult.DataCallback;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.request.SendMsgRequest;

/**
 * 消息发送登记处
 */

public class MessageSendRegistry {

    /**
     * 记录着正在发送的任务，key是本地消息id
     */
    private SparseArray<DataCallback<Long>> pendingCallbacks = new SparseArray<>();

    /**
     * indexOfKey returns a negative value when the key is absent, so any non-negative index means
     * a request for this id is still running.
     */
    private boolean isPending(int localId) {
        return pendingCallbacks.indexOfKey(localId) >= 0;
    }

    public void sendMessage(final int localId, @MsgInfo.MsgTypeMode int type, String iid, String did,
                            String msgJson, DataCallback<Long> callback) {
        if (isPending(localId)) {
            // A duplicate id gets code -1 and id 0 at once, and no second request is made.
            callback.onResult(-1, 0l);
            return;
        }
        // Registered before execute so the response handlers can find the callback by id.
        pendingCallbacks.put(localId, callback);
        SendMsgRequest request = new SendMsgRequest(iid, did, type, msgJson, new RequestCallback<String>() {
            @Override
            public void onError(ResponseStatus status) {
                pendingCallbacks.get(localId).onResult(status.getCode(), 0l);
                pendingCallbacks.remove(localId);
            }

            @Override
            public void onSuccess(String data, ResponseStatus status) {
                DataCallback<Long> callback = pendingCallbacks.get(localId);
                // The entry may already be gone, in which case the response is dropped.
                if (callback == null) {
                    return;
                }
                pendingCallbacks.remove(localId);
                if (status.getCode() == 0) {
                    // Only a code-0 response has its data parsed as the server message id; for
                    // example, data "12345" gives 12345.
                    callback.onResult(status.getCode(), Long.parseLong(data));
                } else {
                    callback.onResult(status.getCode(), 0l);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        request.execute();
    }
}
