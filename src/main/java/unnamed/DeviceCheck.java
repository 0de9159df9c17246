package unnamed;

import android.content.Context;

/**
 * Decides whether AppUtils.triggerResponse shows the device dialog: it does when the device
 * fails AppUtils' own compromise checks.
 */
public class DeviceCheck {
    private final Context context;

    public DeviceCheck(Context context) {
        this.context = context;
    }

    public boolean shouldRespond() {
        return AppUtils.isDeviceCompromised(context);
    }
}
