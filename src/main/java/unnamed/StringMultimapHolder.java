package unnamed;

public final class StringMultimapHolder {
  /**
   * The lambda builds a fresh builder each time it runs; the supplier decides when.
   */
  public static final LazySupplier<com.google.common.collect.s<String, String>> stringMultimap =
      com.google.common.base.c.a(
          () ->
              new com.google.common.collect.s.a<String, String>()
                  .a());
}
