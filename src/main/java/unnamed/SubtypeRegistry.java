/*
 * Registry that adds an encoder for a subtype and returns its own type T, so calls can chain.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public interface SubtypeRegistry<T extends SubtypeRegistry<T>> {
    <U> T registerSubtype(Class<U> type, ObjectEncoder<? super U> encoder);
}
