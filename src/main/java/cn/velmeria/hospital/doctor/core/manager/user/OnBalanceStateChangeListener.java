/*
 * Notified with the earlier state, the previous balance and the current balance.
 */
package cn.velmeria.hospital.doctor.core.manager.user;

public interface OnBalanceStateChangeListener {
    void onBalanceStateChanged(int oldState, double oldBalance, double currentBalance);
}
