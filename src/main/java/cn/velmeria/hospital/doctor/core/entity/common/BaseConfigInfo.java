package cn.velmeria.hospital.doctor.core.entity.common;

import java.io.Serializable;

/**
 * A cached base configuration: its type, data id, the version token the server gave and the parsed data.
 * Built from a local database row or a network result; not read from JSON.
 */
public class BaseConfigInfo<T> implements Serializable {

    private int type;
    private int dataId;
    private String token;
    private T data;

    public void setType(int type) {
        this.type = type;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseConfigInfo{" +
                "type=" + type +
                ", dataId=" + dataId +
                ", token='" + token + '\'' +
                ", data=" + data +
                '}';
    }
}
