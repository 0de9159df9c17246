/*
 * Each call wraps the calling thread in a new blocking event loop.
 */
package unnamed;

import kotlinx.coroutines.BlockingEventLoop;
import kotlinx.coroutines.EventLoop;

public final class CurrentThreadProvider {
  public static final EventLoop provide() {
    return new BlockingEventLoop(Thread.currentThread());
  }
}
