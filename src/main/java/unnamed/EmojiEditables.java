package unnamed;

import android.text.Editable;

/** The editable factory the emoji helper gives its EditText: one shared instance. */
final class EmojiEditables {

    private static final Editable.Factory INSTANCE = new Editable.Factory();

    private EmojiEditables() {
    }

    static Editable.Factory getInstance() {
        return INSTANCE;
    }
}
