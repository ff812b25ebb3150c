package app.http;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * Status part of a server answer: the envelope fields every answer carries, read by JsonHelper,
 * plus the HTTP status and a loading state that are set locally.
 * <p>
 * Codes made on the client are -1 (offline or HTTP failure) and -3 (unreadable answer). Paging:
 * isFinish 1 means the last page has been reached.
 */
public class ResponseStatus {

    @JsonField("code")
    private int code;

    @JsonField("message")
    private String message;

    @JsonField("op_type")
    private int opType;

    @JsonField("task_id")
    private String taskId;

    @JsonField("is_finish")
    private int isFinish;

    @JsonField("total")
    private int total;

    @JsonField("reason")
    private int reason;

    @JsonField("has_more")
    private int hasMore;

    @JsonField("token")
    private String token;

    @JsonField("symbol")
    private int symbol;

    @JsonField("web_socket_url")
    private String webSocketUrl;

    /**
     * HTTP status of the answer, 0 when nothing was received.
     */
    private int statusCode;

    /**
     * Loading state of a data source: -1 cancelled, 0 idle, 1 loading.
     */
    private int state;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public int getResultCode() {
        return code;
    }

    public int getSmsErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the message the caller will show.
     */
    public void showMessage(String message) {
        this.message = message;
    }

    public int getOpType() {
        return opType;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * True when the answer holds the last page.
     */
    public boolean isLastPage() {
        return isFinish == 1;
    }

    public boolean isNoMoreData() {
        return isFinish == 1;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCount() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * 0 when no further items exist.
     */
    public int getHasMore() {
        return hasMore;
    }

    public String getToken() {
        return token;
    }

    public int getSymbol() {
        return symbol;
    }

    /**
     * The IM socket address handed out with the offline message list.
     */
    public String getSocketToken() {
        return webSocketUrl;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ResponseStatus{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", opType=" + opType +
                ", taskId='" + taskId + '\'' +
                ", isFinish=" + isFinish +
                ", total=" + total +
                ", statusCode=" + statusCode +
                '}';
    }
}
