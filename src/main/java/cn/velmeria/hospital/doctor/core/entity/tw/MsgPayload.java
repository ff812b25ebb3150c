/*
 * Wraps one org.json JSONObject that carries a chat message's payload under short string keys
 * named by the constants below. Readers go through the opt-based getters, so a missing or mistyped
 * key yields a default instead of an exception; getJSONArray and getJSONObject are the exceptions
 * and return null. Writers go through put overloads that return this for chaining and turn a
 * JSONException into an unchecked MsgFormatError. The payload is parsed from text by one
 * constructor and written back with toJson or toString.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgPayload {
    /**
     * Several constants share one key string: "pr", "tdid", "tct", "tda", "ct" and "l" each back
     * two constants. Each such pair reads and writes the same JSON field, so one payload can hold
     * only one of the two values.
     */
    public static final String KEY_IID = "iid";
    public static final String KEY_DID = "did";
    public static final String KEY_PID = "pid";
    public static final String KEY_AID = "aid";
    public static final String KEY_WIDTH = "w";
    public static final String KEY_HEIGHT = "h";
    public static final String KEY_PN = "pn";
    public static final String KEY_PS = "ps";
    public static final String KEY_PA = "pa";
    public static final String KEY_DT = "dt";
    public static final String KEY_CT = "ct";
    public static final String KE_RECALL_MSG_ID = "rmid";//撤销的消息id
    public static final String KEY_PATH = "p";
    public static final String KEY_LENGTH = "l";

    public static final String KEY_PATH_LIST = "pl";
    public static final String KEY_LOCAL_PATH = "lp";
    public static final String KEY_DUR = "dur";
    public static final String KEY_CLOSING_DATE = "cd";
    public static final String KEY_FROM = "from";
    public static final String KEY_COND = "cond"; // 医嘱类型 1为医嘱
    public static final String KEY_LONG_TEXT_DISPLAY_CONTENT = "dct"; // 长配文显示内容
    public static final String KEY_AUDIO_TIME = "vt";
    public static final String KEY_INQUIRY_PRICE = "pr";// 电话问诊金额
    public static final String KEY_IS_RECALL="isr";//此图片是否已撤回
    public static final String KEY_PHONE_INQUIRY_STATE = "pis";

    public static final String KEY_P_BIRTHDAY = "pb";

    public static final String KEY_PRE_RPID = "rpid";
    public static final String KEY_PRE_PT = "pt";
    public static final String KEY_PRE_PD = "pd";
    public static final String KEY_PRE_RP = "rp";
    public static final String KEY_PRE_RPURL = "url";
    public static final String KEY_REPORT_URL="rpurl";

    public static final String KEY_REPORT_HOSPITAL_IMAGE="rhi";//报告单医院图片
    public static final String KEY_REPORT_HOSPITAL_NAME="rh";//报告医院名
    public static final String KEY_REPORT_TIME="rit";//出报告日期
    public static final String KEY_REPORT_PATAIENT_ADDRESS_INFO="pai";//地址信息
    public static final String KEY_REPORT_TYPE="rt";//检查部门
    public static final String KEY_REPORT_PATIENT_NAME="rpn";//名字
    public static final String KEY_REPORT_PATIENT_SEX="rpg";//性别

    public static final String KEY_TRANSACTOR_PRICE = "pr"; // 会诊医生、会诊请求价格
    public static final String KEY_TRANSACTOR_MESSAGE_ID = "tmid"; // 交易请求消息ID
    public static final String KEY_TRANSACTOR_DOCTOR_NAME = "tdn"; // 会诊医生、会诊邀请医生姓名
    public static final String KEY_TRANSACTOR_DOCTOR_ID = "tdid"; // 会诊医生、会诊邀请医生ID
    public static final String KEY_TRANSACTOR_HOSPITAL = "tdh"; // 会诊医生、会诊邀请医生所属医院
    public static final String KEY_TRANSACTOR_DEPARTMENT = "td"; // 会诊医生、会诊邀请医生所属科室
    public static final String KEY_TRANSACTOR_CONTENT = "tct"; // 会诊邀请补充文字
    public static final String KEY_TRANSACTOR_JOB = "tj"; // 会诊邀请医生职称
    public static final String KEY_TRANSACTOR_STATE = "ts"; // 会诊邀请处理状态 0未阅读 1已阅读/未处理、2接受、3待付款、4付款并接诊完成、5拒绝、6已取消
    public static final String KEY_TRANSACTOR_INQUIRY_DOCTOR_AVATAR = "tda"; // 会诊邀请医生头像（主）

    public static final String KEY_REFERRAL_INQUIRY_ID = "siid"; // 转诊邀请关联的问诊ID
    public static final String KEY_REFERRAL_DEPARTMENT_ID = "tdid"; // 转诊邀请目标科室ID
    public static final String KEY_REFERRAL_DEPARTMENT_REASON = "tct"; // 转诊邀请原因
    public static final String KEY_REFERRAL_DEPARTMENT_DESC = "tds"; // 转诊邀请科室描述
    public static final String KEY_REFERRAL_TYPE = "tt"; // 转诊邀请类型 2转诊、3会诊
    public static final String KEY_REFERRAL_DEPARTMENT_AVATAR = "tda"; // 转诊邀请目标科室头像（主）

    public static final String KEY_RECOMMEND_DOCTOR_AVATAR = "cda"; // 活动推荐医生头像（主）
    public static final String KEY_RECOMMEND_DOC_NAME = "cdn"; // 活动推荐医生名
    public static final String KEY_RECOMMEND_DOC_ID = "cdid"; //活动推荐医生id
    public static final String KEY_RECOMMEND_HOSPITAL = "cdh"; //活动推荐医生所属医院
    public static final String KEY_RECOMMEND_DOC_DEPT = "cdd"; // 活动推荐医生所属科室
    public static final String KEY_RECOMMEND_DOC_SEX = "cds"; // 活动推荐医生性别
    public static final String KEY_RECOMMEND_TITLE = "cdj"; // 活动推荐医生职称
    public static final String KEY_RECOMMEND_DOC_PRICE = "cdp"; // 活动推荐医生问诊价格
    public static final String KEY_RECOMMEND_ACTIVITY_PIC = "i"; // 医生推荐活动图片
    public static final String KEY_RECOMMEND_ACTIVITY_NAME = "t"; // 医生推荐活动名称
    public static final String KEY_RECOMMEND_ACTIVITY_DESC = "ct"; // 医生推荐活动说明
    public static final String KEY_RECOMMEND_ACTIVITY_END_TIME = "et"; // 医生推荐活动过期时间
    public static final String KEY_RECOMMEND_ACTIVITY_LINK = "l"; // 医生推荐活动跳转Link

    public static final String KEY_HI="hi";//图片标记是否是随访消息，用于本地存储判断

    public static final String KEY_RS="rs";//转诊消息状态
    /**
     * This object is the only state, and every put and remove changes it in place, so anyone
     * holding this MsgPayload sees those changes.
     */
    private JSONObject jsonObject;

    /**
     * Parses the text as a JSON object. Malformed text, or text whose top level is an array rather
     * than an object, ends in MsgFormatError wrapping the JSONException, so callers get no checked
     * exception.
     */
    public MsgPayload(String payload) {
        try {
            jsonObject = new JSONObject(payload);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
    }

    /**
     * Starts with an empty object, for building an outgoing payload with chained put calls.
     */
    public MsgPayload() {
        jsonObject = new JSONObject();
    }

    /**
     * Iterates the key set of the underlying object; put(MsgPayload) walks it together with get to
     * copy entries.
     */
    public Iterator<String> keys() {
        return jsonObject.keys();
    }

    /**
     * Each one-argument getter delegates with 0, "", 0L, false or 0 as its default, so a missing
     * key cannot be told apart from a stored zero, empty string or false.
     */
    public int getInt(@MsgPayload.PayloadKeyMode String key) {
        return getInt(key, 0);
    }

    /**
     * optInt falls back to defValue when the key is absent or its value is not numeric; a stored
     * 3.9 comes back as 3 and a numeric string such as "12" as 12.
     */
    public int getInt(@MsgPayload.PayloadKeyMode String key, int defValue) {
        return jsonObject.optInt(key, defValue);
    }

    public String getString(@MsgPayload.PayloadKeyMode String key) {
        return getString(key, "");
    }

    /**
     * Non-string values come back in their text form, so a stored number 5 is returned as "5".
     */
    public String getString(@MsgPayload.PayloadKeyMode String key, String defValue) {
        return jsonObject.optString(key, defValue);
    }

    public long getLong(@MsgPayload.PayloadKeyMode String key) {
        return getLong(key, 0L);
    }

    public long getLong(@MsgPayload.PayloadKeyMode String key, long defValue) {
        return jsonObject.optLong(key, defValue);
    }

    public boolean getBoolean(@MsgPayload.PayloadKeyMode String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@MsgPayload.PayloadKeyMode String key, boolean defValue) {
        return jsonObject.optBoolean(key, defValue);
    }

    public double getDouble(@MsgPayload.PayloadKeyMode String key) {
        return getDouble(key, 0);
    }

    public double getDouble(@MsgPayload.PayloadKeyMode String key, double defValue) {
        return jsonObject.optDouble(key, defValue);
    }

    /**
     * Reads the value as text and parses it again, so it accepts both a nested array and a string
     * holding array text, and returns a new array rather than the stored one. A missing key gives
     * "" to the parser, which fails, so the method prints the stack trace and returns null;
     * callers must check for null.
     */
    public JSONArray getJSONArray(@MsgPayload.PayloadKeyMode String key) {
        try {
            return new JSONArray(jsonObject.optString(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same reparse path as getJSONArray but for objects: a missing key, or text that
     * is not an object, is logged and gives null.
     */
    public JSONObject getJSONObject(@MsgPayload.PayloadKeyMode String key) {
        try {
            return new JSONObject(jsonObject.optString(key));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw stored value with no conversion, or null when the key is absent;
     * put(MsgPayload) copies entries through this.
     */
    public Object get(@MsgPayload.PayloadKeyMode String key) {
        return jsonObject.opt(key);
    }

    /**
     * Overwrites any existing value and returns this so calls chain, e.g. new
     * MsgPayload().put(KEY_IID, 1).put(KEY_PATH, p). In org.json a null value removes the key
     * instead of storing it.
     */
    public MsgPayload put(@MsgPayload.PayloadKeyMode String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
        return this;
    }

    /**
     * The primitive overloads let literal ints, booleans, longs and doubles bind here rather than
     * being boxed into put(String, Object). They share its overwrite and MsgFormatError behaviour.
     */
    public MsgPayload put(@MsgPayload.PayloadKeyMode String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
        return this;
    }

    public MsgPayload put(@MsgPayload.PayloadKeyMode String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
        return this;
    }

    public MsgPayload put(@MsgPayload.PayloadKeyMode String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
        return this;
    }

    /**
     * org.json rejects NaN and infinite doubles, so put(KEY_DUR, 0.0 / 0) ends in MsgFormatError.
     */
    public MsgPayload put(@MsgPayload.PayloadKeyMode String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new MsgFormatError(e);
        }
        return this;
    }

    /**
     * Merges another payload into this one key by key. Keys present in both take the incoming
     * value; keys only here are kept. This overload returns void, so it cannot sit inside a put
     * chain.
     */
    public void put(MsgPayload payload) {
        Iterator<String> it = payload.keys();
        while (it.hasNext()) {
            String key = it.next();
            put(key, payload.get(key));
        }
    }

    /**
     * Removing an absent key changes nothing; this is returned for chaining.
     */
    public MsgPayload remove(@PayloadKeyMode String key) {
        jsonObject.remove(key);
        return this;
    }

    /**
     * Serializes the current contents; toString gives the same text, which MsgPayload(String) can
     * parse back.
     */
    public String toJson() {
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    public @interface PayloadKeyMode {
    }
}
