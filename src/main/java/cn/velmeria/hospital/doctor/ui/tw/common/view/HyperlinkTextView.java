/*
 * Text view that, when interceptHyperLink is called, lays an InternalLinkSpan over each URL span
 * in its current text whose address contains a fixed host string, and lets links take clicks
 * through LinkMovementMethod.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超链接 textView
 *
 */

public class HyperlinkTextView extends AppCompatTextView {

    private Context context;

    public HyperlinkTextView(Context context) {
        this(context, null);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyperlinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Call this after the text is set. Text that is not spannable, or that has no URL spans, is
     * left unchanged, though the movement method is still set.
     */
    public void interceptHyperLink() {
        setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            if (urlSpans.length == 0) {
                return;
            }
            // New spans go on a copy built from the text, and the copy then replaces the displayed
            // text. Positions come from the original spans, and a bounds error is caught per span
            // so it skips only that link.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                String urlSpanStr = urlSpan.getURL();
                if (urlSpanStr.contains("health-site.example")) {
                    InternalLinkSpan linkSpan = new InternalLinkSpan(context, urlSpanStr);
                    try {
                        style.setSpan(linkSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            setText(style);
        }
    }

    /**
     * Click span that interceptHyperLink places over each matching link.
     */
    public class InternalLinkSpan extends ClickableSpan {

        public InternalLinkSpan(Context context, String data) {

        }

        @Override
        public void onClick(View widget) {
        }

    }
}
