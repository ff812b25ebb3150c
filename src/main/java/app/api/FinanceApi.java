/*
 * Declares the doctor's money calls: account and flow listings, balances and statistics,
 * withdrawals and transfers, bank-card binding and updates, real-name submission, and setting and
 * checking the pay password. Each call returns void and passes its result to a RequestCallback;
 * bindBankCard, verifyPayPassword and transferFunds yield a UserResultInfo rather than a domain
 * entity. Amounts are a float in submitWithdrawal but an int in transferFunds. As a LifecycleApi,
 * every implementation is also a lifecycle observer with refresh and data states.
 */
package app.api;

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

import java.util.List;

import app.http.RequestCallback;
import api.ApiResponse;

/**
 * 财务相关接口.
 *
 */
public interface FinanceApi extends LifecycleApi {
    void listAccounts(int account, int page, int pageSize, int accountState, RequestCallback<List<AccountListInfo>> callback);

    /**
     * Unlike the other list calls, the result is wrapped in ApiResponse, so the caller unwraps
     * InquiryListInfo itself.
     */
    void listInquiries(int page, int pageSize, int state, RequestCallback<ApiResponse<InquiryListInfo>> callback);

    /**
     * amount is a float, so decimal values such as 0.1 are not exact. The ids are Strings, while
     * bankCardId, type and account_no are ints.
     */
    void submitWithdrawal(float amount, String encryptedPsw, int bankCardId, int type, int account_no, String remark, RequestCallback<Void> callback);

    /**
     * cardType is a byte, so a value held in an int variable needs an explicit cast.
     */
    void bindBankCard(String cardNum, byte cardType, String smsCode, RequestCallback<UserResultInfo> callback);

    void submitRealName(String idCardNo, String realName, String backImage, String frontImage, int type, RequestCallback<Void> callback);

    void listPersonalData(int page, int pageSize, RequestCallback<List<PersonalDataInfo>> callback);

    void getFinanceStatistic(int reqType, int accountType, RequestCallback<FinanceStatisticInfo> callback);

    void requestWithdrawalInfo(RequestCallback<Void> callback);

    void listBankCards(int type, RequestCallback<List<BankCardInfo>> callback);

    void getCashList(int account, RequestCallback<CashListInfo> callback);

    /**
     * The account number is a String, while the balance comes back as an Integer.
     */
    void queryBalance(String accountNo, int accountType, RequestCallback<Integer> callback);

    /**
     * type is a String here, whereas listBankCards takes an int type.
     */
    void listAccountsByType(String type, RequestCallback<List<AccountListInfo>> callback);

    void updateBankCard(String fileName, String materialName, int fileType, int doctorId, RequestCallback<Void> callback);

    void checkAccount(String accountNo, int accountType, RequestCallback<CheckAccountInfo> callback);

    void listAccountFlow(int account, int pageIndex, int pageSize, RequestCallback<List<AccountFlowInfo>> callback);

    /**
     * Same argument shape as setPayPassword, a card number and an account int, so only the method
     * chosen tells the two apart.
     */
    void modifyPhone(String cardNum, int account, RequestCallback<Void> callback);

    void setPayPassword(String cardNum, int account, RequestCallback<Void> callback);

    /**
     * payPwdVerifyType is a byte here, unlike the int types used elsewhere in this interface.
     */
    void verifyPayPassword(String securePsw, String token, byte payPwdVerifyType, RequestCallback<UserResultInfo> callback);

    /**
     * This takes five positional arguments, three of them Strings, so swapped ids or a misplaced
     * psw still compile.
     */
    void transferFunds(int account, String accountNo, String receiverId, int amount, String psw, RequestCallback<UserResultInfo> callback);

    /**
     * Paged by page, pageSize and state like listInquiries, but yields one WithdrawalRecordInfo
     * object rather than a list.
     */
    void getWithdrawalRecord(int page, int pageSize, int state, RequestCallback<WithdrawalRecordInfo> callback);
}
