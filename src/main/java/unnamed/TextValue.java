package unnamed;

/** A text value; as a number it is parsed. */
public class TextValue extends Value {

    private final String text;

    public TextValue(String text) {
        this.text = text;
    }

    @Override
    public double toNumber() {
        return Double.parseDouble(text.trim());
    }

    @Override
    public String toText() {
        return text;
    }
}
