/*
 * Checks that CHILDREN_ALPHA sets the alpha of every child of a group, reads it back, and leaves
 * the group's own alpha alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildrenAlphaPropertyTest {

    @Test
    public void settingAlphaFadesEachChildAndIsReadBack() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = new View(group.getContext());
        View second = new View(group.getContext());
        group.addView(first);
        group.addView(second);
        // With no alpha set yet, the children are at the platform default of 1, so the property
        // reads 1.
        assertEquals(1f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);

        ChildrenAlphaProperty.CHILDREN_ALPHA.set(group, 0.25f);
        assertEquals(0.25f, ChildrenAlphaProperty.CHILDREN_ALPHA.get(group), 0f);
        assertEquals(0.25f, first.getAlpha(), 0f);
        assertEquals(0.25f, second.getAlpha(), 0f);
        // Only the children fade; the group itself stays fully opaque.
        assertEquals(1f, group.getAlpha(), 0f);
    }
}
