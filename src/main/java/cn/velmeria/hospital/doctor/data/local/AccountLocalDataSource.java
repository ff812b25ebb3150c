/*
 * Implements the finance API for on-device data without storing anything: every request method
 * answers by calling onError with a null status before it returns, and none calls onSuccess or
 * onFinish. Callers therefore see each finance request fail synchronously on their own thread. The
 * two state getters return whatever LoadingStates.loadingStateIdle and loadingStateCancelled give
 * for this instance: idle for data and cancelled for refresh.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.FinanceApi;
import app.api.LoadingStates;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.CashListInfo;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.doctor.core.entity.user.PersonalDataInfo;

import api.ApiResponse;

import java.util.List;

/**
 * Has no fields, and no call changes any state, so the order and number of calls make no
 * difference.
 */
public class AccountLocalDataSource implements FinanceApi {
    /**
     * Failure is reported synchronously with a null ResponseStatus, so an onError handler that
     * reads the status must check it for null first.
     */
    @Override
    public void setPayPassword(String type, int accountId, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    /**
     * onFinish is not called here or in any other request of this class, so any end-of-request
     * handling, such as hiding a progress view, must also run from onError.
     */
    @Override
    public void submitWithdrawal(float amount, String pwd, int accountId, int method, int areaId, String feedType, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void transferFunds(int accountId, String mobile, String username, int bankId, String amount, RequestCallback<UserResultInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void queryBalance(String amount, int accountId, RequestCallback<Integer> callback) {
        callback.onError(null);
    }

    /**
     * Paged list requests like this one deliver no page at all, not an empty list, so pagination
     * code sees an error rather than the end of the data.
     */
    @Override
    public void listAccountFlow(int type, int lastId, int pageSize, RequestCallback<List<AccountFlowInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void checkAccount(String token, int sourceIp, RequestCallback<CheckAccountInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void updateBankCard(String price, String remark, int accountId, int method, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void verifyPayPassword(String oldNumber, String appVer, byte weightLadyCategory, RequestCallback<UserResultInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void submitRealName(String area, String info, String districtId, String newNumber, int type, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void listAccounts(int areaId, int cityId, int dealerId, int modeId, RequestCallback<List<AccountListInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void listAccountsByType(String token, RequestCallback<List<AccountListInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getWithdrawalRecord(int accountId, int accountType, int bankId, RequestCallback<WithdrawalRecordInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void modifyPhone(String filePath, int duration, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void listInquiries(int doctorId, int type, int lastId, RequestCallback<ApiResponse<InquiryListInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getCashList(int doctorId, RequestCallback<CashListInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void listPersonalData(int accountId, int cardId, RequestCallback<List<PersonalDataInfo>> callback) {
        callback.onError(null);
    }

    /**
     * Bank card pages fail the same way whatever page number is passed.
     */
    @Override
    public void listBankCards(int page, RequestCallback<List<BankCardInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getFinanceStatistic(int userId,int updateStamp,RequestCallback<FinanceStatisticInfo> callback){
        callback.onError(null);
    }

    @Override
    public void requestWithdrawalInfo(RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void bindBankCard(String info, byte type, String token, RequestCallback<UserResultInfo> callback) {
        callback.onError(null);
    }

    /**
     * Data state is whatever LoadingStates.loadingStateIdle returns for this source; nothing in
     * this class changes it.
     */
    @Override
    public ResponseStatus getDataState(){
        return LoadingStates.loadingStateIdle(this);
    }

    /**
     * Refresh state comes from LoadingStates.loadingStateCancelled and so differs from the idle
     * data state.
     */
    @Override
    public ResponseStatus getRefreshState(){
        return LoadingStates.loadingStateCancelled(this);
    }
}
