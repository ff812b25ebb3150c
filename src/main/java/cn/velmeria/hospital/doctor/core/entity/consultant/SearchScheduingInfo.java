/*
 * Mutable holder for two text search conditions, search_type and key_word, that callers fill
 * through setters; unlike the read-only page classes in this package, it can be built and changed
 * in code before use.
 */
package cn.velmeria.hospital.doctor.core.entity.consultant;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Search conditions of the schedule list.
 */
public class SearchScheduingInfo implements Serializable {

    @JsonField("search_type")
    private String searchType;
    @JsonField("key_word")
    private String keyWord;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public String toString() {
        // Null fields print as the quoted text 'null', for example keyWord='null'.
        return "SearchScheduingInfo{" +
                "searchType='" + searchType + '\'' +
                ", keyWord='" + keyWord + '\'' +
                '}';
    }
}
