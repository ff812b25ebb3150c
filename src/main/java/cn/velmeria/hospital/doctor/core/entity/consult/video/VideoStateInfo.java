package cn.velmeria.hospital.doctor.core.entity.consult.video;

/**
 * One line of the video room state list: its time, tip text and an optional clickable option.
 */
public class VideoStateInfo {

    public String time;
    public String tip;
    public boolean isColorDeepen;
    public String option;

    public VideoStateInfo(String time, String tip, boolean isColorDeepen, String option) {
        this.time = time;
        this.tip = tip;
        this.isColorDeepen = isColorDeepen;
        this.option = option;
    }
}
