/*
 * Starts consult-related network requests and tells registered listeners about diagnosis
 * submissions that succeed. fetchStudents passes its callback straight to a StudentIdListRequest.
 * querySignItems wraps the caller's callback in its own callback. After the caller hears the
 * outcome, every SignResultListener added through addListener is notified, but only when the
 * status code is 0. The listener list is the only state these methods share, and init does
 * nothing.
 */
package app.consult;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.util.ArrayList;
import java.util.List;

import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import app.inquiry.StudentIdListRequest;
import app.inquiry.SubDiagnosisRequest;

public class ConsultManager extends BaseManager {

    private List<String> students = new ArrayList<>();
    private List<SignResultListener> listeners = new ArrayList<>();

    @Override
    public void init(AppApplication application) {
    }

    public void fetchStudents(RequestCallback<List<String>> callback) {
        new StudentIdListRequest(callback).start();
    }

    public void addListener(SignResultListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SignResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * The consultId is joined onto an empty string, so a null id is sent as the text "null". The
     * other arguments go to SubDiagnosisRequest unchanged.
     */
    public void querySignItems(final String consultId, final String diagnosis, String docId, String userId, final String desc, boolean flag, final RequestCallback<String> callback) {
        new SubDiagnosisRequest("" + consultId, diagnosis, docId, userId, desc, flag, new RequestCallback<String>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String data, ResponseStatus status) {
                // The caller gets the status with an empty string as data, and gets it before any
                // listener runs.
                callback.onSuccess("", status);
                if (status.getCode() == 0) {
                    for (SignResultListener listener : listeners) {
                        listener.onSignResult(consultId, diagnosis, desc);
                    }
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onError(status);
            }
        }).start();
    }

    public interface SignResultListener {

        void onSignResult(String consultId, String diagnosis, String desc);
    }
}
