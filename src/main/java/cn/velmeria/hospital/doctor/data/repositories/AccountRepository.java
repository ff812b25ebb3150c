/*
 * Gives the app one shared FinanceApi for account, withdrawal, bank card and payment password
 * calls, and passes every call straight through to a single source fixed when the instance is
 * built. getInstance creates that instance lazily with double-checked locking. The first caller
 * constructs both a local and a remote data source, and later callers get the same object. No call
 * is changed, checked or cached on the way, so results come back through the caller's callback as
 * the source delivers them. The state getters answer from LoadingStates for this repository, not
 * from the source.
 */
package cn.velmeria.hospital.doctor.data.repositories;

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
import cn.velmeria.hospital.doctor.data.local.AccountLocalDataSource;
import cn.velmeria.hospital.doctor.data.remote.AccountRemoteDataSource;

import api.ApiResponse;

import java.util.List;

public class AccountRepository implements FinanceApi {
    /**
     * volatile makes the write in getInstance visible to other threads. Without it, the unlocked
     * null check could see a reference to an instance whose source field is not yet set.
     */
    private static volatile AccountRepository instance;
    /**
     * Set once in the constructor and never reassigned, and every forwarding method below goes
     * through it.
     */
    private FinanceApi source;

    /**
     * getInstance still constructs a local source and passes it in, but it is dropped here because
     * no field keeps a reference to it.
     */
    private AccountRepository(FinanceApi localSource, FinanceApi remoteSource) {
        // Only the remote source is used.
        this.source = remoteSource;
    }

    public static AccountRepository getInstance() {
        // The first check skips the lock on every call after the instance exists. The second
        // check, under the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AccountRepository.class) {
                if (instance == null) {
                    instance = new AccountRepository(new AccountLocalDataSource(), new AccountRemoteDataSource());
                }
            }
        }
        return instance;
    }

    @Override
    public void setPayPassword(String password, int type, RequestCallback<Void> callback) {
        // Like every method below, this one forwards its arguments in the same order to the source
        // and adds nothing of its own.
        source.setPayPassword(password, type, callback);
    }

    @Override
    public void submitWithdrawal(float amount, String password, int cardId, int exchFlag, int type, String bankName, RequestCallback<Void> callback) {
        // amount is a float and password a String, and both reach the source unchanged, with no
        // rounding or validation here.
        source.submitWithdrawal(amount, password, cardId, exchFlag, type, bankName, callback);
    }

    @Override
    public void transferFunds(int infoId, String acctNo, String password, int bankId, String moneyAmt, RequestCallback<UserResultInfo> callback) {
        // moneyAmt is a String here, while submitWithdrawal takes a float amount; each is
        // forwarded as typed.
        source.transferFunds(infoId, acctNo, password, bankId, moneyAmt, callback);
    }

    @Override
    public void queryBalance(String acctNo, int infoId, RequestCallback<Integer> callback) {
        source.queryBalance(acctNo, infoId, callback);
    }

    @Override
    public void listAccountFlow(int isRead, int startTime, int endTime, RequestCallback<List<AccountFlowInfo>> callback) {
        source.listAccountFlow(isRead, startTime, endTime, callback);
    }

    @Override
    public void checkAccount(String idCard, int id, RequestCallback<CheckAccountInfo> callback) {
        source.checkAccount(idCard, id, callback);
    }

    @Override
    public void updateBankCard(String bId, String reason, int acctNo, int bankId, RequestCallback<Void> callback) {
        source.updateBankCard(bId, reason, acctNo, bankId, callback);
    }

    @Override
    public void verifyPayPassword(String payPassword, String acctNo, byte infoId, RequestCallback<UserResultInfo> callback) {
        // infoId is a byte in this signature and in bindBankCard, unlike the int infoId elsewhere,
        // so a caller holding an int must narrow it first.
        source.verifyPayPassword(payPassword, acctNo, infoId, callback);
    }

    @Override
    public void submitRealName(String realName, String idCard, String phone, String phoneCode, int infoId, RequestCallback<Void> callback) {
        source.submitRealName(realName, idCard, phone, phoneCode, infoId, callback);
    }

    @Override
    public void listAccounts(int status, int infoId, int acctNo, int bankId, RequestCallback<List<AccountListInfo>> callback) {
        source.listAccounts(status, infoId, acctNo, bankId, callback);
    }

    @Override
    public void listAccountsByType(String reason, RequestCallback<List<AccountListInfo>> callback) {
        source.listAccountsByType(reason, callback);
    }

    @Override
    public void getWithdrawalRecord(int isRead, int startTime, int endTime, RequestCallback<WithdrawalRecordInfo> callback) {
        source.getWithdrawalRecord(isRead, startTime, endTime, callback);
    }

    @Override
    public void modifyPhone(String uId, int sort, RequestCallback<Void> callback) {
        source.modifyPhone(uId, sort, callback);
    }

    @Override
    public void listInquiries(int moneyFlag, int isRead, int startTime, RequestCallback<ApiResponse<InquiryListInfo>> callback) {
        // The callback here receives an ApiResponse wrapper around InquiryListInfo instead of the
        // bare entity.
        source.listInquiries(moneyFlag, isRead, startTime, callback);
    }

    @Override
    public void getCashList(int infoId, RequestCallback<CashListInfo> callback) {
        source.getCashList(infoId, callback);
    }

    @Override
    public void listPersonalData(int isRead, int startTime, RequestCallback<List<PersonalDataInfo>> callback) {
        source.listPersonalData(isRead, startTime, callback);
    }

    @Override
    public void listBankCards(int type, RequestCallback<List<BankCardInfo>> callback) {
        source.listBankCards(type, callback);
    }

    @Override
    public void getFinanceStatistic(int acctNo, int infoId, RequestCallback<FinanceStatisticInfo> callback) {
        source.getFinanceStatistic(acctNo, infoId, callback);
    }

    @Override
    public void requestWithdrawalInfo(RequestCallback<Void> callback) {
        source.requestWithdrawalInfo(callback);
    }

    @Override
    public void bindBankCard(String type, byte infoId, String phone, RequestCallback<UserResultInfo> callback) {
        source.bindBankCard(type, infoId, phone, callback);
    }

    @Override
    public ResponseStatus getDataState() {
        // Both getters pass this repository to LoadingStates, and the source's own state getters
        // are not consulted.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        return LoadingStates.loadingStateCancelled(this);
    }
}
