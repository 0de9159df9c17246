/*
 * Wraps an EditText's KeyListener so a delete key removes a whole emoji span, and hands every
 * other call, including the input type, to the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/** A key listener that deletes a whole emoji on delete keys, and hands everything else on. */
final class EmojiKeyListenerWrapper implements KeyListener {

    private final KeyListener keyListener;

    EmojiKeyListenerWrapper(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getInputType() {
        // Reporting the wrapped listener's input type keeps the field's keyboard type unchanged.
        return keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // handleOnKeyDown returns true only when it handled a delete over an emoji; otherwise the
        // key goes to the wrapped listener.
        return EmojiCompat.handleOnKeyDown(content, keyCode, event)
                || keyListener.onKeyDown(view, content, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return keyListener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return keyListener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        keyListener.clearMetaKeyState(view, content, states);
    }
}
