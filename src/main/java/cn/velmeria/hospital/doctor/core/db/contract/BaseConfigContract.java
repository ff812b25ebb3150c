/*
 * Names the t_base_config table and its columns, and builds one lookup query from those constants.
 */
package cn.velmeria.hospital.doctor.core.db.contract;

import android.provider.BaseColumns;

public final class BaseConfigContract {

    public static abstract class BaseConfigEntry implements BaseColumns {

        public static final String TABLE_NAME = "t_base_config";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_DATE_ID = "date_id";
        public static final String COLUMN_NAME_CONTENT = "content";
        public static final String COLUMN_NAME_TOKEN = "token";

        /**
         * Selects every column of rows that match both type and date_id; selection arguments bind
         * to the two placeholders in that order, type first.
         */
        public static final String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_NAME_TYPE
                + " = ? AND " + COLUMN_NAME_DATE_ID + " = ?";
    }

}
