/*
 * Jackson type-handler provider that creates a new NIO path deserializer or serializer on each
 * matching lookup and returns null for any other type.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ext.NioPathDeserializer;
import com.fasterxml.jackson.databind.ext.NioPathSerializer;

import java.nio.file.Path;

/**
 * Provides the reader and writer for {@link Path} values.
 */
public class PathSerializerFactory extends TypeHandlerProvider {

    private final Class<?> pathClass;

    public PathSerializerFactory() {
        pathClass = Path.class;
    }

    @Override
    public JsonDeserializer<?> findReader(Class<?> type) {
        // The match uses ==, so only the Path interface itself matches, and a concrete Path
        // implementation class gets null here.
        if (type == pathClass) {
            return new NioPathDeserializer();
        }

        return null;
    }

    @Override
    public JsonSerializer<?> findWriter(Class<?> type) {
        // isAssignableFrom accepts Path and any implementation of it, so runtime path objects get
        // a serializer.
        if (pathClass.isAssignableFrom(type)) {
            return new NioPathSerializer();
        }

        return null;
    }

}
