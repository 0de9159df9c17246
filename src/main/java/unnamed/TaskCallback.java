package unnamed;

import com.google.android.gms.tasks.Task;

/** Turns a completed task into the result of the task that follows it. */
public interface TaskCallback {
    Object then(Task task) throws Exception;
}
