/*
 * Named integer error codes; -200 equals the code ApiException's no-argument constructor fills in,
 * and 20004 is among the codes ResultDataResponseConverter accepts as success.
 */
package common.http;

public final class ErrorCode {
    /**
     * 网络异常
     */
    public static final int ERROR_NETWORK = -200;

    /**
     * session失效
     */
    public static final int ERROR_SESSION_INVALID = 1002;
    /**
     * 未登录
     */
    public static final int ERROR_LOGIN_REQUIRED = 41000;
    /**
     * 用户已被冻结
     */
    public static final int ERROR_ACCOUNT_FROZEN = 42005;

    /**
     * 参数无效
     */
    public static final int ERROR_PARAM_INVALID = 20004;
}
