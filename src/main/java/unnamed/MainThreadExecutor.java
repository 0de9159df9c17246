/*
 * Singleton Executor that runs each submitted task later on the Android main thread through one
 * shared main-looper Handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
   INSTANCE;

   @SuppressLint({"ThreadPoolCreation"})
   private static final Handler mainHandler = new Handler(Looper.getMainLooper());

   public void execute(Runnable command) {
      // post always queues the task, even when the caller is already on the main thread.
      mainHandler.post(command);
   }
}
