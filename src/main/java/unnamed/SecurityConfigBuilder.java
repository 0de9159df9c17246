package unnamed;

public final class  SecurityConfigBuilder {

    private SecurityPolicy policy;

    private Integer limit;

    /**
     * Sets the security policy
     * @param policy {@link SecurityPolicy}
     * @return {@link SecurityConfigBuilder}
     */
    public final SecurityConfigBuilder setPolicy(SecurityPolicy policy) {
        this.policy = policy;
        return this;
    }

    /**
     * Sets the limit with its sign bit cleared
     */
    public final SecurityConfigBuilder setLimit(Integer limit) {
        // Clears the sign bit, so -1 becomes 2147483647 and -5 becomes 2147483643. A null limit
        // throws NullPointerException on unboxing.
        this.limit = limit & 0x7fffffff;
        return this;
    }

    /**
     * @return  {@link SecurityChecker} built from this configuration
     */
    public final SecurityChecker build() {
        // The new checker is handed this builder and reads policy and limit through the
        // package-private getters.
        return new SecurityChecker(this);
    }

    SecurityPolicy getPolicy() {
        return this.policy;
    }

    Integer getLimit() {
        return this.limit;
    }

}
