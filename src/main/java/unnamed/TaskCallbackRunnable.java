package unnamed;

import com.google.android.gms.tasks.Task;

/** Runs a TaskDispatcher's callback on the completed task and hands its outcome to the result sink. */
final class TaskCallbackRunnable implements Runnable {
    private final TaskDispatcher dispatcher;
    private final Task task;

    TaskCallbackRunnable(TaskDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = TaskDispatcher.callbackOf(dispatcher).then(task);
        } catch (Exception e) {
            TaskDispatcher.resultSinkOf(dispatcher).setException(e);
            return;
        }
        TaskDispatcher.resultSinkOf(dispatcher).setResult(result);
    }
}
