/*
 * Holds one configuration snapshot built through the nested Builder. Each setter stores its
 * argument and returns the builder for chaining, and build() copies the collected fields into a
 * new snapshot that has only getters.
 */
package unnamed;

import com.google.android.datatransport.runtime.EncodedPayload;

import java.util.Map;

/** The ConfigSnapshot that ConfigSnapshot.builder() builds: a plain value holding what was set. */
final class ConfigSnapshotImpl extends ConfigSnapshot {
    private final String transportName;
    private final Integer priority;
    private final EncodedPayload encoding;
    private final long eventMillis;
    private final long uptimeMillis;
    private final Map<String, String> values;

    /**
     * Fields are read from the builder once, so setter calls after build() do not change this
     * snapshot. The values map is the builder's own object, though, so later changes to that map
     * show here.
     */
    private ConfigSnapshotImpl(Builder b) {
        transportName = b.transportName;
        priority = b.priority;
        encoding = b.encoding;
        eventMillis = b.eventMillis;
        uptimeMillis = b.uptimeMillis;
        values = b.values;
    }

    @Override
    protected Map<String, String> getValues() {
        return values;
    }

    @Override
    public Integer getPriority() {
        return priority;
    }

    @Override
    public EncodedPayload getEncoding() {
        return encoding;
    }

    @Override
    public long getEventMillis() {
        return eventMillis;
    }

    @Override
    public String getTransportName() {
        return transportName;
    }

    @Override
    public long getUptimeMillis() {
        return uptimeMillis;
    }

    /**
     * Fields start as null or 0, and build() checks nothing. A name, priority, encoding or map
     * that was never set reads back as null, and a time that was never set reads back as 0.
     */
    static final class Builder extends ConfigSnapshot.Builder {
        private String transportName;
        private Integer priority;
        private EncodedPayload encoding;
        private long eventMillis;
        private long uptimeMillis;
        private Map<String, String> values;

        @Override
        protected Map<String, String> getValues() {
            return values;
        }

        @Override
        protected ConfigSnapshot.Builder setValues(Map<String, String> map) {
            // This keeps the caller's map itself, not a copy.
            values = map;
            return this;
        }

        @Override
        public ConfigSnapshot.Builder setTransportName(String transportName) {
            this.transportName = transportName;
            return this;
        }

        @Override
        public ConfigSnapshot.Builder setPriority(Integer priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public ConfigSnapshot.Builder setEncoding(EncodedPayload encoding) {
            this.encoding = encoding;
            return this;
        }

        @Override
        public ConfigSnapshot.Builder setEventMillis(long eventMillis) {
            this.eventMillis = eventMillis;
            return this;
        }

        @Override
        public ConfigSnapshot.Builder setUptimeMillis(long uptimeMillis) {
            this.uptimeMillis = uptimeMillis;
            return this;
        }

        @Override
        public ConfigSnapshot build() {
            // Each call makes a separate snapshot from the builder's current values, so one
            // builder can produce several snapshots.
            return new ConfigSnapshotImpl(this);
        }
    }
}
