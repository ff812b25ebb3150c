/*
 * Static builders for call-control messages. Each returns a JSONObject with an integer _operation
 * code and a _reserved field that holds further JSON as a string. On a JSONException the trace is
 * printed and the partly filled object is still returned.
 */
package video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessageJson {
    private static final int OPERATION_PHONE_STATUS_UPDATED = 53;
    private static final int OPERATION_VIDEO_CALL_ACCEPTED = 0x33;
    private static final int OPERATION_VIDEO_CALL_DENY = 0x34;
    private static final int OPERATION_VOICE_CALL_ACCEPTED = 0x31;
    private static final int OPERATION_VOICE_CALL_DENY = 0x32;

    public static JSONObject buildVideoCallMessage(boolean agree) {
        JSONObject result = new JSONObject();
        try {
            // agree picks the accept code, otherwise the deny code. _reserved is a string of an
            // object whose msgContent is itself the string {"type":0}, so a reader must parse it
            // twice.
            result.put("_operation", agree ? OPERATION_VIDEO_CALL_ACCEPTED : OPERATION_VIDEO_CALL_DENY);

            JSONObject msgContent = new JSONObject();
            msgContent.put("type", 0);
            JSONObject reserved = new JSONObject();
            reserved.put("msgContent", msgContent.toString());
            result.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static JSONObject buildPhoneStatusMessage(int phoneStatus) {
        JSONObject result = new JSONObject();
        try {
            JSONObject reserved = new JSONObject();
            // Unlike the call messages, _reserved here carries phoneStatus directly, with no
            // msgContent layer.
            reserved.put("phoneStatus", phoneStatus);
            result.put("_reserved", reserved.toString());
            result.put("_operation", OPERATION_PHONE_STATUS_UPDATED);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same shape as buildVideoCallMessage; only the voice accept and deny codes differ.
     */
    public static JSONObject buildVoiceCallMessage(boolean agree) {
        JSONObject result = new JSONObject();
        try {
            result.put("_operation", agree ? OPERATION_VOICE_CALL_ACCEPTED : OPERATION_VOICE_CALL_DENY);

            JSONObject msgContent = new JSONObject();
            msgContent.put("type", 0);
            JSONObject reserved = new JSONObject();
            reserved.put("msgContent", msgContent.toString());
            result.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * buildTypeMessage and buildTypedMessage differ only in operation code, 31 versus 40; both put
     * {"type":type} straight into _reserved, with no msgContent layer.
     */
    public static JSONObject buildTypeMessage(int type) {
        JSONObject result = new JSONObject();
        try {
            result.put("_operation", 31);

            JSONObject msgContent = new JSONObject();
            msgContent.put("type", type);
            result.put("_reserved", msgContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static JSONObject buildTypedMessage(int type) {
        JSONObject result = new JSONObject();
        try {
            result.put("_operation", 40);

            JSONObject msgContent = new JSONObject();
            msgContent.put("type", type);
            result.put("_reserved", msgContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same nested shape as the call messages, with type fixed at 0 and any operation code the
     * caller chooses.
     */
    public static JSONObject buildOperationMessage(int operation) {
        JSONObject result = new JSONObject();
        try {
            result.put("_operation", operation);

            JSONObject msgContent = new JSONObject();
            msgContent.put("type", 0);
            JSONObject reserved = new JSONObject();
            reserved.put("msgContent", msgContent.toString());
            result.put("_reserved", reserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
