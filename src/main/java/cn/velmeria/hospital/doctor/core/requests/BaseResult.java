package cn.velmeria.hospital.doctor.core.requests;

import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * Status of an answer to the old requesters: {@link ResponseStatus} with the message under
 * "msg". In the lists of these requesters isFinish 1 means a further page exists, and symbol is
 * the cursor to send for it.
 */
public class BaseResult extends ResponseStatus {

    @JsonField("msg")
    private String msg;

    /**
     * The "msg" text, or the "message" text when the answer has no "msg".
     */
    public String getMsg() {
        return msg != null ? msg : getMessage();
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWebSocketUrl() {
        return getSocketToken();
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", isFinish=" + getIsFinish() +
                ", symbol='" + getSymbol() + '\'' +
                ", token='" + getToken() + '\'' +
                ", statusCode=" + getStatusCode() +
                '}';
    }
}
