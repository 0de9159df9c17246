package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

/** Runs a screen's own action when the system back button is pressed. */
public class BackPressHandler {

    /** Back closes the screen. */
    public void register(ComponentActivity activity) {
        register(activity, activity::finish);
    }

    public void register(ComponentActivity activity, Runnable onBack) {
        activity.getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBack.run();
            }
        });
    }
}
