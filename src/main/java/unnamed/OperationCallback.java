/*
 * Callback that reports an operation starting, then succeeding or failing.
 */
package unnamed;

public interface OperationCallback {
    public void onSuccess(OperationResult result);
    public void onStarted();
    public void onFailure(OperationError error);
}
