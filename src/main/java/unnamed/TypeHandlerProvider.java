package unnamed;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;

/** Supplies a reader and a writer for the types it handles; null for any other type. */
public abstract class TypeHandlerProvider {
    public abstract JsonDeserializer<?> findReader(Class<?> type);

    public abstract JsonSerializer<?> findWriter(Class<?> type);
}
