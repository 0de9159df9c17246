/*
 * Checks that AesKey describes its size in bits from the key length (32 bytes read as 256) and
 * reports AES.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AesKeyTest {

    @Test
    public void keyDescribesItsBitLength() {
        assertEquals("256 bit AES key", new AesKey(new byte[32]).toString());
        assertEquals("AES", new AesKey(new byte[16]).getAlgorithm());
    }
}
