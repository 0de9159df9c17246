/*
 * Bridges a Task completion listener to a TaskCallback by running a TaskCallbackRunnable on the
 * given executor when the task completes. The runnable receives this dispatcher, and the static
 * accessors expose its callback and TaskCompletionSource. Cancellation is not supported: cancel
 * always throws.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

final class TaskDispatcher implements TaskListener {

  private final TaskCallback callback;
  private final Executor executor;
  private final TaskCompletionSource<Object> resultSink;

  public TaskDispatcher(Executor executor, TaskCallback callback, TaskCompletionSource<Object> resultSink) {
    this.callback = callback;
    this.executor = executor;
    this.resultSink = resultSink;
  }

  // Package-level access to the private fields.
  static TaskCallback callbackOf(TaskDispatcher dispatcher) {
    return dispatcher.callback;
  }

  static TaskCompletionSource<Object> resultSinkOf(TaskDispatcher dispatcher) {
    return dispatcher.resultSink;
  }

  @Override
  public final void onComplete(Task task) {
    // The task is handed to the executor, so the callback runs on whatever thread that executor
    // uses, for example the main thread with MainThreadExecutor.
    this.executor.execute(new TaskCallbackRunnable(this, task));
  }

  @Override
  public final void cancel() {
    throw new UnsupportedOperationException();
  }
}
