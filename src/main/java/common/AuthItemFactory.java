package common;

import android.content.Context;

import auth.AuthItem;
import cn.velmeria.hospital.doctor.ui.prescription.entity.PrescritionAuthInfo;
import cn.velmeria.hospital.doctor.util.PrescritionAuthInfoHelper;

/**
 * Makes the entries of the authorization list from the fixed authorization items of
 * {@link PrescritionAuthInfoHelper}.
 */
public class AuthItemFactory {

    private final Context context;

    private AuthItemFactory(Context context) {
        this.context = context;
    }

    public static AuthItemFactory create(Context context) {
        return new AuthItemFactory(context);
    }

    /**
     * @param titleRes the title string of one of the authorization items
     * @return its entry: icon, title and description; null for another title
     */
    public AuthItem withTitle(int titleRes) {
        PrescritionAuthInfo info = PrescritionAuthInfoHelper.getInstance(context).getMenuById(titleRes);
        if (info == null) {
            return null;
        }
        return new AuthItem(info.getAuthPic(), info.getAuthTitle(), info.getAuthContent());
    }
}
