package app.common;

import android.text.TextUtils;

import app.config.ServerConfig;

/**
 * 头像地址
 * <p>
 * A user's avatar is a PNG in the file server's avatar store:
 * {@code <dfs>3001/<size>/<userId>.png/<token>}, size 1 for the original picture and 0 for the
 * small one; the avatar token (changed by each new upload) keeps a cached old picture from being
 * shown, "0" when it is not known.
 */
public class ImageUrls {

    /** 文件服务器上头像的类型 */
    private static final String AVATAR_TYPE = "3001/";

    private ImageUrls() {
    }

    /**
     * @param original true for the original picture, false for the small one
     * @param userId   the user's id
     * @param token    the user's avatar token
     */
    public static String buildPngUrl(boolean original, String userId, String token) {
        return ServerConfig.getDfsBase() + AVATAR_TYPE + (original ? "1/" : "0/") + userId + ".png/"
                + (TextUtils.isEmpty(token) ? "0" : token);
    }

    public static String buildPngUrl(boolean original, int userId, String token) {
        return buildPngUrl(original, String.valueOf(userId), token);
    }

    /**
     * The small avatar of the user, without a token.
     */
    public static String getPngUrl(int userId) {
        return buildPngUrl(false, userId, "0");
    }

    /**
     * Same as {@link #buildPngUrl(boolean, int, String)}.
     */
    public static String getAvatarUrl(boolean original, int userId, String token) {
        return buildPngUrl(original, userId, token);
    }
}
