/*
 * Holds one file entry of an order as read-only data: four fields tagged with JsonField keys,
 * plain getters, and a toString for logs. Nothing here checks or changes the values once they are
 * set.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A material file of a rounds order.
 */
public class OrderFileInfo implements Serializable {

    /**
     * orderId is a String here, whereas OrderInfo and OrderListItemInfo keep their order id as an
     * int.
     */
    @JsonField("order_id")
    private String orderId;
    @JsonField("type")
    private int type; // 1 文档
    @JsonField("file_name")
    private String fileName;
    @JsonField("remark")
    private String remark;

    public String getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        return "OrderFileInfo{" +
                "orderId='" + orderId + '\'' +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
