package unnamed;

import com.fasterxml.jackson.databind.d;
import com.fasterxml.jackson.databind.jsontype.a;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Standard implementation for converting between type names (as seen in JSON content)
 * and Java classes.
 */
public class TypeIdResolverImpl extends BaseTypeIdResolver {
    protected final com.fasterxml.jackson.databind.cfg.e<?> config;

    /**
     * Mapping from class name to id, used for serialization.
     */
    protected final ConcurrentHashMap<String, String> nameCache;
    /**
     * Mapping from id to class, used for deserialization.
     */
    protected final Map<String, d> idToType;

    protected final boolean acceptCaseInsensitive;

    protected TypeIdResolverImpl(com.fasterxml.jackson.databind.cfg.e<?> config, d baseType,
                                 ConcurrentHashMap<String,String> nameCache,
                                 HashMap<String,d> idToType)
    {
        super(baseType, config.z());
        this.config = config;
        this.nameCache = nameCache;
        this.idToType = idToType;
        // Read once here; create lowercases ids under the same flag, so registration and lookup
        // must agree on it.
        this.acceptCaseInsensitive = config.D(JsonFeature.ACCEPT_CASE_INSENSITIVE_VALUES);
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

    public static TypeIdResolverImpl create(com.fasterxml.jackson.databind.cfg.e<?> config, d baseType,
                                            Collection<a> subtypes, boolean forSer, boolean forDeser)
    {
        // Exactly one of forSer and forDeser must be true; both or neither throws.
        if (forSer == forDeser) {
            throw new IllegalArgumentException();
        }
        HashMap<String,d> idToType;
        ConcurrentHashMap<String,String> nameToId;
        if (forDeser) { // forDeser == configuration for deserialization, not deserializing
            idToType = new HashMap<>();
            nameToId = new ConcurrentHashMap<String,String>(4);
        } else {
            // A serialization resolver has no id-to-type map, so b() and typeFromId need a
            // deserialization resolver.
            idToType = null;
            nameToId = new ConcurrentHashMap<String,String>();
        }
        // Must match the flag read in the constructor, or stored ids and looked-up ids would
        // differ in case.
        final boolean acceptCaseInsensitive = config.D(JsonFeature.ACCEPT_CASE_INSENSITIVE_VALUES);

        if (subtypes != null) {
            for (a t : subtypes) {
                Class<?> cls = t.b();
                String id;
                if (t.c()) {
                    id = t.a();
                } else {
                    // Without an explicit t.a() id the simple class name is used, so same-named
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
                    d prevType = idToType.get(id);
                    // On a duplicate id, keeps the earlier type when cls is its supertype and
                    // otherwise replaces it. Animal then Dog stores Dog, and Dog then Animal keeps
                    // Dog.
                    if ((prevType == null) || !(cls.isAssignableFrom(prevType.r()))) {
                        idToType.put(id, config.e(cls));
                    }
                }
            }
        }
        return new TypeIdResolverImpl(config, baseType, nameToId, idToType);
    }

    @Override
    public String a(Object value) {
        return idFromClass(value.getClass());
    }

    @Override
    public String b() {
        // Copied into a TreeSet so the ids are listed in sorted, repeatable order.
        return new TreeSet<>(idToType.keySet()).toString();
    }

    @Override
    public d d(DeserializationContext ctxt, String id) {
        return typeFromId(id);
    }

    @Override
    public String e(Object value, Class<?> subClass) {
        String str;
        // A null value falls back to the declared subclass.
        if (value == null) {
            str = idFromClass(subClass);
        } else {
            str = a(value);
        }
        return str;
    }

    protected d typeFromId(String id)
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
                Class<?> rawType = typeFactory.H(cls).r();

                // Look up a configured type name first, else use the simple class name
                if (this.config.C()) {
                    AnnotatedClass ac = this.config.B(rawType);
                    name = this.config.f().a0(ac.getClassInfo());
                }
                // Falls back to the simple class name when config.C() is false or the configured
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
    public String toString()
    {
        return String.format("[%s; id-to-type=%s]", getClass().getName(), idToType);
    }
}
