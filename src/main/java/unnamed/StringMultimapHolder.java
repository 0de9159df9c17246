/*
 * Holds one lazily built, empty, immutable string list multimap, created on the first get and
 * reused afterwards.
 */
package unnamed;

public final class StringMultimapHolder {
  public static final com.google.common.base.Supplier<com.google.common.collect.ImmutableListMultimap<String, String>> stringMultimap =
      com.google.common.base.Suppliers.memoize(
          () ->
              new com.google.common.collect.ImmutableListMultimap.Builder<String, String>()
                  .build());
}
