/*
 * Abstract value type holding a status, state, name, description and token, built through an
 * abstract Builder. builder() returns ServiceConfigImpl.Builder, so that class provides the
 * concrete setters and build.
 */
package unnamed;

public abstract class ServiceConfig {

    /**
     * Either OK or BAD_CONFIG, reported by getStatus.
     */
    public enum Status2 {
        OK,
        BAD_CONFIG
    }

    public abstract Status2 getStatus();

    public abstract ServiceState getState();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getToken();

    public static Builder builder() {
        return new ServiceConfigImpl.Builder();
    }

    public abstract static class Builder {
        public abstract Builder setStatus(Status2 value);

        public abstract Builder setState(ServiceState value);

        public abstract Builder setName(String value);

        public abstract Builder setDescription(String value);

        public abstract Builder setToken(String value);

        public abstract ServiceConfig build();

        public Builder() {
        }

    }

    public ServiceConfig() {
    }

}
