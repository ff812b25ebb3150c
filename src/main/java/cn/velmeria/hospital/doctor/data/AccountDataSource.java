package cn.velmeria.hospital.doctor.data;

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
import cn.velmeria.hospital.doctor.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.ResultList;

import java.util.List;

/**
 * Account, bill, bank card and withdrawal requests. Every method returns void and delivers its
 * result only through the OnResultCallback argument. Argument order differs between similar calls:
 * queryAccount takes (regPhone, account, type), while activeAccount takes (regPhone, type, phone).
 * Match each signature exactly, because String and byte arguments of the wrong order may not fail
 * to compile.
 */
public interface AccountDataSource extends BaseDataSource {

    /**
     * 帐户合并
     *
     * @param params 参数
     * @param requestCallback
     */
    void getMergerList(String params, OnResultCallback<List<AccountListInfo>> requestCallback);

    /**
     * 根据帐号和手机号查询帐号是否存在
     *
     * @param account      帐号或者手机号
     * @param user         用户类别 1医生 2患者
     * @param requestCallback 回调
     */
    void checkAccountExist(String account, int user, OnResultCallback<CheckAccountInfo> requestCallback);


    /**
     * param2 comes before param1 in this signature. Keep that order when implementing or calling,
     * since both are Strings and a swap still compiles.
     */
    void checkVerifyCode(int type, String param2, String param1, int param3, String param4,OnResultCallback<UserResultInfo> requestCallback);

    /**
     * 帐号合并
     *
     * @param regPhone  手机号
     * @param account  用户id 或者手机号/邮箱
     * @param type     0--使用用户ID合并 1--通过手机号码合并 2--通过第三方登录合并 3--通过邮箱合并
     * @param requestCallback
     */
    void queryAccount(String regPhone, String account, byte type, OnResultCallback<UserResultInfo> requestCallback);

    /**
     * 激活帐号
     *
     * @param regPhone           手机号码
     * @param phone           手机号码/邮箱
     * @param type            0--使用用户ID合并 1--通过手机号码合并 2--通过第三方登录合并 3--通过邮箱合并
     * @param requestCallback
     */
    void activeAccount(String regPhone, final byte type, String phone, OnResultCallback<UserResultInfo> requestCallback);


    /**
     * 获取帐单列表
     *
     * @param doctorId
     * @param pageIndex
     */
    void getAccountList(int doctorId, int type, int pageIndex, int pageSize, OnResultCallback<List<AccountListInfo>> requestCallback);

    /**
     * The result arrives as an Integer through the callback, not as a UserResultInfo like the
     * other verify and account calls.
     */
    void regCode(String phone, int verifyType, OnResultCallback<Integer> requestCallback);

    /**
     * Delivers a single WithdrawalRecordInfo for the requested page, not a List, unlike most paged
     * calls here.
     */
    void getWithdrawalRecordList(int doctorId, int pageIndex, int pageSize, OnResultCallback<WithdrawalRecordInfo> requestCallback);

    /**
     * Cards are selected by accountType only; no doctor id is passed.
     */
    void getBankCards(int accountType, OnResultCallback<List<BankCardInfo>> requestCallback);

    /**
     * Yields one CashListInfo object for the doctor rather than a list.
     */
    void getCashList(int doctorId, OnResultCallback<CashListInfo> requestCallback);


    /**
     * 获取医生接诊患者数量、接诊学生数量、指导患者数量、指导学生数量、接诊病例
     *
     * @param dateType
     * @param countType
     */
    void getPersonalData(int dateType, int countType, OnResultCallback<List<PersonalDataInfo>> requestCallback);

    /**
     * 获取今日相关
     *
     * @param readStatus
     */
    void getUserBills(int readStatus, OnResultCallback<List<UserBillInfo>> requestCallback);

    /**
     * 获取问诊列表
     *
     * @param doctorId
     * @param readStatus
     */
    void getInquiryList(int doctorId, int readStatus, int pageIndex, OnResultCallback<ResultList<InquiryListInfo>> requestCallback);


    /**
     * 获取账户详情账单
     *
     * @param doctorId
     * @param pageIndex
     * @param type
     */
    void getFlows(int doctorId, int pageIndex, int type, OnResultCallback<List<AccountFlowInfo>> requestCallback);

    /**
     * 余额提现
     *
     * @param drawCash
     * @param remark
     * @param cardCode
     * @param type
     * @param accountId
     */
    void withDraw(float drawCash, String remark, int cardCode, int type, int accountId, String param3,OnResultCallback<Void> requestCallback);


    /**
     * 余额提现
     *
     * @param amount      提现金额
     * @param remark      提现备注
     * @param bankRef     关联的卡id
     * @param drawType    提现类型：0=现金提现（现金账户）
     *                    1=问诊提现（问诊账户）
     * @param accountType 账户类型：0=现金账户
     *                    1=问诊账户
     */
    void balanceWithdrawal(float amount, String remark,
                           int bankRef, int drawType, int accountType,
                           OnResultCallback<Void> requestCallback);

    /**
     * @param accountId
     * @param bankName    银行名称
     * @param accountCard 银行卡号
     * @param accountName 银行开户人
     */
    void addBankAccount(String accountId, String bankName, String accountCard, String accountName, int phone, OnResultCallback<Void> requestCallback);

    /**
     * @param id
     * @param mDoctorId
     */
    void deleteBankAccount(String id, int mDoctorId, OnResultCallback<Void> requestCallback);

    /**
     * 设置默认到账银行卡
     *
     * @param mDoctorId
     * @param cardCode
     */
    void setDefaultAccount(String mDoctorId, int cardCode, OnResultCallback<Void> requestCallback);


    /**
     * 信息提交
     *
     * @param param1 姓或身份证号
     * @param param2 名或执业证号
     * @param type   mDoctorId
     * @param id     1表示医生执业证   0表示患者身份证   2表示身份证
     */
    void submissionPersonalData(String param1, String param2, int type, int id, OnResultCallback<Void> requestCallback);


    /**
     * 修改个人信息
     *
     * @param param1 选项内容
     * @param param2 修改内容
     * @param param3 mDoctorId    mDoctorId
     * @param param4 id       选项
     */
    void modPersonData(int param1, String param2, int param3, int param4, OnResultCallback<Void> requestCallback);



    /**
     * 注销帐号
     */
    void logOff(OnResultCallback<Void> requestCallback);



    /**
     * 获取总收入、支出、余额记录
     *
     * @param id
     * @param pageSize
     */
    void getFinanceStatistic(int id, int pageSize, OnResultCallback<FinanceStatisticInfo> requestCallback);
}
