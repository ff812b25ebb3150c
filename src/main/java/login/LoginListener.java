/*
 * Callbacks told when the login session opens and when it closes.
 */
package login;

/**
 * 登录会话状态监听
 */
public interface LoginListener {
    void onSessionOpened();

    void onSessionClosed();
}
