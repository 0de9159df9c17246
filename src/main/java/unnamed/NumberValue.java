package unnamed;

/** A number value; as text a whole number has no decimals ("3", "2.5"). */
public class NumberValue extends Value {

    private final double number;

    public NumberValue(double number) {
        this.number = number;
    }

    @Override
    public double toNumber() {
        return number;
    }

    @Override
    public String toText() {
        return number == Math.rint(number) && !Double.isInfinite(number) && Math.abs(number) < 0x1p63
                ? Long.toString((long) number) : Double.toString(number);
    }
}
