package unnamed;

/**
 * Immutable holder. The with-methods return new instances and never change this one.
 */
public final class PropertyBinding {
    public final com.fasterxml.jackson.databind.d property;

    public final SerializableText name;

    public final PropertyHandler<?> deserializer;

    public final ValueSerializer<Object> valueSerializer;

    public final boolean enabled;

    /*
    /**********************************************************************
    /* Construction, factory methods
    /**********************************************************************
     */

    protected PropertyBinding(com.fasterxml.jackson.databind.d pr, SerializableText n, PropertyHandler<?> deser,
                              ValueSerializer<?> ser, boolean enabled) {
        property = pr;
        name = n;
        deserializer = deser;
        // Unchecked cast so any serializer can be stored as one of Object.
        valueSerializer = (ValueSerializer<Object>) ser;
        this.enabled = enabled;
    }

    public static PropertyBinding create(com.fasterxml.jackson.databind.d property, com.fasterxml.jackson.databind.j type,
                                         PropertyHandler<?> deser, boolean enabled) {
        // A null type, or a type with no name, leaves the name null.
        String name = (type == null) ? null :type.c();
        // Starts with no value serializer. Set one through withValueSerializer.
        return new PropertyBinding(property,
                (name == null) ? null : new com.fasterxml.jackson.core.io.b(name),
                deser, null, enabled);
    }

    /*
    /**********************************************************************
    /* Mutant factories
    /**********************************************************************
     */

    public PropertyBinding withFlag(boolean enabled) {
        // Returns the same instance when the flag is unchanged, so an identity check shows no
        // change.
        if (enabled == this.enabled) {
            return this;
        }
        return new PropertyBinding(property, name, deserializer, valueSerializer,
                enabled);
    }

    public PropertyBinding withValueSerializer(ValueSerializer<?> ser) {
        // Always builds a new instance, even when the serializer is the same.
        return new PropertyBinding(property, name, deserializer, ser,
                enabled);
    }
}
