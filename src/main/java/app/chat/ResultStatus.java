/*
 * Carries a result as a public code, a secondary code and a message; the constructor sets all
 * three through the setters, and each can be changed afterwards.
 */
package app.chat;

public class ResultStatus {

    private int code;    // 公共CODE
    private int subCode; // 附属CODE
    private String message;

    public ResultStatus(int code, int subCode, String message) {
        setCode(code);
        setSubCode(subCode);
        setMessage(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
