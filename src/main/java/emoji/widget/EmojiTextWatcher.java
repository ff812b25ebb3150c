/*
 * Runs EmojiCompat processing on text typed into an EditText, called back by the view on each
 * change. onTextChanged processes just the inserted range when EmojiCompat reports load state 1,
 * and for states 0 or 3 registers a lazily created init callback that later processes the whole
 * text. setEnabled drops that callback and, when turning on, reprocesses the whole text;
 * refreshEditText serves both paths and keeps the selection across processing.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {
    private final boolean defaultEnabled;
    private final EditText editText;
    private boolean enabled;
    private int emojiCount = 0;
    private int maxEmojiCount = Integer.MAX_VALUE;
    /**
     * Created once by getSpanWatcher and reused, so setEnabled can unregister the same instance
     * that onTextChanged registered.
     */
    private androidx.emoji2.text.EmojiCompat.InitCallback spanWatcher;

    EmojiTextWatcher(EditText editText, boolean defaultEnabled) {
        this.editText = editText;
        this.defaultEnabled = defaultEnabled;
        this.enabled = true;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
    }

    private androidx.emoji2.text.EmojiCompat.InitCallback getSpanWatcher() {
        if (this.spanWatcher == null) {
            this.spanWatcher = new WeakEditTextSpanWatcher(this.editText);
        }
        return this.spanWatcher;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            // The callback is unregistered on every change of state, including when enabling.
            if (this.spanWatcher != null) {
                androidx.emoji2.text.EmojiCompat.get().unregisterInitCallback(this.spanWatcher);
            }
            this.enabled = enabled;
            if (enabled) {
                refreshEditText(this.editText, androidx.emoji2.text.EmojiCompat.get().getLoadState());
            }
        }
    }

    static void refreshEditText(EditText editText, int loadState) {
        // Skips work unless the state is 1, the view is still present (the weak reference may have
        // been cleared) and attached to a window.
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable text = editText.getEditableText();
            // The selection is saved before process changes the text and handed to
            // EmojiInputFilter.updateSelection afterwards.
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            androidx.emoji2.text.EmojiCompat.get().process(text);
            EmojiInputFilter.updateSelection(text, selectionStart, selectionEnd);
        }
    }

    private boolean shouldSkipProcessing() {
        // Skip when disabled, or when defaultEnabled is false and EmojiCompat has not been
        // configured.
        return !this.enabled || (!this.defaultEnabled && !androidx.emoji2.text.EmojiCompat.isConfigured());
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Also returns in edit mode, when more characters were removed than added (before > count,
        // e.g. 3 removed and 1 typed), or when the text cannot hold spans.
        if (this.editText.isInEditMode() || shouldSkipProcessing() || before > count || !(charSequence instanceof Spannable)) {
            return;
        }
        int loadState = androidx.emoji2.text.EmojiCompat.get().getLoadState();
        // State 1 processes only start to start + count; states 0 and 3 fall through to register
        // the callback; any other state does nothing.
        if (loadState != 0) {
            if (loadState == 1) {
                androidx.emoji2.text.EmojiCompat.get().process((Spannable) charSequence, start, start + count, this.maxEmojiCount, this.emojiCount);
                return;
            } else if (loadState != 3) {
                return;
            }
        }
        androidx.emoji2.text.EmojiCompat.get().registerInitCallback(getSpanWatcher());
    }

    private static class WeakEditTextSpanWatcher extends androidx.emoji2.text.EmojiCompat.InitCallback {
        private final Reference<EditText> editTextRef;

        WeakEditTextSpanWatcher(EditText editText) {
            // Holds the EditText weakly so the registered callback does not by itself keep the
            // view reachable.
            this.editTextRef = new WeakReference(editText);
        }

        public void onInitialized() {
            super.onInitialized();
            EmojiTextWatcher.refreshEditText(this.editTextRef.get(), 1);
        }
    }
}
