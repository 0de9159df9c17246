/*
 * Wraps a list of string pairs as encodable content whose text is every key followed by its value,
 * joined with no separator. A default config, version V_2 with OPTIMAL encoding level, is built
 * once at class load. It is reachable both statically and through the Companion object.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Iterator;
import java.util.List;

public final class KeyValuePairsContent extends EncodableContent<List<? extends Pair<? extends String, ? extends String>>> {
  public static final Companion Companion;
  private static final EncodableContent.Config DEFAULT_CONFIG;
  private final List<Pair<String, String>> pairs;

  public static final EncodableContent.Config getDefaultConfig() {
    return DEFAULT_CONFIG;
  }

  static {
    Companion companion = new Companion(null);
    Companion = companion;
    DEFAULT_CONFIG = new EncodableContent.Config(FormatSpec.Version.V_2, null, EncodingLevel.OPTIMAL);
  }

  @Override
  public String getText() {
    // For [("a","1"),("b","2")] this yields "a1b2", and an empty list gives an empty result. A
    // null key or value appends "null", as StringBuilder does.
    StringBuilder sb = new StringBuilder();
    Iterator<Pair<String, String>> pairsIterator = getPairs().iterator();
    while (pairsIterator.hasNext()) {
      Pair<String, String> next = pairsIterator.next();
      sb.append(next.getFirst());
      sb.append(next.getSecond());
    }
    String sb2 = sb.toString();
    return sb2;
  }

  public List<Pair<String, String>> getPairs() {
    return this.pairs;
  }

  public KeyValuePairsContent(List<Pair<String, String>> value) {
    super(null);
    this.pairs = value;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }

    public final EncodableContent.Config getDefaultConfig() {
      return KeyValuePairsContent.getDefaultConfig();
    }
  }
}
