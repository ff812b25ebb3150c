/*
 * Describes a disease or symptom by its id, name, intro and score, all kept as strings with
 * getters only; toString prints them.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A disease or symptom of the diagnosis help.
 */
public class DiseaseDetailInfo implements Serializable {

    @JsonField("id")
    private String id;
    @JsonField("name")
    private String name;
    @JsonField("intro")
    private String intro;
    /**
     * score is a String, not a number, so sorting by score needs a parse first; in text order "10"
     * comes before "9".
     */
    @JsonField("score")
    private String score;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "DiseaseDetailInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", score='" + score + '\'' +
                '}';
    }
}
