package cn.velmeria.hospital.doctor.ui.rounds;

/**
 * 查房会诊室
 * <p>
 * Entered from a rounds order's detail with {@code extra_data_key_order_id}: the order's video
 * room, as {@link RoundsRoomActivity} shows it.
 */
public class RoundsConsultRoomActivity extends RoundsRoomActivity {
}
