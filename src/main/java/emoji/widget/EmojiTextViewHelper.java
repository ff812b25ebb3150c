/*
 * Adds EmojiCompat support to a TextView by forwarding each public call to one of three strategies
 * picked in the constructor. Below API 19 the no-op strategy returns filters and transformation
 * methods unchanged. With alwaysEnabled true the enabled strategy keeps a flag and, from it,
 * appends or strips an EmojiInputFilter in the view's filter array and wraps or unwraps its
 * transformation method. With alwaysEnabled false the conditional strategy forwards to an enabled
 * strategy only while EmojiCompat is configured, checked on each call.
 */
package emoji.widget;

import android.os.Build;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    private final NoOpTextViewHelper impl;

    public EmojiTextViewHelper(TextView textView, boolean alwaysEnabled) {
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
        // The version check comes first, so alwaysEnabled has no effect below API 19.
        if (Build.VERSION.SDK_INT < 19) {
            this.impl = new NoOpTextViewHelper();
        } else if (!alwaysEnabled) {
            this.impl = new ConditionalTextViewHelper(textView);
        } else {
            this.impl = new EnabledTextViewHelper(textView);
        }
    }

    public InputFilter[] filterInputFilters(InputFilter[] filters) {
        return this.impl.filterInputFilters(filters);
    }

    public boolean isEnabled() {
        return this.impl.isEnabled();
    }

    public void refreshTransformation(boolean refresh) {
        this.impl.refreshTransformation(refresh);
    }

    public void setEnabled(boolean enabled) {
        this.impl.setEnabled(enabled);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return this.impl.wrapTransformationMethod(transformationMethod);
    }

    private static class EnabledTextViewHelper extends NoOpTextViewHelper {
        /**
         * One filter instance per helper, so addEmojiFilter can find it by identity.
         */
        private final EmojiInputFilter emojiFilter;
        private boolean enabled;
        private final TextView textView;

        EnabledTextViewHelper(TextView textView) {
            this.textView = textView;
            // Starts enabled; constructing changes nothing on the TextView until setEnabled or
            // applyTransformation runs.
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * Returns the input array itself if this helper's filter is already in it; otherwise
         * returns a new array one longer with the filter appended last, e.g. [A, B] becomes [A, B,
         * emojiFilter]. The input array is never modified.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = this.emojiFilter;
            return newFilters;
        }

        /**
         * Maps the index of every EmojiInputFilter, including ones from other helpers, to that
         * filter; removeEmojiFilters uses the keys to know which slots to drop.
         */
        private SparseArray<InputFilter> collectEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> sparseArray = new SparseArray<>(1);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof EmojiInputFilter) {
                    sparseArray.put(i, filters[i]);
                }
            }
            return sparseArray;
        }

        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray<InputFilter> collectEmojiFilters = collectEmojiFilters(filters);
            // With no emoji filters present the caller gets the same array back, not a copy.
            if (collectEmojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            // Example: [A, E, B] collects {1: E}, so the new array has length 2 and the loop
            // copies A and B in their order.
            InputFilter[] newFilters = new InputFilter[(filters.length - collectEmojiFilters.size())];
            int index = 0;
            for (int i = 0; i < length; i++) {
                if (collectEmojiFilters.indexOfKey(i) < 0) {
                    newFilters[index] = filters[i];
                    index++;
                }
            }
            return newFilters;
        }

        /**
         * Only strips an EmojiTransformationMethod wrapper; any other method, null included, comes
         * back unchanged.
         */
        private TransformationMethod unwrapTransformationMethod(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return ((EmojiTransformationMethod) transformationMethod).getOriginalTransformationMethod();
            }
            return transformationMethod;
        }

        private void applyFilters() {
            // Reads the view's current filters and writes back the result, so enabling appends the
            // emoji filter and disabling removes every emoji filter.
            this.textView.setFilters(filterInputFilters(this.textView.getFilters()));
        }

        private TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            // An existing wrapper is not wrapped twice and password transformations are returned
            // unwrapped; anything else, null included, gets a new EmojiTransformationMethod around
            // it.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        InputFilter[] filterInputFilters(InputFilter[] filters) {
            return !this.enabled ? removeEmojiFilters(filters) : addEmojiFilter(filters);
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        void refreshTransformation(boolean refresh) {
            if (refresh) {
                applyTransformation();
            }
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        void setEnabled(boolean enabled) {
            // The flag is set first because applyTransformation and applyFilters both read it
            // through wrapTransformationMethod and filterInputFilters.
            this.enabled = enabled;
            applyTransformation();
            applyFilters();
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return this.enabled ? wrapTransformation(transformationMethod) : unwrapTransformationMethod(transformationMethod);
        }

        /**
         * Sets only the flag without touching the TextView; the conditional strategy uses it while
         * EmojiCompat is unconfigured, and later filter or transformation calls read the stored
         * value.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        void applyTransformation() {
            // Re-reads the view's current transformation and sets the wrapped or unwrapped form,
            // depending on the flag.
            this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
        }
    }

    /**
     * Holds an enabled strategy for the same view but only lets it act while EmojiCompat is
     * configured.
     */
    private static class ConditionalTextViewHelper extends NoOpTextViewHelper {
        private final EnabledTextViewHelper emojiHelper;

        ConditionalTextViewHelper(TextView textView) {
            this.emojiHelper = new EnabledTextViewHelper(textView);
        }

        private boolean isEmojiUnavailable() {
            // Checked on every call rather than cached, so the helper starts acting once
            // EmojiCompat becomes configured.
            return !androidx.emoji2.text.EmojiCompat.isConfigured();
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        InputFilter[] filterInputFilters(InputFilter[] filters) {
            return isEmojiUnavailable() ? filters : this.emojiHelper.filterInputFilters(filters);
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        public boolean isEnabled() {
            return this.emojiHelper.isEnabled();
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        void refreshTransformation(boolean refresh) {
            if (!isEmojiUnavailable()) {
                this.emojiHelper.refreshTransformation(refresh);
            }
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        void setEnabled(boolean enabled) {
            // While unconfigured only the flag is stored; the view's filters and transformation
            // stay as they are.
            if (isEmojiUnavailable()) {
                this.emojiHelper.setEnabledFlag(enabled);
            } else {
                this.emojiHelper.setEnabled(enabled);
            }
        }

        @Override // emoji.widget.EmojiTextViewHelper.NoOpTextViewHelper
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return isEmojiUnavailable() ? transformationMethod : this.emojiHelper.wrapTransformationMethod(transformationMethod);
        }
    }

    /**
     * Used below API 19 and as base of the other strategies: passes inputs through, reports
     * disabled and ignores setters.
     */
    static class NoOpTextViewHelper {
        NoOpTextViewHelper() {
        }

        InputFilter[] filterInputFilters(InputFilter[] filters) {
            return filters;
        }

        public boolean isEnabled() {
            return false;
        }

        void refreshTransformation(boolean refresh) {
        }

        void setEnabled(boolean enabled) {
        }

        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return transformationMethod;
        }
    }
}
