/*
 * A mutable holder of retry settings with setters and a listener getter and no validation; ints
 * start at 0 and active starts false until set.
 */
package unnamed;

public final class RetryPolicy {
    private int maxRetries;
    private int interval;
    private int timeout;
    private RetryListener listener;
    private boolean active;

    public RetryListener getListener() {
        return listener;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
