/*
 * Mutable holder for one prescription authorization item: an integer id, an integer picture value,
 * a title and content text.
 */
package cn.velmeria.hospital.doctor.ui.prescription.entity;

public class PrescritionAuthInfo{
    private int id;
    private int authPic;
    private String authTitle;
    private String authContent;

    /**
     * The argument order differs from the field order: the picture comes last, after title and
     * content, while the id comes first.
     */
    public PrescritionAuthInfo(int id, String authTitle, String authContent,int authPic) {
        this.id = id;
        this.authPic = authPic;
        this.authTitle = authTitle;
        this.authContent = authContent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuthPic() {
        return authPic;
    }

    public void setAuthPic(int authPic) {
        this.authPic = authPic;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getAuthContent() {
        return authContent;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }
}
