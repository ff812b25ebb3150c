/*
 * Names the t_material_result table and its columns, which pair a user and an appointment with
 * success and failure counts.
 */
package cn.velmeria.hospital.doctor.core.db.contract;

import android.provider.BaseColumns;

public class MaterialTaskResultContract {

    /**
     * The private constructor keeps the outer holder from being instantiated, while the nested
     * entry's constants stay reachable statically.
     */
    private MaterialTaskResultContract() {

    }

    public static abstract class MaterialTaskResultEntry implements BaseColumns {

        public static final String TABLE_NAME = "t_material_result";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_APPOINTMENT_ID = "appointment_id";
        public static final String COLUMN_NAME_SUCCESS_COUNT = "success_count";
        public static final String COLUMN_NAME_FAILED_COUNT = "failed_count";
    }
}
