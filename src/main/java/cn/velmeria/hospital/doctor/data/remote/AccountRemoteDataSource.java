/*
 * Forwards each finance and account call to a server request object. Every method builds a new
 * request around the caller's callback, copies its arguments onto it, then starts it with
 * execute() or send(). Results come back only through the callback, and nothing is returned. The
 * class keeps no fields, so an instance holds no state between calls. The only local processing is
 * in transferFunds, which hashes the password before sending; the other password arguments go out
 * unchanged, so callers must know which form each method expects.
 */
package cn.velmeria.hospital.doctor.data.remote;

import app.api.FinanceApi;
import app.api.LoadingStates;
import api.ApiResponse;
import app.http.ResponseStatus;
import app.http.RequestCallback;
import app.request.doctor.BankCardBindRequester;
import app.request.doctor.BankCardListRequester;
import app.request.doctor.BankCardVerifyRequester;
import app.request.doctor.FinanceStatisticRequester;
import app.request.doctor.MaterialUploadRequester;
import app.request.doctor.PersonalDataListRequester;
import doctor.RealNameRequest;
import payment.BalanceRequest;
import payment.BankCardBindRequest;
import payment.CheckAccountRequest;
import payment.TransferRequest;
import payment.VerifyPayPasswordRequest;
import payment.WithdrawalInfoRequest;

import account.AccountDetailRequest;
import account.AccountFlowRequest;
import account.AccountListRequest;
import account.CashListRequest;
import account.InquiryListRequest;
import account.WithdrawalRecordRequest;
import account.WithdrawalSubmitRequest;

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
import cn.velmeria.utils.EncryptUtils;

import java.util.List;

public class AccountRemoteDataSource implements FinanceApi {

