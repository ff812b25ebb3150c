/*
 * Holds eight fields bound by @JsonField to templet_ and is_ keys: an int id, a number, a name and
 * a header, three string flags and an insert time. Getters and setters read or replace the fields
 * directly, and toString lists all eight; the class is Serializable.
 */
package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class DCFollowUpTemplateInfo implements Serializable {

    @JsonField("templet_id") private int templetId;
    @JsonField("templet_no") private String templetNo;
    @JsonField("templet_name") private String templetName;
    @JsonField("templet_head") private String templetHead;
    /**
     * The flags isVisitFlag, isInterviewee and isSummarize are strings, not booleans, so they hold
     * whatever text is stored and are compared as text.
     */
    @JsonField("is_visit_flag") private String isVisitFlag;
    @JsonField("is_interviewee") private String isInterviewee;
    /**
     * isSummarize and templetName are reached through getIs_summarize, setIs_summarize,
     * getTemplet_name and setTemplet_name, unlike the camel-case accessors of the other fields, so
     * callers must use these exact names.
     */
    @JsonField("is_summarize") private String isSummarize;
    @JsonField("insert_dt") private String insertDt;

    public String getInsertDt() {
        return insertDt;
    }

    public String getIsInterviewee() {
        return isInterviewee;
    }

    public String getIsVisitFlag() {
        return isVisitFlag;
    }

    public String getIs_summarize() {
        return isSummarize;
    }

    public String getTempletHead() {
        return templetHead;
    }

    public int getTempletId() {
        return templetId;
    }

    public String getTempletNo() {
        return templetNo;
    }

    public String getTemplet_name() {
        return templetName;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setIsInterviewee(String isInterviewee) {
        this.isInterviewee = isInterviewee;
    }

    public void setIsVisitFlag(String isVisitFlag) {
        this.isVisitFlag = isVisitFlag;
    }

    public void setIs_summarize(String isSummarize) {
        this.isSummarize = isSummarize;
    }

    public void setTempletHead(String templetHead) {
        this.templetHead = templetHead;
    }

    public void setTempletId(int templetId) {
        this.templetId = templetId;
    }

    public void setTempletNo(String templetNo) {
        this.templetNo = templetNo;
    }

    public void setTemplet_name(String templetName) {
        this.templetName = templetName;
    }

    @Override
    public String toString() {
        // templetId is an int but is quoted like the strings, e.g. templetId='7', and the labels
        // templet_name and is_summarize follow the accessor names rather than the field names.
        return "DCFollowUpTemplateInfo{" +
                "templetId='" + templetId + '\'' +
                ", templetNo='" + templetNo + '\'' +
                ", templet_name='" + templetName + '\'' +
                ", templetHead='" + templetHead + '\'' +
                ", isVisitFlag='" + isVisitFlag + '\'' +
                ", isInterviewee='" + isInterviewee + '\'' +
                ", is_summarize='" + isSummarize + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
