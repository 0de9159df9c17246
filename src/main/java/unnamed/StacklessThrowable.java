package unnamed;

/** A checked exception that records no stack trace, so one instance can be shared. */
public abstract class StacklessThrowable extends Exception {
    /** When set, callers make fresh instances instead of using a shared one. */
    protected static boolean OMIT_STACK_TRACE = false;
    protected static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    StacklessThrowable() {
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return this;
    }
}
