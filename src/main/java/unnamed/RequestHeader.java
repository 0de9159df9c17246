/*
 * An immutable record of five strings and a Source, all fixed in the constructor and read back
 * through getters. Nothing is checked, so any value may be null.
 */
package unnamed;

/** What a security SDK request is about and where it comes from. */
public class RequestHeader {

    /**
     * Whatever supplies the request; the header asks it only for its name.
     */
    public interface Source {
        String getName();
    }

    private final String kind;
    private final String code;
    private final String tag;
    private final String mode;
    private final String reference;
    private final Source source;

    public RequestHeader(String kind, String code, String tag, String mode, String reference, Source source) {
        this.kind = kind;
        this.code = code;
        this.tag = tag;
        this.mode = mode;
        this.reference = reference;
        this.source = source;
    }

    public String getKind() {
        return kind;
    }

    public String getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public String getMode() {
        return mode;
    }

    public String getReference() {
        return reference;
    }

    public Source getSource() {
        return source;
    }
}
