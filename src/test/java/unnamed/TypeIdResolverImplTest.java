/*
 * Tests that TypeIdResolverImpl resolves subtype ids in both directions over the subtypes of
 * Animal. One resolver is built for reading ids and one for writing them. The test expects an id
 * given explicitly or derived from the class name to resolve back to the same class, and `create`
 * to refuse a resolver built for both directions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.NamedType;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TypeIdResolverImplTest {
    static class Animal {
    }

    static class Dog extends Animal {
    }

    static class Cat extends Animal {
    }

    private final MapperConfig<?> config = new ObjectMapper().getDeserializationConfig();
    private final JavaType base = config.constructType(Animal.class);
    /**
     * Dog is given the id "dog" and Cat no id, so Cat's expected id is its unqualified nested
     * class name, "TypeIdResolverImplTest$Cat".
     */
    private final List<NamedType> subtypes = Arrays.asList(new NamedType(Dog.class, "dog"), new NamedType(Cat.class));

    @Test
    public void registeredNamesResolveBothWays() throws Exception {
        // The last two flags choose the direction. (false, true) is the one used for typeFromId,
        // and (true, false) the one used for idFromValue.
        TypeIdResolverImpl forDeser = TypeIdResolverImpl.create(config, base, subtypes, false, true);
        assertSame(Dog.class, forDeser.typeFromId(null, "dog").getRawClass());
        assertSame(Cat.class, forDeser.typeFromId(null, "TypeIdResolverImplTest$Cat").getRawClass());
        // The expected order is the reverse of the order the subtypes were registered in. In
        // code-point order, 'T' comes before 'd'.
        assertEquals("[TypeIdResolverImplTest$Cat, dog]", forDeser.getDescForKnownTypeIds());

        TypeIdResolverImpl forSer = TypeIdResolverImpl.create(config, base, subtypes, true, false);
        assertEquals("dog", forSer.idFromValue(new Dog()));
        // With a null value, the id comes from the class alone and must match the id taken from an
        // instance.
        assertEquals("dog", forSer.idFromValueAndType(null, Dog.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void createNeedsExactlyOneDirection() {
        // Both flags true is expected to throw IllegalArgumentException.
        TypeIdResolverImpl.create(config, base, subtypes, true, true);
    }
}
