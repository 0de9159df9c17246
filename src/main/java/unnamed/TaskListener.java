package unnamed;

import com.google.android.gms.tasks.Task;

/** Told when a task completes. */
interface TaskListener {
    void onComplete(Task task);

    void cancel();
}
