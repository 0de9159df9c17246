package unnamed;

public final class CurrentThreadProvider {
  /**
   * The thread is captured when this is called. The handle refers to the caller's thread, not to
   * whichever thread later uses it.
   */
  public static final ThreadHandle provide() {
    return new BoundThreadHandle(Thread.currentThread());
  }
}
