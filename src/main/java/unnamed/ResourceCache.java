/*
 * LRU memory cache of resources keyed by Key, where each entry's size comes from the resource's
 * own getSize. trimMemory clears the cache or halves it depending on the memory pressure level.
 * Evicted non-null resources are reported to the removal listener when one is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.LruCache;

public class ResourceCache extends LruCache<Key, Resource<?>> implements MemoryCache {
    private MemoryCache.ResourceRemovedListener listener;
    public ResourceCache(long size) {
        super(size);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Levels are ordered. TRIM_MEMORY_BACKGROUND and above clear everything, while UI_HIDDEN
        // and RUNNING_CRITICAL halve the cache, so a 100 MB maximum trims to 50 MB. Lower levels
        // do nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimToSize(getMaxSize() / 2);
        }
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getSize(Resource<?> item) {
        if (item == null) {
            // A null item falls back to the LruCache default size.
            return super.getSize(null);
        } else {
            return item.getSize();
        }
    }

    @Override
    protected void onItemEvicted(Key key, Resource<?> item) {
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }
}
