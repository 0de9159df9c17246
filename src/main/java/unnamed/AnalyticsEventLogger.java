/*
 * Logs named events with Bundle parameters and sets user properties, each tagged by origin.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);
}
