/*
 * Integer codes that callers compare against BaseResult.getCode(); 0 is success. Some come from
 * the server and others are set locally by the managers. RESULT_CODE_VERIFY_CODE_NOT_MATCH and
 * AUTH_CODE_ERROR share -4130, so a check for either matches both.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

public interface ResultCode {

    /**
     * 请求成功
     */
    int RESULT_CODE_OK = 0;

    /**
     * 网络出错
     */
    int RESULT_CODE_NET_ERROR = -10000;

    /**
     * 服务器超时
     */
    int RESULT_CODE_TIME_OUT = -10001;

    /**
     * 登录登录出错
     */
    int RESULT_CODE_PWD_ERROR = 1030002;

    /**
     * 登录的user不存在
     */
    int RESULT_CODE_USER_NOT_EXIST = 1030003;

    /**
     * 验证码错误
     */
    int RESULT_CODE_VERIFY_CODE_NOT_MATCH = -4130;

    /**
     * 验证码验证超时，请重新获取
     */
    int RESULT_CODE_VERIFY_CODE_TIMEOUT = -4131;


    // 网络请求返回码
    int RESULT_CODE_NO_DATA = -1002;
    /**
     * Also produced locally by MsgTemplateManager for an empty cache or an empty group reply.
     */
    int RESULT_CODE_DATA_NULL = -102;
    /**
     * RESULT_CODE_DATA_REPEAT (-8) and RESULT_CODE_DATE_REPEAT (-6010) are separate values despite
     * the similar names.
     */
    int RESULT_CODE_DATA_REPEAT = -8;
    int RESULT_CODE_DATE_REPEAT = -6010;
    int RESULT_CODE_INQUIRY_HAS_FINISHED = -802;
    int RESULT_CODE_STATE_INVALID = -40001;
    int RESULT_CODE_PASSWORD_INVALID = -40002;


    int RESULT_CODE_LOGIN_AUTH_KEY_ERROR = 1030004;


    int RESULT_CODE_ACCOUNT_NOT_EXIST = 1030000;

    int RESULT_CODE_CLIENT_VERSION_TOO_LOWER = 1030008;

    //------------------------注册开始-------------------------------//

    /**
     * 注册失败
     */
    int RESULT_REGISTER_FAILED = -1;

    /**
     * 账号已存在
     */
    int RESULT_REGISTER_ACCOUNT_ALREADY_EXISTED = -992;

    /**
     * 注册成功，但是保存数据失败
     */
    int RESULT_REGISTER_SAVE_ACCOUNT_FAILED = -999;

    /**
     * 账号已存在
     */
    int ACCOUNT_ALREADY_EXIST = -4301;

    /**
     * 注册验证码错误
     */
    int AUTH_CODE_ERROR = -4130;
}
