package unnamed;

/** Told the text of the button or item chosen in a DialogHelper dialog. */
public interface DialogActionListener {
    void onDialogAction(String action);
}