    @Override
    public ResponseStatus getDataState() {
        // The idle state comes from LoadingStates for this source; no request or stored progress
        // is involved.
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState() {
        // The refresh state is the cancelled state from LoadingStates, whichever requests have
        // been started.
        return LoadingStates.loadingStateCancelled(this);
    }

    @Override
    public void listAccounts(int account, int page, int pageSize, int accountState, RequestCallback<List<AccountListInfo>> callback) {
        // This is a paged account list: page becomes the page index and accountState the state
        // filter, alongside the account value.
        AccountListRequest request = new AccountListRequest(callback);
        request.setAccount(account);
        request.setPageIndex(page);
        request.setPageSize(pageSize);
        request.setState(accountState);
        request.execute();
    }

    @Override
    public void listAccountsByType(String id, RequestCallback<List<AccountListInfo>> callback) {
        // Sends an account detail request with the id as its serial id; the result arrives as a
        // list of AccountListInfo.
        AccountDetailRequest request = new AccountDetailRequest(callback);
        request.setSerialId(id);
        request.execute();
    }

    @Override
    public void getWithdrawalRecord(int page, int pageSize, int state, RequestCallback<WithdrawalRecordInfo> callback) {
        // Withdrawal records are paged by page and pageSize, with state sent as the withdrawal
        // state filter, and started with send() rather than execute().
        WithdrawalRecordRequest withdrawalRecordRequest = new WithdrawalRecordRequest(callback);
        withdrawalRecordRequest.setPage(page);
        withdrawalRecordRequest.setPageSize(pageSize);
        withdrawalRecordRequest.setWithdrawState(state);
        withdrawalRecordRequest.send();
    }

    @Override
    public void modifyPhone(String cardNum, int account, RequestCallback<Void> callback) {
        // Sends a bank card verify requester carrying the card number and account; the Void
        // callback carries no result data, only success or error.
        BankCardVerifyRequester bankcardVertifyRequest = new BankCardVerifyRequester(callback);
        bankcardVertifyRequest.setCardNum(cardNum);
        bankcardVertifyRequest.setAccount(account);
        bankcardVertifyRequest.execute();
    }

    @Override
    public void listInquiries(int page, int pageSize, int state, RequestCallback<ApiResponse<InquiryListInfo>> callback) {
        // The inquiry result arrives wrapped in ApiResponse, unlike the other lists here; state is
        // sent as the financial state filter.
        InquiryListRequest request = new InquiryListRequest(callback);
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setFinancialState(state);
        request.send();
    }

    @Override
    public void getCashList(int account, RequestCallback<CashListInfo> callback) {
        // Fetches the cash list for one account value; the result is a single CashListInfo, not a
        // list.
        CashListRequest request = new CashListRequest(callback);
        request.setAccount(account);
        request.execute();
    }

    @Override
    public void listPersonalData(int page, int pageSize, RequestCallback<List<PersonalDataInfo>> callback) {
        // This requester exposes public fields instead of setters, so page and pageSize are
        // assigned directly.
        PersonalDataListRequester request = new PersonalDataListRequester(callback);
        request.pageIndex = page;
        request.pageSize = pageSize;
        request.send();
    }

    @Override
    public void listBankCards(int type, RequestCallback<List<BankCardInfo>> callback) {
        // The type argument is sent as the requester's account value.
        BankCardListRequester request = new BankCardListRequester(callback);
        request.setAccount(type);
        request.execute();
    }
    @Override
    public void getFinanceStatistic(int reqType, int accountType, RequestCallback<FinanceStatisticInfo> callback) {
        // accountType fills the account field and reqType the request type, although reqType comes
        // first in the argument order.
        FinanceStatisticRequester request = new FinanceStatisticRequester(callback);
        request.setAccount(accountType);
        request.setReqType(reqType);
        request.execute();
    }

    @Override
    public void requestWithdrawalInfo(RequestCallback<Void> callback) {
        // The request takes no parameters, so it is built and started in one expression.
        new WithdrawalInfoRequest(callback).execute();
    }

    @Override
    public void bindBankCard(String cardNum, byte cardType, String smsCode, RequestCallback<UserResultInfo> callback) {
        // The SMS code is stored in the request's vertifyCode field; cardType is a byte, so it
        // must fit in -128..127.
        BankCardBindRequest bindRequest = new BankCardBindRequest(callback);
        bindRequest.cardNum = cardNum;
        bindRequest.cardType = cardType;
        bindRequest.vertifyCode = smsCode;
        bindRequest.execute();
    }

    @Override
    public void setPayPassword(String cardNum, int account, RequestCallback<Void> callback) {
        // Sends a bank card bind requester with the card number and account; no password value is
        // set here.
        BankCardBindRequester request = new BankCardBindRequester(callback);
        request.setCardNum(cardNum);
        request.setAccount(account);
        request.execute();
    }

    @Override
    public void submitWithdrawal(float amount, String encryptedPsw, int bankCardId, int type, int account_no, String remark, RequestCallback<Void> callback) {
        // encryptedPsw is sent as given, with no hashing here, unlike transferFunds; amount is a
        // float, so fractional values pass through.
        WithdrawalSubmitRequest request = new WithdrawalSubmitRequest(callback);
        request.setPayPassword(encryptedPsw);
        request.setAmount(amount);
        request.setBankCardId(bankCardId);
        request.setWithdrawType(type);
        request.setAccount(account_no);
        request.setRemark(remark);
        request.execute();
    }

    @Override
    public void transferFunds(int account, String accountNo, String receiverId, int amount, String psw, RequestCallback<UserResultInfo> userResultInfoRequestCallback) {
        // The int account argument becomes the account type, while accountNo and receiverId are
        // sent as strings; amount is an int here, unlike the float in submitWithdrawal.
        TransferRequest request = new TransferRequest(userResultInfoRequestCallback);
        request.accountNo = accountNo;
        request.amount = amount;
        request.accountType = account;
        // psw must be the unhashed password: it is turned into an MD5 hex string here, so passing
        // an already hashed value would hash it twice.
        request.encryptedPayPassword = EncryptUtils.md5HexOfString(psw);
        request.receiverId = receiverId;
        request.send();
    }

    @Override
    public void queryBalance(String accountNo, int accountType, RequestCallback<Integer> callback) {
        // The balance comes back as an Integer for the given account number and type.
        BalanceRequest request = new BalanceRequest(callback);
        request.setAccountNo(accountNo);
        request.setAccountType(accountType);
        request.send();
    }

    @Override
    public void listAccountFlow(int account, int pageIndex, int pageSize, RequestCallback<List<AccountFlowInfo>> callback) {
        // Fetches the paged account flow for one account value, started with execute().
        AccountFlowRequest request = new AccountFlowRequest(callback);
        request.setAccount(account);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        request.execute();
    }

    @Override
    public void checkAccount(String accountNo, int accountType, RequestCallback<CheckAccountInfo> callback) {
        // Checks one account number and type; the answer is a single CheckAccountInfo.
        CheckAccountRequest request = new CheckAccountRequest(callback);
        request.setAccountNo(accountNo);
        request.setAccountType(accountType);
        request.execute();
    }

    @Override
    public void updateBankCard(String fileName, String materialName, int fileType, int doctorId, RequestCallback<Void> callback) {
        // Sends a material upload requester with the file name, material name, file type and
        // doctor id as public fields; this method reads no file content itself.
        MaterialUploadRequester request = new MaterialUploadRequester(callback);
        request.fileName = fileName;
        request.materialName = materialName;
        request.fileType = fileType;
        request.doctorId = doctorId;
        request.send();
    }
    @Override
    public void verifyPayPassword(String securePsw, String token, byte payPwdVerifyType, RequestCallback<UserResultInfo> callback) {
        // securePsw is passed unchanged, so callers must prepare it before calling; the token and
        // the byte verify type travel with it.
        VerifyPayPasswordRequest verifyPayPwdRequest = new VerifyPayPasswordRequest(callback);
        verifyPayPwdRequest.setPayPassword(securePsw);
        verifyPayPwdRequest.setVerifyType(payPwdVerifyType);
        verifyPayPwdRequest.setToken(token);
        verifyPayPwdRequest.execute();
    }

    @Override
    public void submitRealName(String idCardNo, String realName, String backImage, String frontImage, int type, RequestCallback<Void> callback) {
        // For the real-name submission, the type argument becomes the certificate type, and both
        // identity card images are passed as strings.
        RealNameRequest request = new RealNameRequest(callback);
        request.setIdCardNo(idCardNo);
        request.setRealName(realName);
        request.setBackImage(backImage);
        request.setFrontImage(frontImage);
        request.setCertificateType(type);
        request.execute();
    }
}
