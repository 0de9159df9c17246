/*
 * Checks that stringMultimap supplies an empty multimap and returns the same instance on every
 * get.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringMultimapHolderTest {

    @Test
    public void theEmptyMultimapIsBuiltOnceAndShared() {
        assertTrue(StringMultimapHolder.stringMultimap.get().isEmpty());
        assertSame(StringMultimapHolder.stringMultimap.get(), StringMultimapHolder.stringMultimap.get());
    }
}
