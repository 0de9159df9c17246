/*
 * Callback that maps a prior result to a follow-up Task, possibly throwing.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public interface Continuation<TResult, TContinuationResult> {
	@Nullable
	Task<TContinuationResult> then(@Nullable TResult prev) throws Exception;
}
