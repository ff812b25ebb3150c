/*
 * Posts message content to the server with SendMessageRequester and passes each response to the
 * listener registered under the caller's task id. The SparseArray holds one listener for each
 * pending task id, so two sends with the same id cannot overlap.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import android.util.SparseArray;

import cn.velmeria.hospital.doctor.core.manager.tw.OnDataResultListener;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.inquiry.SendMessageRequester;

/**
 * 发送消息请求处理
 * */
public class MsgSenderHelper {
    /**
     * An entry exists from the start of a request until its response is handled.
     */
    private SparseArray<OnDataResultListener<Long>> listeners;

    public MsgSenderHelper() {
        listeners = new SparseArray<>();
    }

    /**
     * 发送消息
     * */
    public void sendMsg(final int taskId, int msgType, String inquiryId, String senderId, String msgContent,
                                                 OnDataResultListener<Long> onResultListener) {
        // A duplicate id gets -1 and 0 at once, and no request is made.
        if (isSending(taskId)) {
            onResultListener.onDataResult(-1, 0L);
            return;
        }

        listeners.put(taskId, onResultListener);
        new SendMessageRequester(inquiryId, senderId, msgType, msgContent, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String responseStr, BaseResult Base) {
                // If no listener is found, the response is dropped.
                OnDataResultListener<Long> onResultListener = listeners.get(taskId);
                if (onResultListener == null)
                    return;
                // The entry is removed before the callback, so the listener can send again under
                // the same id.
                listeners.remove(taskId);
                if (Base.getCode() == 0) {
                    // On code 0 the response body is parsed as a long message id; a non-numeric
                    // body throws NumberFormatException.
                    onResultListener.onDataResult(Base.getCode(), Long.parseLong(responseStr));
                } else{
                    onResultListener.onDataResult(Base.getCode(), 0L);
                }
            }
            @Override
            public void onFail(BaseResult Base) {
                // A failure passes its result code and 0 to the listener.
                OnDataResultListener<Long> onResultListener = listeners.get(taskId);
                onResultListener.onDataResult(Base.getCode(), 0L);
                listeners.remove(taskId);
            }
            @Override
            public void onFinish() {
            }
        }).doPost();
    }

    private boolean isSending(int taskId) {
        return listeners.indexOfKey(taskId) >= 0;
    }
}
