/*
 * Forwards callbacks from the PpcpListener interface to a list of EventHandler interceptors. Each
 * onRecvData call is posted to the main-thread executor from AppExecutors, logged there, and then
 * handed to every registered interceptor in the order they were added.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import app.event.dispatch.EventHandler;

import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;

import cn.velmeria.utils.StringUtils;

import com.ppcp.manger.PpcpListener;

import java.util.ArrayList;
import java.util.List;

public class DcpListener implements PpcpListener {
    private final String TAG = DcpListener.class.getSimpleName();
    final List<EventHandler> interceptors = new ArrayList<>();

    /**
     * Returns this so several interceptors can be registered in one chained expression.
     */
    public DcpListener addInterceptor(EventHandler interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    @Override
    public void onRecvData(int result, String funcName, String json) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            // Events without a function name are dropped before logging or dispatch.
            if (StringUtils.isBlank(funcName)){
                return;
            }
            // Every event except onMemberSpeaking is logged twice, once under the tag_file tag and
            // once under the default tag.
            if (!StringUtils.contentEquals(funcName,"onMemberSpeaking")){
                Logger.I("tag_file", TAG + "->onRecvData()->result:" + result + ", funcName:" + funcName + ", json:" + json);
                Logger.I(TAG + "->onRecvData()->result:" + result + ", funcName:" + funcName + ", json:" + json);
            }
            for (EventHandler interceptor : interceptors) {
                interceptor.handleEvent(result, funcName, json);
            }
        });
    }
}
