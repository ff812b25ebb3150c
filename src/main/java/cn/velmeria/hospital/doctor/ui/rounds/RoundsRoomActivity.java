package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Intent;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderDetailsInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;

import doctor.consult.callbacks.ConsultViewListener;

/**
 * 查房房间
 * <p>
 * The video room of a rounds order. It works as the teaching room does; the room to join is the
 * order's room, and the order id is the room's reservation id. The user type comes from
 * {@code extra_data_key_user_type}, else from the consult identity
 * {@code extra_data_key_course_user_type}.
 */
public class RoundsRoomActivity extends TeachRoomActivity {

    private int orderId;

    @Override
    protected void parseIntent(Intent intent, ConsultViewListener viewListener) {
        super.parseIntent(intent, viewListener);
        orderId = intent.getIntExtra("extra_data_key_order_id", 0);
        mAppointmentId = orderId;
        userType = intent.getIntExtra("extra_data_key_user_type", intent.getIntExtra("extra_data_key_course_user_type", 1));
        Logger.logI("tag_common", TAG + "#orderId:" + orderId + ",userType:" + userType);
    }

    /**
     * 查房订单房间
     */
    @Override
    protected int getRoomType() {
        return 1;
    }

    /**
     * 获取订单详情，加入订单的房间
     */
    @Override
    protected void loadAppointment() {
        RoundsRepository.getInstance().getOrderDetails(orderId, new ResultCallback<OrderDetailsInfo>() {
            @Override
            public void onSuccess(OrderDetailsInfo response, ResponseStatus status) {
                if (response != null) {
                    roomId = response.getRoomId();
                    joinVideoRoom3(roomId);
                }
            }
        });
    }
}
