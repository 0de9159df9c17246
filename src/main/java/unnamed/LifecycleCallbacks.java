/*
 * Callbacks for start, stop and release events, each supplied by the implementer.
 */
package unnamed;

public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onRelease();
}
