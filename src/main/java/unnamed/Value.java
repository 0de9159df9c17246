package unnamed;

/** A value of the script engine, readable as a number or as text. */
public abstract class Value {
    public abstract double toNumber();

    public abstract String toText();
}
