package unnamed;

/** Told which button of a DialogUtils dialog was pressed: the dialog's type, or its confirm text. */
public interface AuthCallback {
    void onResult(String type);
}
