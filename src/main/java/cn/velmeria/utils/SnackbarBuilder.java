/*
 * Collects text, colors and duration for a TSnackbar and applies them only when show is called. A
 * sentinel marks colors that were never set, and -1 marks an unset background resource, so show
 * overrides only the values the caller chose. Each show call builds a new snackbar and records it
 * in a shared weak reference.
 */
package cn.velmeria.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.androidadvance.topsnackbar.TSnackbar;

import java.lang.ref.WeakReference;

/**
 * Builds and shows a customized {@link TSnackbar}.
 */
public class SnackbarBuilder {

    // Marks a color that has not been set
    private static final int COLOR_UNSET = -16777217;

    private View view;
    /**
     * -1 means no resource; once set, it takes precedence over backgroundColor in show.
     */
    private int backgroundRes;
    /**
     * 0 leaves the snackbar's layout margin untouched.
     */
    private int bottomMargin;
    private int backgroundColor;
    private CharSequence text;
    private int textColor;
    private int duration;
    private CharSequence actionText;
    private int actionTextColor;
    private View.OnClickListener actionListener;

    /**
     * The view is passed to TSnackbar.make; a null view makes show return null without building
     * anything.
     */
    public static SnackbarBuilder create(View view) {
        return new SnackbarBuilder(view);
    }

    private SnackbarBuilder(View view) {
        // Defaults are set first, and actionText starts empty so the length check in show never
        // sees null.
        resetDefaults();
        this.view = view;
    }

    /**
     * Points at the most recently built snackbar without keeping it from being collected; it is
     * shared by all builders.
     */
    private static WeakReference<TSnackbar> snackbarRef;

    private void resetDefaults() {
        text = "";
        textColor = COLOR_UNSET;
        backgroundColor = COLOR_UNSET;
        backgroundRes = -1;
        duration = -1;
        actionText = "";
        actionTextColor = COLOR_UNSET;
        bottomMargin = 0;
    }

    public SnackbarBuilder setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SnackbarBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TSnackbar show() {
        if (view == null) {
            return null;
        }
        final TSnackbar transientBottomBar;
        if (textColor != COLOR_UNSET) {
            // A set text color is applied as one ForegroundColorSpan covering every character;
            // with no color, the text is passed as is.
            SpannableString spannableString = new SpannableString(this.text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.textColor);
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            transientBottomBar = TSnackbar.make(view, spannableString, this.duration);
        } else {
            transientBottomBar = TSnackbar.make(view, this.text, this.duration);
        }
        snackbarRef = new WeakReference<>(transientBottomBar);
        View snackbarView = transientBottomBar.getView();

        if (backgroundRes != -1) {
            snackbarView.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != COLOR_UNSET) {
            snackbarView.setBackgroundColor(this.backgroundColor);
        }

        if (bottomMargin != 0) {
            // The margin is written into the view's existing params, which must be
            // MarginLayoutParams for this cast to succeed.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
            params.bottomMargin = bottomMargin;
        }

        // An action is added only when there is both a non-empty label and a listener; its color
        // is applied before setAction.
        if (actionText.length() > 0
                && actionListener != null) {
            if (actionTextColor != COLOR_UNSET) {
                transientBottomBar.setActionTextColor(actionTextColor);
            }
            transientBottomBar.setAction(actionText, actionListener);
        }

        transientBottomBar.show();

        return transientBottomBar;
    }

}
