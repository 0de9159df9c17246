/*
 * Adds emoji handling to an EditText. The constructor rejects a null EditText and creates an
 * EnabledEmojiHelper. That helper registers an EmojiWatcher and installs the EmojiEditables
 * factory on the view straight away. The public wrap methods and setEnabled then forward to the
 * helper, which wraps each listener or input connection at most once.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EditTextEmojiHelper {

    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiCount = 0;
    private final EmojiHelperBase helper;

    public EditTextEmojiHelper(EditText editText, boolean emojiEnabled) {
        androidx.core.util.Preconditions.checkNotNull(editText, "editText cannot be null");
        helper = new EnabledEmojiHelper(editText, emojiEnabled);
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        return helper.wrapKeyListener(keyListener);
    }

    public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection is returned as null without reaching the helper.
        if (inputConnection == null) {
            return null;
        }
        return helper.wrapInputConnection(inputConnection, editorInfo);
    }


    public void setEnabled(boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Base type whose methods throw NullPointerException unless a subclass overrides them.
     */
    static class EmojiHelperBase {

        KeyListener wrapKeyListener(KeyListener keyListener) {
            throw null;
        }

        InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            throw null;
        }

        void setEnabled(boolean enabled) {
            throw null;
        }
    }

    private static class EnabledEmojiHelper extends EmojiHelperBase {

        private final EmojiWatcher textWatcher;
        private final EditText editText;

        EnabledEmojiHelper(EditText editText, boolean enabled) {
            this.editText = editText;
            this.textWatcher = new EmojiWatcher(editText, enabled);
            // The watcher is registered once here. setEnabled later toggles it rather than adding
            // or removing it.
            editText.addTextChangedListener(textWatcher);
            editText.setEditableFactory(EmojiEditables.getInstance());
        }

        @Override
        KeyListener wrapKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned as is, so repeated calls never stack
            // wrappers. Null stays null, and a NumberKeyListener is passed through unwrapped.
            if (keyListener instanceof EmojiKeyListenerWrapper) {
                return keyListener;
            } else if (keyListener == null) {
                return null;
            } else if (keyListener instanceof NumberKeyListener) {
                return keyListener;
            } else {
                return new EmojiKeyListenerWrapper(keyListener);
            }
        }

        @Override
        InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            // Uses the same guard against double wrapping as for key listeners.
            if (inputConnection instanceof EmojiInputConnectionWrapper) {
                return inputConnection;
            } else {
                return new EmojiInputConnectionWrapper(editText, inputConnection, editorInfo);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            textWatcher.setEnabled(enabled);
        }
    }
}
