package cn.velmeria.hospital.doctor.core.entity.consult.video;

import java.io.Serializable;

/**
 * Tag of a video view: whose video it is and its type.
 */
public class VideoTagInfo implements Serializable {

    private int userId;
    private int type;

    public VideoTagInfo(int userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "VideoTagInfo{" +
                "userId=" + userId +
                ", type=" + type +
                '}';
    }
}
