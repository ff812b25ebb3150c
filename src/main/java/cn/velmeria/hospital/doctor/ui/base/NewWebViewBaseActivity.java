package cn.velmeria.hospital.doctor.ui.base;

/**
 * 网页页面基类
 * <p>
 * The page hooks are those of {@link NewBaseActivity}; a web page reads its URL and title in
 * {@link #parseIntentExtras()} and sets up its WebView in {@link #setupViews()}.
 */
public abstract class NewWebViewBaseActivity extends NewBaseActivity {

    /**
     * 日志标签
     */
    protected final String statusBarConfig = getClass().getSimpleName();
}
