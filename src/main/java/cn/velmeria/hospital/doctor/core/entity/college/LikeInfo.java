/*
 * The like count of a course and whether the current user liked it, both read-only ints.
 */
package cn.velmeria.hospital.doctor.core.entity.college;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Like state of a course.
 */
public class LikeInfo implements Serializable {

    /**
     * 点赞总数
     */
    @JsonField("like_num")
    private int likeNum;
    /**
     * 当前用户是否已点赞，1 为已点赞
     */
    @JsonField("is_like")
    private int isLike;

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Returned as the raw int; callers compare it to 1 themselves.
     */
    public int getIsLike() {
        return isLike;
    }

    @Override
    public String toString() {
        return "LikeInfo{" +
                "likeNum=" + likeNum +
                ", isLike=" + isLike +
                '}';
    }
}
