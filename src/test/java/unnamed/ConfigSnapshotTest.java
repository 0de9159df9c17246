/*
 * Covers ConfigSnapshot's typed values and copying through toBuilder, and the Option annotation
 * that OptionsBuilder builds and FieldDescriptor carries as a property.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.firebase.encoders.FieldDescriptor;

import org.junit.Test;

public class ConfigSnapshotTest {

    @Test
    public void valuesAreKeptAsTextAndReadBackByType() {
        EncodedPayload payload = new EncodedPayload(Encoding.of("proto"), new byte[]{1});
        ConfigSnapshot snapshot = ConfigSnapshot.builder()
                .setTransportName("cct").setPriority(2).setEncoding(payload)
                .setEventMillis(10L).setUptimeMillis(20L)
                .setInt("count", 42).setString("name", "x").build();
        // An int set under count is kept as text: it reads back as the long 42 and as the string
        // "42".
        assertEquals(42L, snapshot.getLong("count"));
        assertEquals("42", snapshot.getString("count"));
        // A key that was never set reads as an empty string or as 0, without throwing.
        assertEquals("", snapshot.getString("missing"));
        assertEquals(0, snapshot.getInt("missing"));

        // toBuilder gives an independent copy: changing count to 7 in the copy leaves the original
        // at 42 and keeps the transport name and encoding.
        ConfigSnapshot copy = snapshot.toBuilder().setLong("count", 7L).build();
        assertEquals(7, copy.getInt("count"));
        assertEquals(42, snapshot.getInt("count"));
        assertEquals("cct", copy.getTransportName());
        assertEquals(payload, copy.getEncoding());
    }

    @Test
    public void builtOptionIsTheFieldsTagAnnotation() {
        FieldDescriptor field = FieldDescriptor.builder("errorCode")
                .withProperty(new OptionsBuilder().setThreshold(2).build()).build();
        // The built Option is stored under its own annotation class, so getProperty(Option.class)
        // returns the same object.
        Option tag = field.getProperty(Option.class);
        assertEquals(2, tag.number());
        assertEquals(OptionKind.DEFAULT, tag.kind());
        // Equality compares values: another build with threshold 2 equals the tag, one with
        // threshold 3 does not.
        assertEquals(new OptionsBuilder().setThreshold(2).build(), tag);
        assertNotEquals(new OptionsBuilder().setThreshold(3).build(), tag);
    }
}
