/*
 * Lets animators fade all direct children of a ViewGroup together through one float property,
 * keeping the last value in a view tag so it can be read back.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

/** Animatable Property that allows fading the alpha of the children of the target view. */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup viewGroup) {
    // Before any set call the tag is empty, and 1, fully opaque, is returned.
    Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
    if (alpha != null) {
      return alpha;
    }
    return 1f;
  }

  @Override
  public void set(ViewGroup viewGroup, Float alpha) {
    viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
    // Only the children present at this call are updated.
    int childCount = viewGroup.getChildCount();
    for (int i = 0; i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alpha);
    }
  }
}
