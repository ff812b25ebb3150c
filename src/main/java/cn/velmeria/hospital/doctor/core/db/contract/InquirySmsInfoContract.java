/*
 * Names the inquiry_sms table and its columns as constants, so that queries and inserts share one
 * spelling of each name.
 */
package cn.velmeria.hospital.doctor.core.db.contract;

import android.provider.BaseColumns;

public class InquirySmsInfoContract {

    /**
     * Implementing BaseColumns adds the _ID and _COUNT constants, so the row id column is _id and
     * is not declared here.
     */
    public static abstract class InquirySmsEntry implements BaseColumns {
        public static final String TABLE_NAME = "inquiry_sms";
        public static final String COLUMN_NAME_MSG_ID = "msg_id";
        public static final String COLUMN_NAME_LOCAL_ID = "local_id";
        public static final String COLUMN_NAME_INQUIRY_ID = "inquiry_id";
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
        public static final String COLUMN_NAME_SENDER_ID = "sender_id";
        public static final String COLUMN_NAME_RECEIVER_ID = "receiver_id";
        public static final String COLUMN_NAME_PAYLOAD = "payload";
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
        public static final String COLUMN_NAME_STATE = "state";
    }

}
