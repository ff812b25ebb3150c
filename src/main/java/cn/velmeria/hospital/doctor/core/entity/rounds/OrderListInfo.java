/*
 * Wraps one page of OrderListItemInfo rows together with the integer flag stored under is_finish,
 * and offers only getters.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of rounds orders; isFinish 1 means a further page exists.
 */
public class OrderListInfo implements Serializable {

    /**
     * The list stays null, not empty, when nothing fills it, so callers must check for null before
     * iterating.
     */
    @JsonField("order_list")
    private List<OrderListItemInfo> orderList;
    @JsonField("is_finish")
    private int isFinish;

    public List<OrderListItemInfo> getOrderList() {
        return orderList;
    }

    public int getIsFinish() {
        return isFinish;
    }

    @Override
    public String toString() {
        return "OrderListInfo{" +
                "orderList=" + orderList +
                ", isFinish=" + isFinish +
                '}';
    }
}
