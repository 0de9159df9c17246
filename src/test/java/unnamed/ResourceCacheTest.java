/*
 * Fills a ResourceCache of capacity 100 with three 30-byte resources, then checks how trimMemory
 * shrinks it at two trim levels. The removal listener records each eviction, oldest entry first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceCacheTest {

    @Test
    public void trimMemoryHalvesWhenHiddenAndEmptiesInBackgroundReportingEachEviction() {
        ResourceCache cache = new ResourceCache(100);
        List<Resource<?>> removed = new ArrayList<>();
        cache.setResourceRemovedListener(removed::add);
        BytesResource first = new BytesResource(new byte[30]);
        BytesResource second = new BytesResource(new byte[30]);
        BytesResource third = new BytesResource(new byte[30]);
        cache.put(new ObjectKey("a"), first);
        cache.put(new ObjectKey("b"), second);
        cache.put(new ObjectKey("c"), third);
        // Each BytesResource counts by its byte length, so the size is 3 × 30 = 90.
        assertEquals(90, cache.getCurrentSize());

        // Trimming for a hidden UI evicts from the oldest end until the size fits within half: "a"
        // and "b" go, leaving 30, while the newest entry "c" stays.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(30, cache.getCurrentSize());
        assertEquals(Arrays.asList(first, second), removed);
        assertTrue(cache.contains(new ObjectKey("c")));

        // The background level empties the cache, so the last entry is reported as well.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertEquals(0, cache.getCurrentSize());
        assertEquals(Arrays.asList(first, second, third), removed);
    }
}
