/*
 * Holds the identifiers and display flags handed to a chat screen. Because it is Serializable, it
 * can be put into an Intent extra or Bundle as a single object. Unset ids stay 0, isRoundsOrder
 * starts false and both icon flags start true, so a caller only needs to set the values that
 * differ.
 */
package app.chat;

import java.io.Serializable;

public class ChatParams implements Serializable {

    private int appointmentId;
    private int relOrderId;
    private int relOrderItemId;
    private int groupId;

    private boolean isRoundsOrder = false;
    private boolean isShowRoomIcon = true;
    private boolean isShowDetailIcon = true;

    /**
     * Leaves every field at its default; all values are set through the setters.
     */
    public ChatParams() {
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getRelOrderId() {
        return relOrderId;
    }

    public int getRelOrderItemId() {
        return relOrderItemId;
    }

    public boolean isRoundsOrder() {
        return isRoundsOrder;
    }

    public boolean isShowDetailIcon() {
        return isShowDetailIcon;
    }

    public boolean isShowRoomIcon() {
        return isShowRoomIcon;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setRelOrderId(int relOrderId) {
        this.relOrderId = relOrderId;
    }

    public void setRelOrderItemId(int relOrderItemId) {
        this.relOrderItemId = relOrderItemId;
    }

    public void setRoundsOrder(boolean roundsOrder) {
        isRoundsOrder = roundsOrder;
    }

    public void setShowDetailIcon(boolean showDetailIcon) {
        isShowDetailIcon = showDetailIcon;
    }

    public void setShowRoomIcon(boolean showRoomIcon) {
        isShowRoomIcon = showRoomIcon;
    }

    @Override
    public String toString() {
        // Lists every field, for logging and debugging.
        return "ChatParams{" +
                "appointmentId=" + appointmentId +
                ", groupId=" + groupId +
                ", isRoundsOrder=" + isRoundsOrder +
                ", isShowRoomIcon=" + isShowRoomIcon +
                ", isShowDetailIcon=" + isShowDetailIcon +
                ", relOrderItemId=" + relOrderItemId +
                ", relOrderId=" + relOrderId +
                '}';
    }
}
