/*
 * Turns emoji typed into an EditText into EmojiCompat spans as the text changes, unless disabled
 * or EmojiCompat is not ready.
 */
package unnamed;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/** Replaces the emoji in text typed into an EditText with emoji spans, while enabled. */
final class EmojiWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * Can be switched with setEnabled; when false, new text is left unprocessed.
     */
    private boolean enabled;

    EmojiWatcher(EditText editText, boolean enabled) {
        this.editText = editText;
        this.enabled = enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        // Skips deletions (before > after), the layout editor preview, text that cannot hold
        // spans, and an EmojiCompat that is not configured or not yet loaded.
        if (!enabled || editText.isInEditMode() || before > after || !(s instanceof Spannable)
                || !EmojiCompat.isConfigured()
                || EmojiCompat.get().getLoadState() != EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return;
        }
        // Only the inserted range, from start to start + after, is processed.
        EmojiCompat.get().process(s, start, start + after);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
