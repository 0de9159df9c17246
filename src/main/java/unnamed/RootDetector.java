package unnamed;

import android.content.Context;

/**
 * Stand-in for the threat listener of the runtime app self-protection SDK that MyApp1 starts
 * (the SDK is not served by a registry). start registers the listener; SecurityInitializer's
 * scan reports its findings to every registered listener.
 */
public class RootDetector {
    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public void start(Listener listener) {
        SecurityInitializer.register(listener);
    }

    public interface Listener {
        void onScanStarted();

        void onRootDetected();

        void onBindingDetected();

        void onHookDetected();

        void onEmulatorDetected();

        void onScanFailed();

        void onScanCompleted();
    }
}
