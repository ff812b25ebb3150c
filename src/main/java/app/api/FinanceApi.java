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
    /**
     * Every method reports through its callback, and Void callbacks carry no payload.
     */
    void listAccounts(int pageIndex, int pageSize, int flag, int category, RequestCallback<List<AccountListInfo>> callback);

    void listInquiries(int timeRange, int pageIndex, int pageSize, RequestCallback<ApiResponse<InquiryListInfo>> callback);

    /**
     * amount is a float, so decimal values such as 0.1 are not exact. The ids are Strings, while
     * month, flag and type are ints.
     */
    void submitWithdrawal(float amount, String bankCardId, int month, int flag, int type, String scheduleId, RequestCallback<Void> callback);

    /**
     * cardType is a byte, so only values from -128 to 127 fit.
     */
    void bindBankCard(String cardNo, byte cardType, String bankName, RequestCallback<UserResultInfo> callback);

    void submitRealName(String realName, String idCard, String cardId, String bankName, int type, RequestCallback<Void> callback);

    void listPersonalData(int month, int pageIndex, RequestCallback<List<PersonalDataInfo>> callback);

    void getFinanceStatistic(int accountId, int transType, RequestCallback<FinanceStatisticInfo> callback);

    void requestWithdrawalInfo(RequestCallback<Void> callback);

    void listBankCards(int year, RequestCallback<List<BankCardInfo>> callback);

    void getCashList(int type, RequestCallback<CashListInfo> callback);

    /**
     * The balance comes back as an Integer, and the password is passed as a plain String argument.
     */
    void queryBalance(String payPassword, int accountType, RequestCallback<Integer> callback);

    void listAccountsByType(String type, RequestCallback<List<AccountListInfo>> callback);

    void updateBankCard(String bankCardId, String name, int flag, int category, RequestCallback<Void> callback);

    void checkAccount(String realName, int flag, RequestCallback<CheckAccountInfo> callback);

    void listAccountFlow(int subAccountCategory, int pageIndex, int pageSize, RequestCallback<List<AccountFlowInfo>> callback);

    void modifyPhone(String newPhoneNumber, int reason, RequestCallback<Void> callback);

    void setPayPassword(String verifyCode, int passwordSource, RequestCallback<Void> callback);

    /**
     * type is a byte here, unlike the int types used elsewhere in this interface.
     */
    void verifyPayPassword(String phoneNumber, String verifyCode, byte type, RequestCallback<UserResultInfo> callback);

    /**
     * This takes five positional arguments, three of them Strings, so swapped ids or a misplaced
     * password still compile.
     */
    void transferFunds(int businessType, String gzbId, String orderId, int verifyType, String password, RequestCallback<UserResultInfo> callback);

    void getWithdrawalRecord(int status, int pageIndex, int pageSize, RequestCallback<WithdrawalRecordInfo> callback);
}
