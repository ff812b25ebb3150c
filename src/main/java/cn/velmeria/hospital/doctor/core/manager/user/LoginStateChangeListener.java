package cn.velmeria.hospital.doctor.core.manager.user;

/**
 * 用户登录变化状态
 */
public interface LoginStateChangeListener {
    /**
     * 状态变化
     *
     * @param oldStatus 之前状态
     * @param newStatus 当前状态
     */
    void onLoginStateChanged(int oldStatus, int newStatus);
}
