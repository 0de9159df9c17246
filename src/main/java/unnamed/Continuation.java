package unnamed;

import androidx.annotation.Nullable;

public interface Continuation<TResult, TContinuationResult> {
	/**
	 * Called with the previous result, which may be null; may throw.
	 */
	@Nullable
	Task<TContinuationResult> then(@Nullable TResult prev) throws Exception;
}
