package unnamed;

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
    public ValueReader<?> findReader(Class<?> type) {
        // Readers match Path exactly, while the writer below also accepts any Path implementation.
        // null means this provider does not handle the type.
        if (type == pathClass) {
            return new PathReader();
        }

        return null;
    }

    @Override
    public ValueWriter<?> findWriter(Class<?> type) {
        if (pathClass.isAssignableFrom(type)) {
            return new PathWriter();
        }

        return null;
    }

}
