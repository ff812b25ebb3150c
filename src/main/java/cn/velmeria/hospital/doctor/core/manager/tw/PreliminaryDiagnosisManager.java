/*
 * Sends preliminary-diagnosis requests: the label list, an inquiry's result, submitting a result,
 * and setting the classic-case flag. The label and result reads hand the caller's callback
 * straight to their requesters. Submitting and setting the classic-case flag answer the caller
 * first. Then, only on an OK code, they notify every listener registered in the matching list. The
 * lists are built in the constructor, and onManagerCreate has nothing to set up.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.diagnosis.GetDiagnosisLabelRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.diagnosis.GetDiagnosisResultRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.diagnosis.SetClassicCaseRequester;
import cn.velmeria.hospital.doctor.core.requests.tw.diagnosis.SubmitDiagnosisResultRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Msg : 初步诊断 manager
 */
public class PreliminaryDiagnosisManager extends BaseManager {

    /**
     * Told after each submission whose code is OK.
     */
    private List<OnSubmitDiagnosisListener> listeners;
    /**
     * Told after each classic-case change whose code is OK.
     */
    private List<OnChangeDiagnosisStateListener> changeDiagnosisStateListeners;

    public PreliminaryDiagnosisManager() {
        listeners = new ArrayList<>();
        changeDiagnosisStateListeners = new ArrayList<>();
    }

    @Override
    public void onManagerCreate(final AppApplication application) {

    }

    /**
     * The caller's callback goes straight to the requester, so it sees the server's result
     * unchanged.
     */
    public void getDiagnosisLabel(final OnResultCallback<List<String>> listener) {
        GetDiagnosisLabelRequester requester = new GetDiagnosisLabelRequester(listener);
        requester.doPost();
    }

    public void getDiagnosisResult(long inquiryId, final OnResultCallback<DiagnosisResult> listener) {
        // The id is sent as decimal text, e.g. 42 becomes "42".
        GetDiagnosisResultRequester requester = new GetDiagnosisResultRequester(inquiryId + "", listener);
        requester.doPost();
    }

    public void submitDiagnosisResult(final String inquiryId, final String diagnosis,
                                      String docId, String userId,
                                      String diseaseDesc, boolean isPush,
                                      final OnResultCallback<String> onHttpResponseListener) {
        SubmitDiagnosisResultRequester requester = new SubmitDiagnosisResultRequester(inquiryId + "", diagnosis,
                docId, userId, diseaseDesc, isPush, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                // The caller always gets "" as data and the raw result, even for a non-OK code, so
                // it must check the code. onHttpResponseListener must be non-null.
                onHttpResponseListener.onSuccess("", baseResult);
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    for (OnSubmitDiagnosisListener listener : listeners) {
                        // Listeners get the inquiry id, the diagnosis and the description as
                        // submitted, not values read back from the server.
                        listener.onSuccess(inquiryId, diagnosis, diseaseDesc);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                onHttpResponseListener.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        });
        requester.doPost();
    }

    /**
     * Builds a local result; asyncSetClassicCase uses it to report success with an empty message.
     */
    private BaseResult getBaseResult(int code, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setCode(code);
        baseResult.setMsg(msg);
        return baseResult;
    }

    public void addOnSubmitDiagnosisListener(OnSubmitDiagnosisListener onSubmitDiagnosisListener) {
        listeners.add(onSubmitDiagnosisListener);
    }

    public void removeOnSubmitDiagnosisListener(OnSubmitDiagnosisListener onSubmitDiagnosisListener) {
        listeners.remove(onSubmitDiagnosisListener);
    }

    public void addOnChangeDiagnosisStateListener(OnChangeDiagnosisStateListener onChangeDiagnosisStateListener) {
        changeDiagnosisStateListeners.add(onChangeDiagnosisStateListener);
    }

    public void removeOnChangeDiagnosisStateListener(OnChangeDiagnosisStateListener onChangeDiagnosisStateListener) {
        changeDiagnosisStateListeners.remove(onChangeDiagnosisStateListener);
    }

    public interface OnSubmitDiagnosisListener {
        void onSuccess(String id, String title, String desc);
    }

    public interface OnChangeDiagnosisStateListener {
        void onStateChanged(InquiryInfo diagnosisRecordInfo);
    }

    /**
     * opType is passed through unchanged. onHttpCodeListener may be null. Listeners receive the
     * same InquiryInfo object given here; this method does not change its state.
     */
    public void asyncSetClassicCase(final InquiryInfo diagnosisRecordInfo, int opType, final OnResultCallback<String> onHttpCodeListener) {
        SetClassicCaseRequester setClassicCaseRequester = new SetClassicCaseRequester(diagnosisRecordInfo.getInquiryId() + "", opType, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    if (onHttpCodeListener != null) {
                        // A fresh OK result replaces the server's, so any server message is
                        // dropped.
                        onHttpCodeListener.onSuccess(s, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
                    }
                    for (OnChangeDiagnosisStateListener listener : changeDiagnosisStateListeners) {
                        listener.onStateChanged(diagnosisRecordInfo);
                    }
                } else {
                    if (onHttpCodeListener != null) {
                        // A non-OK code reaches the caller as onSuccess with null data, but a
                        // transport failure goes to onFail.
                        onHttpCodeListener.onSuccess(null, baseResult);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (onHttpCodeListener != null) {
                    onHttpCodeListener.onFail(baseResult);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        setClassicCaseRequester.doPost();
    }
}
