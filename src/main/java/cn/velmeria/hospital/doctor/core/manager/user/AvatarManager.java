/*
 * Sets up an AsyncImageView for a user's avatar and starts its load. Callers fill a DisplayParams
 * through its chained setters and then call displayAvatar. displayAvatar applies visibility,
 * placeholder and failure images, grey filter, clipping and description before loading. The load
 * gets a local path under the picture folder and a file-server URL from ImageUrls, both built from
 * user id, size and token. A new token therefore gives a new file name.
 */
package cn.velmeria.hospital.doctor.core.manager.user;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.content.ContextCompat;

import app.common.ImageUrls;

import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;

/**
 * 头像显示
 * <p>
 * Shows a user's avatar in an AsyncImageView: the picture kept locally for the user's avatar
 * token, else downloaded from the file server and kept.
 */
public class AvatarManager extends BaseManager {

    /**
     * 头像显示参数
     */
    public static class DisplayParams {
        private int userId;
        private AsyncImageView avatarView;
        /**
         * The default "0" goes into the file name and URL unchanged when no token is set.
         */
        private String avatarToken = "0";
        private boolean isRound;
        private boolean isVisualize;
        private boolean isGrey;
        /**
         * A value of 0 means none. displayAvatar then leaves the view's failure drawable as it
         * was.
         */
        private int failedAvatar;
        /**
         * A value of 0 means no placeholder is set before loading.
         */
        private int loadingAvatar;
        private String assistantName;

        public DisplayParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public DisplayParams setAvatarView(AsyncImageView avatarView) {
            this.avatarView = avatarView;
            return this;
        }

        /**
         * 头像版本，"0"为未知
         */
        public DisplayParams setAvatarToken(String avatarToken) {
            this.avatarToken = avatarToken;
            return this;
        }

        /**
         * 圆形显示
         */
        public DisplayParams setIsRound(boolean isRound) {
            this.isRound = isRound;
            return this;
        }

        /**
         * Makes the avatar view visible before showing the picture.
         */
        public DisplayParams setIsVisualize(boolean isVisualize) {
            this.isVisualize = isVisualize;
            return this;
        }

        /**
         * 灰色显示（如离线）
         */
        public DisplayParams setIsGrey(boolean isGrey) {
            this.isGrey = isGrey;
            return this;
        }

        public DisplayParams setFailedAvatar(int failedAvatar) {
            this.failedAvatar = failedAvatar;
            return this;
        }

        public DisplayParams setLoadingAvatar(int loadingAvatar) {
            this.loadingAvatar = loadingAvatar;
            return this;
        }

        /**
         * The assistant's name, read out as the avatar's description.
         */
        public DisplayParams setAssistantName(String assistantName) {
            this.assistantName = assistantName;
            return this;
        }
    }

    /**
     * 显示小头像
     */
    public void displayAvatar(DisplayParams params) {
        displayAvatar(false, params);
    }

    /**
     * @param original true for the original picture, false for the small one
     */
    public void displayAvatar(boolean original, DisplayParams params) {
        // avatarView is used without a null check, so it must be set before display.
        final AsyncImageView view = params.avatarView;
        if (params.isVisualize) {
            view.setVisibility(View.VISIBLE);
        }
        if (params.loadingAvatar != 0) {
            // Shown at once, and stays until the load replaces it.
            view.setImageResource(params.loadingAvatar);
        }
        if (params.failedAvatar != 0) {
            view.setImageLoadFailedDrawable(ContextCompat.getDrawable(view.getContext(), params.failedAvatar));
        }
        // A null assistantName clears any description left on the view.
        view.setContentDescription(params.assistantName);
        if (params.isGrey) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the avatar grey.
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Cleared explicitly, so a reused view does not stay grey from an earlier display.
            view.clearColorFilter();
        }
        if (params.isRound) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    // The oval spans the view's size at the time the outline is asked for, so it
                    // follows later size changes.
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                }
            });
            view.setClipToOutline(true);
        } else {
            // Turned off explicitly, so a reused view does not keep round clipping.
            view.setClipToOutline(false);
        }
        if (params.userId == 0) {
            // 无用户：只显示加载失败的头像
            view.loadImage(null, null);
            return;
        }
        // For example, user 15, small picture, token "0" gives "avatar_15_0_0.png" in the picture
        // folder. The original picture uses "_1_" instead.
        String localPath = SdManager.getInstance().getPicturePath() + "avatar_" + params.userId + "_"
                + (original ? 1 : 0) + "_" + params.avatarToken + ".png";
        view.loadImage(localPath, ImageUrls.buildPngUrl(original, params.userId, params.avatarToken));
    }
}
