package unnamed;

public class Base64Codec {
  public static byte[] decode(String encoded) {
    return createCodec().decode(encoded);
  }

  /**
   * Each call creates a new CodecEngine, so no engine state is shared between calls.
   */
  public static String encode(byte[] bytes) {
    return createCodec().encode(bytes);
  }

  private static CodecEngine createCodec() {
    return new CodecEngine();
  }
}
