package unnamed;

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;

public class Base64Codec {
  public static byte[] decode(String encoded) {
    return createCodec().decode(encoded);
  }

  /**
   * Each call creates a new Base64, so no engine state is shared between calls.
   */
  public static String encode(byte[] bytes) {
    return createCodec().encodeToString(bytes);
  }

  private static Base64 createCodec() {
    return new Base64();
  }
}
