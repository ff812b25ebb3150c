/*
 * Holds the fetched rounds order for the call dialog. Rounds rooms are above 500000, so accepting
 * reaches onAccept, which passes the order to the helper's order callback.
 */
package app.common;

import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;

class RoundsAcceptAction implements RoomCallHelper.CallChoiceCallback {
    final RoundsOrderCallback parent;

    RoundsAcceptAction(RoundsOrderCallback parent, OrderDetailsInfo orderInfo) {
        this.parent = parent;
        this.orderInfo = orderInfo;
    }

    final OrderDetailsInfo orderInfo;

    @Override
    public void onAccept() {
        parent.parent.helper.orderCallback.onSelected(orderInfo);
    }

    @Override
    public void onRefuse() {
    }
}
