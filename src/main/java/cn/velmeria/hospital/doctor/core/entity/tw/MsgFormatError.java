/*
 * Unchecked exception for a message that fails format checks; the no-argument form supplies a
 * default Chinese detail text.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

public class MsgFormatError extends RuntimeException {
    public MsgFormatError() {
        this("消息格式错误");
    }

    public MsgFormatError(String detailMessage) {
        super(detailMessage);
    }

    public MsgFormatError(Throwable throwable) {
        super(throwable);
    }
}
