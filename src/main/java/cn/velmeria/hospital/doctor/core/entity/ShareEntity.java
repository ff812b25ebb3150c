/*
 * Holds what is shared: a title, a text, a link, a thumbnail address and a local file path. Each
 * field is tagged with its JSON key and has a plain getter and setter without checks, so any
 * value, including null, is kept as given.
 */
package cn.velmeria.hospital.doctor.core.entity;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Content to share: title, description, link, thumbnail address and the local path of a downloaded file.
 */
public class ShareEntity implements Serializable {

    @JsonField("title")
    private String title;
    @JsonField("content")
    private String content;
    @JsonField("url")
    private String url;
    @JsonField("img_url")
    private String imgUrl;
    /**
     * Unlike the other four fields this is a path on the device, not an address, yet it is tagged
     * for JSON in the same way.
     */
    @JsonField("path")
    private String path; // 本地文件路径

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null, for example title='null'.
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
