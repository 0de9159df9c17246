package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Standard implementation for converting between type names (as seen in JSON content)
 * and Java classes.
 */
public class TypeIdResolverImpl extends TypeIdResolverBase {
    protected final MapperConfig<?> config;

    /**
     * Mapping from class name to id, used for serialization.
     */
    protected final ConcurrentHashMap<String, String> nameCache;
    /**
     * Mapping from id to class, used for deserialization.
     */
    protected final Map<String, JavaType> idToType;

    protected final boolean acceptCaseInsensitive;

    protected TypeIdResolverImpl(MapperConfig<?> config, JavaType baseType,
                                 ConcurrentHashMap<String,String> nameCache,
                                 HashMap<String, JavaType> idToType)
    {
        super(baseType, config.getTypeFactory());
        this.config = config;
        this.nameCache = nameCache;
        this.idToType = idToType;
        // Read once here; create lowercases ids under the same flag, so registration and lookup
        // must agree on it.
        this.acceptCaseInsensitive = config.isEnabled(MapperFeature.ACCEPT_CASE_INSENSITIVE_VALUES);
    }

    /**
     * Drops the package only: "a.b.Foo" gives "Foo", and a nested "a.b.Outer$Inner" gives
     * "Outer$Inner".
     */
    protected static String simpleClassName(Class<?> raw)
    {
        String name = raw.getName();
        int ix = name.lastIndexOf('.');
        if (ix >= 0) {
            name = name.substring(ix+1);
        }
        return name;
    }

    public static TypeIdResolverImpl create(MapperConfig<?> config, JavaType baseType,
                                            Collection<NamedType> subtypes, boolean forSer, boolean forDeser)
    {
        // Exactly one of forSer and forDeser must be true; both or neither throws.
        if (forSer == forDeser) {
            throw new IllegalArgumentException();
        }
        HashMap<String, JavaType> idToType;
        ConcurrentHashMap<String,String> nameToId;
        if (forDeser) { // forDeser == configuration for deserialization, not deserializing
            idToType = new HashMap<>();
            nameToId = new ConcurrentHashMap<String,String>(4);
        } else {
            // A serialization resolver has no id-to-type map, so getDescForKnownTypeIds() and typeFromId need a
            // deserialization resolver.
            idToType = null;
            nameToId = new ConcurrentHashMap<String,String>();
        }
        // Must match the flag read in the constructor, or stored ids and looked-up ids would
        // differ in case.
        final boolean acceptCaseInsensitive = config.isEnabled(MapperFeature.ACCEPT_CASE_INSENSITIVE_VALUES);

        if (subtypes != null) {
            for (NamedType t : subtypes) {
                Class<?> cls = t.getType();
                String id;
                if (t.hasName()) {
                    id = t.getName();
                } else {
                    // Without an explicit t.getName() id the simple class name is used, so same-named
                    // classes in different packages share an id.
                    id = simpleClassName(cls);
                }

                if (forSer) {
                    nameToId.put(cls.getName(), id);
                }

                if (forDeser) {
                    // and case of id itself we may or may not care for case
                    if (acceptCaseInsensitive) {
                        id = id.toLowerCase();
                    }
                    // or there may be more than one class for the id; prefer more "natural" ones...
                    JavaType prevType = idToType.get(id);
                    // On a duplicate id, keeps the earlier type when cls is its supertype and
                    // otherwise replaces it. Animal then Dog stores Dog, and Dog then Animal keeps
                    // Dog.
                    if ((prevType == null) || !(cls.isAssignableFrom(prevType.getRawClass()))) {
                        idToType.put(id, config.constructType(cls));
                    }
                }
            }
        }
        return new TypeIdResolverImpl(config, baseType, nameToId, idToType);
    }

    @Override
    public String idFromValue(Object value) {
        return idFromClass(value.getClass());
    }

    @Override
    public String getDescForKnownTypeIds() {
        // Copied into a TreeSet so the ids are listed in sorted, repeatable order.
        return new TreeSet<>(idToType.keySet()).toString();
    }

    @Override
    public JavaType typeFromId(DatabindContext ctxt, String id) {
        return typeFromId(id);
    }

    @Override
    public String idFromValueAndType(Object value, Class<?> subClass) {
        String str;
        // A null value falls back to the declared subclass.
        if (value == null) {
            str = idFromClass(subClass);
        } else {
            str = idFromValue(value);
        }
        return str;
    }

    protected JavaType typeFromId(String id)
    {
        if (acceptCaseInsensitive) {
            // Lowercased the same way as at registration in create.
            id = id.toLowerCase();
        }
        return idToType.get(id);
    }

    protected String idFromClass(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        // First: do we have a cached name?
        Class<?> cls = clazz;
        String key = cls.getName();
        String name = nameCache.get(key);
        // Cached by full class name. Two threads may both resolve a miss, and the last put wins.
        if (name == null) {
            {
                // Resolve the raw class through the type factory
                Class<?> rawType = _typeFactory.constructType(cls).getRawClass();

                // Look up a configured type name first, else use the simple class name
                if (this.config.isAnnotationProcessingEnabled()) {
                    BeanDescription ac = this.config.introspectClassAnnotations(rawType);
                    name = this.config.getAnnotationIntrospector().findTypeName(ac.getClassInfo());
                }
                // Falls back to the simple class name when annotation processing is off or the configured
                // lookup gives null.
                if (name == null) {
                    name = simpleClassName(rawType);
                }
            }
            nameCache.put(key, name);
        }
        return name;
    }

    @Override
    public JsonTypeInfo.Id getMechanism() {
        return JsonTypeInfo.Id.NAME;
    }

    @Override
    public String toString()
    {
        return String.format("[%s; id-to-type=%s]", getClass().getName(), idToType);
    }
}
