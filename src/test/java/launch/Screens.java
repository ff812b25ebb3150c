/*
 * Walks a view tree depth first, skipping any view that is not VISIBLE together with its whole
 * subtree. It either lists the texts shown, in layout order, or finds the first view whose text
 * matches exactly. show puts the screen's or dialog's simple class name before the list so one
 * string can be asserted.
 */
package launch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a screen shows: the texts of its visible views, in layout order.
 */
public final class Screens {

    private Screens() {
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static String show(Activity activity) {
        return activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView());
    }

    public static String show(Dialog dialog) {
        return dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE both end the walk here, so nothing under a hidden parent is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // An empty field with a hint is listed as its hint in parentheses, so a hint of "Name"
            // gives "(Name)"; an empty view without one adds nothing.
            if (text.length() == 0 && view instanceof EditText && tv.getHint() != null) {
                out.add("(" + tv.getHint() + ")");
            } else if (text.length() > 0) {
                String s = text.toString().replace('\n', ' ');
                // Newlines become spaces, and text longer than 60 characters keeps its first 60
                // plus an ellipsis, so 75 characters give 61.
                out.add(s.length() > 60 ? s.substring(0, 60) + "…" : s);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches too. Only the whole text
        // matches, not a part of it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first match in pre-order wins; null means no visible view shows the text.
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
