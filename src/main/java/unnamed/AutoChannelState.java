/*
 * Holds a channel state as a plain value copied from its Builder. ChannelState.builder() hands out
 * the Builder, whose setters fill fields and return the same Builder for chaining. build() copies
 * those fields into a new instance, and each getter returns its copy unchanged. No field is
 * checked, so unset references stay null and unset times stay 0.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.ClientInfo;
import com.google.android.datatransport.cct.internal.LogEvent;
import com.google.android.datatransport.cct.internal.QosTier;

import java.util.List;

/** The ChannelState that ChannelState.builder() builds: a plain value holding what was set. */
final class AutoChannelState extends ChannelState {
    private final ClientInfo context;
    private final List<LogEvent> items;
    /**
     * The count is an Integer rather than an int, so an unset count reads back as null, not 0.
     */
    private final Integer count;
    private final String name;
    private final QosTier state;
    private final long startTimeMillis;
    private final long endTimeMillis;

    /**
     * Only the field values are copied, so later setter calls on the same Builder do not change a
     * state that was already built. The items list is the same reference, though, so changes to
     * that list show through.
     */
    private AutoChannelState(Builder b) {
        context = b.context;
        items = b.items;
        count = b.count;
        name = b.name;
        state = b.state;
        startTimeMillis = b.startTimeMillis;
        endTimeMillis = b.endTimeMillis;
    }

    @Override
    public ClientInfo getContext() {
        return context;
    }

    @Override
    public List<LogEvent> getItems() {
        return items;
    }

    @Override
    public Integer getCount() {
        return count;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public QosTier getState() {
        return state;
    }

    @Override
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    @Override
    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    static final class Builder extends ChannelState.Builder {
        private ClientInfo context;
        private List<LogEvent> items;
        private Integer count;
        private String name;
        private QosTier state;
        private long startTimeMillis;
        private long endTimeMillis;

        /**
         * build can be called again after more setter calls, and each call gives a separate
         * instance.
         */
        @Override
        public ChannelState build() {
            return new AutoChannelState(this);
        }

        @Override
        public ChannelState.Builder setContext(ClientInfo context) {
            this.context = context;
            return this;
        }

        @Override
        public ChannelState.Builder setItems(List<LogEvent> entries) {
            this.items = entries;
            return this;
        }

        /**
         * This setter and setName are package-private, unlike the others, so code outside this
         * package can set neither field.
         */
        @Override
        ChannelState.Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        @Override
        ChannelState.Builder setName(String logSourceName) {
            this.name = logSourceName;
            return this;
        }

        @Override
        public ChannelState.Builder setState(QosTier state) {
            this.state = state;
            return this;
        }

        @Override
        public ChannelState.Builder setStartTimeMillis(long startTimeMillis) {
            this.startTimeMillis = startTimeMillis;
            return this;
        }

        @Override
        public ChannelState.Builder setEndTimeMillis(long endTimeMillis) {
            this.endTimeMillis = endTimeMillis;
            return this;
        }
    }
}
