/*
 * Groups a document name with a list of PreDoctorPictureListInfo entries, set either through the
 * two-argument constructor or through the no-argument one followed by the setters.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import java.util.List;

public class PreDoctorRealNameAuthInfo {
    private String documentName;
    private List<PreDoctorPictureListInfo> fileList;

    public PreDoctorRealNameAuthInfo() {
    }

    public String getDocumentName() {
        return documentName;
    }

    public List<PreDoctorPictureListInfo> getFileList() {
        return fileList;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setFileList(List<PreDoctorPictureListInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * Stores both arguments as given, keeping the caller's list reference rather than a copy; null
     * is accepted for either.
     */
    public PreDoctorRealNameAuthInfo(String documentName, List<PreDoctorPictureListInfo> fileList) {
        this.documentName = documentName;
        this.fileList = fileList;
    }


}
