package unnamed;

import java.util.List;

public abstract class ChannelState {
    /**
     * Callers always get the generated implementation's builder.
     */
    public static Builder builder() {
        return new AutoChannelState.Builder();
    }

    public abstract ContextInfo getContext();

    public abstract List<ItemRecord> getItems();

    public abstract Integer getCount();

    public abstract String getName();

    public abstract StateType getState();

    public abstract long getStartTimeMillis();

    public abstract long getEndTimeMillis();

    public abstract static class Builder {
        public abstract ChannelState build();

        public abstract Builder setContext(ContextInfo context);

        public abstract Builder setItems(List<ItemRecord> entries);

        abstract Builder setCount(Integer count);

        /**
         * The int overload boxes into the package-private Integer setter, so code outside the
         * package cannot set a null count.
         */
        public Builder setCount(int count) {
            return setCount(Integer.valueOf(count));
        }

        abstract Builder setName(String logSourceName);

        /**
         * Public entry to the package-private setName, passing the value unchanged.
         */
        public Builder withName(String logSourceName) {
            return setName(logSourceName);
        }

        public abstract Builder setState(StateType state);

        public abstract Builder setStartTimeMillis(long startTimeMillis);

        public abstract Builder setEndTimeMillis(long endTimeMillis);
    }
}
