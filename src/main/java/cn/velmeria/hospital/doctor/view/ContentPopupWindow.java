package cn.velmeria.hospital.doctor.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 内容弹窗：以给定的视图为内容的PopupWindow，筛选条件列表等用它挂在某个视图下方显示。
 * <p>
 * The window does not take the focus, so the back key still reaches the screen below, which
 * closes the window itself; a touch outside closes it once a background is set.
 */
public class ContentPopupWindow extends PopupWindow {

    /**
     * @param contentView the view shown in the window
     * @param width       the window width, or MATCH_PARENT (-1) / WRAP_CONTENT (-2)
     * @param height      the window height, or MATCH_PARENT (-1) / WRAP_CONTENT (-2)
     */
    public ContentPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
