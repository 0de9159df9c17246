package unnamed;

/** The value class behind ServiceConfig.builder(). */
final class ServiceConfigImpl extends ServiceConfig {

    private final Status2 status;
    private final ServiceState state;
    private final String name;
    private final String description;
    private final String token;

    private ServiceConfigImpl(Builder b) {
        this.status = b.status;
        this.state = b.state;
        this.name = b.name;
        this.description = b.description;
        this.token = b.token;
    }

    @Override
    public Status2 getStatus() {
        return status;
    }

    @Override
    public ServiceState getState() {
        return state;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getToken() {
        return token;
    }

    static final class Builder extends ServiceConfig.Builder {
        private Status2 status;
        private ServiceState state;
        private String name;
        private String description;
        private String token;

        @Override
        public ServiceConfig.Builder setStatus(Status2 value) {
            status = value;
            return this;
        }

        @Override
        public ServiceConfig.Builder setState(ServiceState value) {
            state = value;
            return this;
        }

        @Override
        public ServiceConfig.Builder setName(String value) {
            name = value;
            return this;
        }

        @Override
        public ServiceConfig.Builder setDescription(String value) {
            description = value;
            return this;
        }

        @Override
        public ServiceConfig.Builder setToken(String value) {
            token = value;
            return this;
        }

        @Override
        public ServiceConfig build() {
            return new ServiceConfigImpl(this);
        }
    }
}
