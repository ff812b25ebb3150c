/*
 * Names the sms_session table and its columns. They cover the session target and user, the linked
 * inquiry and referral inquiry, patient details, state, timestamps and an unread count.
 */
package cn.velmeria.hospital.doctor.core.db.contract;

import android.provider.BaseColumns;

public class MessageSessioninfoContract {

    /**
     * As a BaseColumns subclass it also inherits _ID and _COUNT, so the row id column is _id.
     */
    public static abstract class MessageSessionEntry implements BaseColumns {
        public static final String TABLE_NAME = "sms_session";
        public static final String COLUMN_NAME_TARGET_ID = "target_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_BUS_TYPE = "bus_type";
        public static final String COLUMN_NAME_MSG_LOCAL_ID = "msg_local_id";
        public static final String COLUMN_NAME_INQUIRY_ID = "inquiry_id";
        public static final String COLUMN_NAME_PATIENT_ID = "patient_id";
        public static final String COLUMN_NAME_PATIENT_NAME = "patient_name";
        public static final String COLUMN_NAME_PATIENT_GENDER = "patient_gender";
        public static final String COLUMN_NAME_PATIENT_AGE = "patient_age";
        /**
         * The constant's name ends in ADDRESS_INFO, but the column it names is patient_address,
         * and raw SQL must use that string.
         */
        public static final String COLUMN_NAME_PATIENT_ADDRESS_INFO = "patient_address";
        public static final String COLUMN_NAME_INQUIRY_STATE = "inquiry_state";
        public static final String COLUMN_NAME_CREATE_DT = "create_dt";
        public static final String COLUMN_NAME_UPDATE_DT = "update_dt";
        public static final String COLUMN_NAME_UNREAD_COUNT = "unread_count";
        public static final String COLUMN_NAME_IS_REFERRAL = "is_referral";
        public static final String COLUMN_NAME_REFERRAL_INQUIRY_ID = "referral_inquiry_id";
        public static final String COLUMN_NAME_IS_COST = "is_cost";
    }

}
