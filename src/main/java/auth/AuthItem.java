package auth;

/**
 * One entry of the authorization list: its icon, title and description.
 */
public class AuthItem {

    private int iconRes;
    private String title;
    private String content;

    public AuthItem(int iconRes, String title, String content) {
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
