package unnamed;

import android.os.Build;

/** The device the app runs on: model, maker and Android version. */
public class DeviceInfo {

    public static final String model = Build.MODEL;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String osVersion = Build.VERSION.RELEASE;
}
