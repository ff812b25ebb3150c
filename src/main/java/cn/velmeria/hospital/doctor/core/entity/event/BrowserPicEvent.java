/*
 * Carries what a picture browser needs in one Serializable object: a start index, an appointment
 * id, up to three picture sources (server paths, auxiliary materials, upload jobs) and three
 * boolean flags. Every field has a plain getter and setter, and no field is checked against
 * another.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import app.material.upload.UploadJob;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Data passed to the picture browser: the pictures and where browsing starts.
 */
public class BrowserPicEvent implements Serializable {

    /**
     * Nothing here checks the index against the lists; a value of 3 set beside a two-item list is
     * stored as is.
     */
    private int index; // 起始位置
    private int appointInfoId;
    /**
     * Serializing the event writes these lists and their elements too, so each element type must
     * itself be Serializable or writing fails with NotSerializableException.
     */
    private List<String> serverFilePaths;
    private List<AuxiliaryMaterialInfo> auxiliaryMaterialInfos;
    private List<UploadJob> singleFileInfos;
    private boolean assistant;
    private boolean rounds;
    private boolean pass;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAppointInfoId() {
        return appointInfoId;
    }

    public void setAppointInfoId(int appointInfoId) {
        this.appointInfoId = appointInfoId;
    }

    public List<String> getServerFilePaths() {
        return serverFilePaths;
    }

    public void setServerFilePaths(List<String> serverFilePaths) {
        this.serverFilePaths = serverFilePaths;
    }

    public List<AuxiliaryMaterialInfo> getAuxiliaryMaterialInfos() {
        return auxiliaryMaterialInfos;
    }

    public void setAuxiliaryMaterialInfos(List<AuxiliaryMaterialInfo> auxiliaryMaterialInfos) {
        this.auxiliaryMaterialInfos = auxiliaryMaterialInfos;
    }

    public List<UploadJob> getSingleFileInfos() {
        return singleFileInfos;
    }

    public void setSingleFileInfos(List<UploadJob> singleFileInfos) {
        this.singleFileInfos = singleFileInfos;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public boolean isRounds() {
        return rounds;
    }

    public void setRounds(boolean rounds) {
        this.rounds = rounds;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }
}
