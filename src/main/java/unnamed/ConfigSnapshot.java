/*
 * Stores string key-value settings together with a transport name, priority, encoding and two
 * timestamps, and reads the settings back as String, int or long. All values live in one string
 * map: the builder's typed setters turn numbers into text, and the typed getters parse that text
 * back. So setInt("n", 42) stores "42", and getInt("n") returns 42. Subclasses supply the map and
 * the other properties, and toBuilder copies a snapshot into a fresh builder for changes.
 */
package unnamed;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ConfigSnapshot {

  /**
   * Seeds the builder with an empty HashMap so that setString, setInt and setLong can put entries
   * before build.
   */
  public static Builder builder() {
    return new ConfigSnapshotImpl.Builder()
        .setValues(new HashMap<>());
  }

  public final String getString(String key) {
    String str = (String) getValues().get(key);
    if (str == null) {
      return "";
    }
    return str;
  }

  protected abstract Map<String, String> getValues();

  public abstract Integer getPriority();

  public abstract EncodedPayload getEncoding();

  public abstract long getEventMillis();

  /**
   * A missing key gives 0. Text that is not a decimal int, such as "4.5" or a value beyond
   * Integer.MAX_VALUE, throws NumberFormatException.
   */
  public final int getInt(String key) {
    String str = (String) getValues().get(key);
    if (str == null) {
      return 0;
    }
    return Integer.valueOf(str).intValue();
  }

  public final long getLong(String key) {
    String str = (String) getValues().get(key);
    if (str == null) {
      return 0;
    }
    return Long.valueOf(str).longValue();
  }

  public final Map<String, String> asUnmodifiableMap() {
    return Collections.unmodifiableMap(getValues());
  }

  public abstract String getTransportName();

  public abstract long getUptimeMillis();

  /**
   * Copies the values into a new HashMap, so edits made through the returned builder leave this
   * snapshot's map unchanged.
   */
  public Builder toBuilder() {
    return new ConfigSnapshotImpl.Builder()
        .setTransportName(getTransportName())
        .setPriority(getPriority())
        .setEncoding(getEncoding())
        .setEventMillis(getEventMillis())
        .setUptimeMillis(getUptimeMillis())
        .setValues(new HashMap<>(getValues()));
  }

  public abstract static class Builder {

    protected abstract Map<String, String> getValues();

    protected abstract Builder setValues(Map<String, String> map);

    public abstract Builder setTransportName(String transportName);

    public abstract Builder setPriority(Integer priority);

    public abstract Builder setEncoding(EncodedPayload encoding);

    public abstract Builder setEventMillis(long eventMillis);

    public abstract Builder setUptimeMillis(long uptimeMillis);

    public abstract ConfigSnapshot build();

    public final Builder setString(String key, String value) {
      getValues().put(key, value);
      return this;
    }

    public final Builder setInt(String key, int value) {
      getValues().put(key, String.valueOf(value));
      return this;
    }

    public final Builder setLong(String key, long value) {
      getValues().put(key, String.valueOf(value));
      return this;
    }
  }
}
