package unnamed;

/**
 * Stand-in for the security SDK's string codec. The SDK keeps its strings hidden behind it; this
 * project decodes none of them and writes no decoder, so decode and decodeBytes refuse (the
 * classes whose constants go through them, BaseRequest, SettingsPreferenceBase and StringTable,
 * cannot be loaded). Only the plain hex form of the input is read.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(String hex) {
        return decodeBytes(hexToBytes(hex));
    }

    public static String decodeBytes(byte[] encoded) {
        throw new UnsupportedOperationException("hidden strings are not decoded in this project");
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }
}
