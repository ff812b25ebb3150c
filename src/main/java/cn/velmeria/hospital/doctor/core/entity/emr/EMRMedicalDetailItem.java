package cn.velmeria.hospital.doctor.core.entity.emr;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the medical record detail screen: a title and its lines.
 */
public class EMRMedicalDetailItem implements Serializable {

    private String title;
    private List<String> values;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
