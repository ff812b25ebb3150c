/*
 * Adds EmojiCompat support to an EditText by choosing one of two strategies in the constructor and
 * forwarding each public call to it. Below API 19 a do-nothing helper passes key listeners and
 * input connections through unchanged and reports itself disabled. From API 19 the helper
 * registers an EmojiTextWatcher on the EditText, installs EmojiEditableFactory, wraps key
 * listeners and input connections in emoji-aware versions, and keeps its enabled state in the
 * watcher.
 */
package emoji.widget;

import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextHelper {
    private final NoOpEmojiEditTextHelper impl;

    public EmojiEditTextHelper(EditText editText, boolean defaultEnabled) {
        androidx.core.util.Preconditions.checkNotNull(editText, "editText cannot be null");
        // The choice is fixed for the helper's life, since impl is final.
        if (Build.VERSION.SDK_INT < 19) {
            this.impl = new NoOpEmojiEditTextHelper();
        } else {
            this.impl = new EmojiEditTextHelperImpl(editText, defaultEnabled);
        }
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return this.impl.wrapKeyListener(keyListener);
    }

    public boolean isEnabled() {
        return this.impl.isEnabled();
    }

    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection returns null before reaching either strategy, so neither one ever
        // wraps null.
        if (inputConnection == null) {
            return null;
        }
        return this.impl.createInputConnection(inputConnection, editorInfo);
    }

    public void setEnabled(boolean enabled) {
        this.impl.setEnabled(enabled);
    }

    private static class EmojiEditTextHelperImpl extends NoOpEmojiEditTextHelper {
        private final EditText editText;
        private final EmojiTextWatcher watcher;

        /**
         * Constructing registers a watcher and replaces the editable factory on the EditText, so
         * each new helper adds one more watcher to the same view.
         */
        EmojiEditTextHelperImpl(EditText editText, boolean defaultEnabled) {
            this.editText = editText;
            EmojiTextWatcher emojiTextWatcher = new EmojiTextWatcher(editText, defaultEnabled);
            this.watcher = emojiTextWatcher;
            editText.addTextChangedListener(emojiTextWatcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override // emoji.widget.EmojiEditTextHelper.NoOpEmojiEditTextHelper
        KeyListener wrapKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned as is so wrappers do not nest; null comes
            // back as null and number-input listeners are left unwrapped.
            if (keyListener instanceof EmojiKeyListener) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            }
            return new EmojiKeyListener(keyListener);
        }

        @Override // emoji.widget.EmojiEditTextHelper.NoOpEmojiEditTextHelper
        boolean isEnabled() {
            return this.watcher.isEnabled();
        }

        @Override // emoji.widget.EmojiEditTextHelper.NoOpEmojiEditTextHelper
        InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // Returns an existing EmojiInputConnection unchanged so repeated calls do not stack
            // wrappers.
            if (inputConnection instanceof EmojiInputConnection) {
                return inputConnection;
            }
            return new EmojiInputConnection(this.editText, inputConnection, editorInfo);
        }

        @Override // emoji.widget.EmojiEditTextHelper.NoOpEmojiEditTextHelper
        void setEnabled(boolean enabled) {
            this.watcher.setEnabled(enabled);
        }
    }

    /**
     * Fallback below API 19 and base class of the real helper: every method passes its input
     * through, reports disabled or ignores the call.
     */
    static class NoOpEmojiEditTextHelper {
        NoOpEmojiEditTextHelper() {
        }

        KeyListener wrapKeyListener(KeyListener keyListener) {
            return keyListener;
        }

        boolean isEnabled() {
            return false;
        }

        InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            return inputConnection;
        }

        void setEnabled(boolean enabled) {
        }
    }
}
