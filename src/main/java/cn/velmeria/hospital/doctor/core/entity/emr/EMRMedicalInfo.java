/*
 * Root record of one medical history, built as a tree: an id, a share URL string, a time string,
 * four single sub-records (base_info, medical_summary, medical_detail, physique_check) and six
 * lists. Each part is bound to its key by @JsonField and read through a plain getter, so the shape
 * of the data comes only from these field types. Entries in handle_list use the short
 * EMRMedicalHandleInfo form, not EMRHandleDetailInfo. Any sub-record or list left out of the
 * source stays null, so callers must check each one before use.
 */
package cn.velmeria.hospital.doctor.core.entity.emr;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

public class EMRMedicalInfo implements Serializable {


    /**
     * Nested inspect and handle entries carry their own medical_id values, read separately, and
     * nothing here checks that they match this one.
     */
    @JsonField("medical_id")
    private int medicalId;
    @JsonField("share_url")
    private String shareUrl;
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("base_info")
    private EMRPatientBaseInfo patientBaseInfo;
    @JsonField("medical_summary")
    private EMRMedicalSummaryInfo medicalSummaryInfo;
    @JsonField("medical_detail")
    private EMRMedicalDetailInfo medicalDetailInfo;
    @JsonField("physique_check")
    private EMRPhysiqueCheckInfo physiqueCheckInfo;
    @JsonField("depmat_list")
    private List<EMRDepmatInfo> depmatInfoList;
    /**
     * Unlike the other lists, this one holds AuxiliaryMaterialInfo directly rather than a
     * per-entry wrapper type.
     */
    @JsonField("assist_check_list")
    private List<AuxiliaryMaterialInfo> assistCheckList;
    @JsonField("recipe_list")
    private List<EMRRecipeInfo> recipeInfoList;
    @JsonField("inspect_list")
    private List<EMRInspectInfo> inspectInfoList;
    @JsonField("handle_list")
    private List<EMRMedicalHandleInfo> handleInfoList;
    @JsonField("refer_list")
    private List<EMRReferInfo> referInfoList;

    public List<AuxiliaryMaterialInfo> getAssistCheckList() {
        return assistCheckList;
    }

    public List<EMRDepmatInfo> getDepmatInfoList() {
        return depmatInfoList;
    }

    public List<EMRMedicalHandleInfo> getHandleInfoList() {
        return handleInfoList;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public List<EMRInspectInfo> getInspectInfoList() {
        return inspectInfoList;
    }

    public EMRMedicalDetailInfo getMedicalDetailInfo() {
        return medicalDetailInfo;
    }

    public int getMedicalId() {
        return medicalId;
    }

    public EMRMedicalSummaryInfo getMedicalSummaryInfo() {
        return medicalSummaryInfo;
    }

    public EMRPatientBaseInfo getPatientBaseInfo() {
        return patientBaseInfo;
    }

    public EMRPhysiqueCheckInfo getPhysiqueCheckInfo() {
        return physiqueCheckInfo;
    }

    public List<EMRRecipeInfo> getRecipeInfoList() {
        return recipeInfoList;
    }

    public List<EMRReferInfo> getReferInfoList() {
        return referInfoList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Recurses into every sub-record and list through their toString, so one call prints the whole
     * record tree, including all patient text.
     */
    @Override
    public String toString() {
        return "EMRMedicalInfo{" +
                "medicalId=" + medicalId +
                ", shareUrl='" + shareUrl + '\'' +
                ", insertDt='" + insertDt + '\'' +
                ", patientBaseInfo=" + patientBaseInfo +
                ", medicalSummaryInfo=" + medicalSummaryInfo +
                ", medicalDetailInfo=" + medicalDetailInfo +
                ", physiqueCheckInfo=" + physiqueCheckInfo +
                ", depmatInfoList=" + depmatInfoList +
                ", assistCheckList=" + assistCheckList +
                ", recipeInfoList=" + recipeInfoList +
                ", inspectInfoList=" + inspectInfoList +
                ", handleInfoList=" + handleInfoList +
                ", referInfoList=" + referInfoList +
                '}';
    }
}
