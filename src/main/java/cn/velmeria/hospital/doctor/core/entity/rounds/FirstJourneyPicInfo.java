/*
 * Tracks one picture of a form through its upload: id, name, server file name and type come from
 * JSON keys through @JsonField, while local path, upload state, progress and the add and old-data
 * flags have no key and are set through setters. Every field has a setter, so one instance can
 * start from server data or from a local path and be updated as the upload proceeds.
 */
package cn.velmeria.hospital.doctor.core.entity.rounds;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A picture of a form being filled in: its local path, its server file name and its upload state.
 */
public class FirstJourneyPicInfo implements Serializable {

    @JsonField("id")
    private int id;
    @JsonField("pic_name")
    private String picName;
    private String picPath; // 本地路径
    @JsonField("service_url")
    private String serviceUrl; // 服务端文件名
    @JsonField("pic_type")
    private int picType;
    /**
     * upLoadState is a bare int with no constants here, starting at 0.
     */
    private int upLoadState; // 上传状态，不从 JSON 读取
    /**
     * progress is a float starting at 0 and is set without any range check.
     */
    private float progress; // 上传进度
    private boolean add; // 添加按钮占位
    private boolean oldData; // 已上传的旧数据

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getUpLoadState() {
        return upLoadState;
    }

    public void setUpLoadState(int upLoadState) {
        this.upLoadState = upLoadState;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isOldData() {
        return oldData;
    }

    public void setOldData(boolean oldData) {
        this.oldData = oldData;
    }

    @Override
    public String toString() {
        return "FirstJourneyPicInfo{" +
                "id=" + id +
                ", picName='" + picName + '\'' +
                ", picPath='" + picPath + '\'' +
                ", serviceUrl='" + serviceUrl + '\'' +
                ", picType=" + picType +
                ", upLoadState=" + upLoadState +
                ", progress=" + progress +
                ", add=" + add +
                ", oldData=" + oldData +
                '}';
    }
}
