/*
 * Callback that receives a CompletionEvent through onComplete.
 */
package unnamed;

public interface Listener {
    void onComplete(CompletionEvent event);
}
