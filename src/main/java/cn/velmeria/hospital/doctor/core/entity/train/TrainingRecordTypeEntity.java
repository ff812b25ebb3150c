package cn.velmeria.hospital.doctor.core.entity.train;

/**
 * A record type option of a training daily record: its icon and name.
 */
public class TrainingRecordTypeEntity {

    private int icon;
    private String text;

    public TrainingRecordTypeEntity(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
