/*
 * Abstract value type for a batch of log events with client context, count, source name, QoS tier
 * and start and end times in milliseconds. Instances come from the builder that builder() returns,
 * which is an AutoChannelState.Builder.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

public abstract class ChannelState {
    public static Builder builder() {
        return new AutoChannelState.Builder();
    }

    public abstract ClientInfo getContext();

    public abstract List<LogEvent> getItems();

    public abstract Integer getCount();

    public abstract String getName();

    public abstract QosTier getState();

    public abstract long getStartTimeMillis();

    public abstract long getEndTimeMillis();

    public abstract static class Builder {
        public abstract ChannelState build();

        public abstract Builder setContext(ClientInfo context);

        public abstract Builder setItems(List<LogEvent> entries);

        abstract Builder setCount(Integer count);

        /**
         * Boxes the primitive and forwards it to the package-private Integer setter, so callers
         * outside the package set the count through this overload.
         */
        public Builder setCount(int count) {
            return setCount(Integer.valueOf(count));
        }

        abstract Builder setName(String logSourceName);

        /**
         * Public alias for the package-private setName.
         */
        public Builder withName(String logSourceName) {
            return setName(logSourceName);
        }

        public abstract Builder setState(QosTier state);

        public abstract Builder setStartTimeMillis(long startTimeMillis);

        public abstract Builder setEndTimeMillis(long endTimeMillis);
    }
}
