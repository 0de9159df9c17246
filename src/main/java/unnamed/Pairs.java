/*
 * Static factory that builds an android.util.Pair with its types inferred.
 */
package unnamed;

import android.util.Pair;

public final class Pairs {
  public static <A, B> Pair<A, B> pairOf(A first, B second) {
    return new Pair<A, B>(first, second);
  }
}
