/*
 * Callback that receives one message string per onMessage call.
 */
package unnamed;

public interface MessageListener {
    void onMessage(String message);
}
