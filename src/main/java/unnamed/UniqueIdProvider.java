/*
 * Lazily creates one random UUID string and returns that same string on later calls.
 */
package unnamed;

import java.util.UUID;

public class UniqueIdProvider {
    public static volatile String uniqueId;

    /**
     * 获取一个唯一的 ID。
     */
    public static String getUniqueId() {
        // Double-checked locking: the volatile read skips the lock once the id is set, and the
        // inner check stops two threads from both generating an id.
        if(uniqueId == null)
            synchronized (UniqueIdProvider.class) {
                if (uniqueId == null) {
                    uniqueId = UUID.randomUUID().toString();
                }
            }
        return uniqueId;
    }
}
