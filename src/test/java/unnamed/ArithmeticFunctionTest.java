package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * Calls ArithmeticFunction.evaluate by operation name, with a Scope that returns each value
 * unchanged. Add of the numbers 2 and 3 gives 5.0, but add of the number 2 and the text "3" joins
 * them into "23". Subtract turns the text "7" into a number, so 7 minus 3 gives 4.0.
 */
public class ArithmeticFunctionTest {

    private final ArithmeticFunction function = new ArithmeticFunction();
    private final Scope scope = value -> value;

    @Test
    public void addsNumbersButJoinsText() {
        Value sum = function.evaluate("add", scope, Arrays.asList(new NumberValue(2), new NumberValue(3)));
        assertEquals(5.0, sum.toNumber(), 0.0);
        Value joined = function.evaluate("add", scope, Arrays.asList(new NumberValue(2), new TextValue("3")));
        assertEquals("23", joined.toText());
        Value difference = function.evaluate("subtract", scope, Arrays.asList(new TextValue("7"), new NumberValue(3)));
        assertEquals(4.0, difference.toNumber(), 0.0);
    }

    @Test
    public void wrongArgumentCountsAndUnknownNamesAreRefused() {
        // Negate with no arguments is refused for its argument count, and "power" as an unknown
        // name; both throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> function.evaluate("negate", scope, Collections.<Value>emptyList()));
        assertThrows(IllegalArgumentException.class,
                () -> function.evaluate("power", scope, Collections.<Value>emptyList()));
    }
}
