/*
 * Names the table and columns of the HTTPDNS database table; the private constructor keeps the
 * holder from being instantiated.
 */
package cn.velmeria.hospital.doctor.core.manager;

import android.provider.BaseColumns;

/**
 * HTTPDNS数据库表结构
 */
public class HTTPDNSIPContract {

    private HTTPDNSIPContract() {
    }

    public static abstract class HTTPDNSEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_domainname_url_cfg";
        /**
         * ID repeats the "_id" name that BaseColumns also supplies as _ID.
         */
        public static final String ID = "_id";
        public static final String IP = "ip";
        public static final String TYPE = "type";
        public static final String URL = "url";
    }

}
