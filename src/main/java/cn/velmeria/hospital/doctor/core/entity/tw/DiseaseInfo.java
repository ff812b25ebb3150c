/*
 * Keeps two lists of DiseaseDetailInfo, one under the tag key and one under the disease key, with
 * getters and setters that pass the list references through unchanged.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.ArrayList;
import java.util.List;

public class DiseaseInfo {

    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null;
     * setmTags and setmDiseases store whatever is passed, including null.
     */
    @JsonField(value = "tag")
    private List<DiseaseDetailInfo> mTags = new ArrayList<DiseaseDetailInfo>();

    @JsonField(value = "disease")
    private List<DiseaseDetailInfo> mDiseases = new ArrayList<DiseaseDetailInfo>();

    public List<DiseaseDetailInfo> getmDiseases() {
        return mDiseases;
    }

    public List<DiseaseDetailInfo> getmTags() {
        return mTags;
    }

    public void setmDiseases(List<DiseaseDetailInfo> mDiseases) {
        this.mDiseases = mDiseases;
    }

    public void setmTags(List<DiseaseDetailInfo> mTags) {
        this.mTags = mTags;
    }

    @Override
    public String toString() {
        return "DiseaseInfo{" +
                "mTags=" + mTags +
                ", mDiseases=" + mDiseases +
                '}';
    }
}
