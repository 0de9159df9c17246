/*
 * Holds a shared volatile CompatDelegate, initially DefaultCompatDelegate, and two empty static
 * hooks.
 */
package unnamed;

import android.annotation.TargetApi;

public final class DeviceCompat {

  private static volatile CompatDelegate delegate = new DefaultCompatDelegate();

  @TargetApi(28)
  public static void onApi28() {
  }

  public static void onTrimMemory(int level) {
  }
}
