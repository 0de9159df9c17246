package unnamed;

/** A choice shown by its label and sent by its code (e.g. an ID proof type). */
public class KeyValueItem {

    public final String label;
    public final String code;

    public KeyValueItem(String label, String code) {
        this.label = label;
        this.code = code;
    }
}
