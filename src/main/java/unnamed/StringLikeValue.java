package unnamed;

/** A value that is text at heart (added to others, it joins as text); as a number it is parsed. */
public abstract class StringLikeValue extends Value {
    @Override
    public double toNumber() {
        return Double.parseDouble(toText().trim());
    }
}
