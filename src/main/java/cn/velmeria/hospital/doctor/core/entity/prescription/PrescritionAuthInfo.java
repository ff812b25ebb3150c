/*
 * Holds one item with an id, an int authPic, a title and content. It is built in code through the
 * constructor, since no field carries a @JsonField tag.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

public class PrescritionAuthInfo {
    private int id;
    private int authPic;
    private String authTitle;
    private String authContent;

    /**
     * The parameter order is id, authTitle, authContent, authPic, which is not the field order, so
     * new PrescritionAuthInfo(1, t, c, 5) sets authPic to 5.
     */
    public PrescritionAuthInfo(int id, String authTitle, String authContent, int authPic){
        this.id = id;
        this.authPic = authPic;
        this.authTitle = authTitle;
        this.authContent = authContent;
    }
    public String getAuthContent() {
        return authContent;
    }

    public int getAuthPic() {
        return authPic;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public int getId() {
        return id;
    }

    public void setAuthContent(String authContent) {
        this.authContent = authContent;
    }

    public void setAuthPic(int authPic) {
        this.authPic = authPic;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public void setId(int id) {
        this.id = id;
    }
}
