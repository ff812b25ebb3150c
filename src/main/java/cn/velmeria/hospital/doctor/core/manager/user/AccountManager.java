/*
 * Fetches the current user's bill list through UserBillListRequester, with the result delivered to
 * the caller's listener.
 */
package cn.velmeria.hospital.doctor.core.manager.user;

import cn.velmeria.hospital.doctor.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.user.UserBillListRequester;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import java.util.List;

/**
 * 帐户管理
 */
public class AccountManager extends BaseManager {

    /**
     * 获取当前用户的帐单
     */
    public void getUserBills(OnResultListener<List<UserBillInfo>> listener) {
        // Each call builds and posts a fresh requester. The bills reach the listener through
        // OnResultListener, not as a return value.
        new UserBillListRequester(listener).doPost();
    }
}
