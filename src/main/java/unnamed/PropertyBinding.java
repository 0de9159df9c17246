/*
 * Holds an immutable group of settings: a Java type, an optional serialized name, an
 * ObjectIdGenerator, an optional value serializer and an enabled flag. create builds one from a
 * PropertyName, taking its simple name and leaving the serializer unset. withFlag and
 * withValueSerializer return copies with one setting changed. withFlag returns the same instance
 * when the flag already matches.
 */
package unnamed;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.SerializedString;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.PropertyName;

public final class PropertyBinding {
    public final JavaType property;

    public final SerializableString name;

    public final ObjectIdGenerator<?> deserializer;

    public final JsonSerializer<Object> valueSerializer;

    public final boolean enabled;

    /*
    /**********************************************************************
    /* Construction, factory methods
    /**********************************************************************
     */

    protected PropertyBinding(JavaType pr, SerializableString n, ObjectIdGenerator<?> deser,
                              JsonSerializer<?> ser, boolean enabled) {
        property = pr;
        name = n;
        deserializer = deser;
        // This unchecked cast lets the stored serializer accept any Object, so the serializer
        // passed in must handle this property's values.
        valueSerializer = (JsonSerializer<Object>) ser;
        this.enabled = enabled;
    }

    public static PropertyBinding create(JavaType property, PropertyName type,
                                         ObjectIdGenerator<?> deser, boolean enabled) {
        // A null PropertyName, or one whose simple name is null, leaves the serialized name null
        // instead of wrapping it in a SerializedString.
        String name = (type == null) ? null :type.getSimpleName();
        return new PropertyBinding(property,
                (name == null) ? null : new SerializedString(name),
                deser, null, enabled);
    }

    /*
    /**********************************************************************
    /* Mutant factories
    /**********************************************************************
     */

    public PropertyBinding withFlag(boolean enabled) {
        if (enabled == this.enabled) {
            return this;
        }
        return new PropertyBinding(property, name, deserializer, valueSerializer,
                enabled);
    }

    /**
     * This always builds a new instance, even when the given serializer is the one already held.
     */
    public PropertyBinding withValueSerializer(JsonSerializer<?> ser) {
        return new PropertyBinding(property, name, deserializer, ser,
                enabled);
    }
}
