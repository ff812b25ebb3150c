/*
 * Holds the source and new file names of a picture as a serializable bean with plain getters and
 * setters; each field carries a JsonField tag whose camel-case key differs from its snake-case
 * Java name.
 */
package cn.velmeria.hospital.doctor.core.entity.im;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class PictureFileNameInfo implements Serializable {
    @JsonField("sourceFile")
    private String source_file;

    @JsonField("newFile")
    private String new_file;

    public String getNew_file() {
        return new_file;
    }

    public String getSource_file() {
        return source_file;
    }

    public void setNew_file(String new_file) {
        this.new_file = new_file;
    }

    public void setSource_file(String source_file) {
        this.source_file = source_file;
    }

    @Override
    public String toString() {
        return "PictureFileNameInfo{" +
                "source_file='" + source_file + '\'' +
                ", new_file='" + new_file + '\'' +
                '}';
    }
}
