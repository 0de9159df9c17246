/*
 * Declares one method that builds an object from a Jackson deserialization context.
 */
package unnamed;

public interface JsonDeserializable {
    Object deserialize(com.fasterxml.jackson.databind.DeserializationContext jp) throws com.fasterxml.jackson.databind.JsonMappingException;
}
