package unnamed;

/** One language offered by the language dialog: English name, own-script name and code. */
public class LanguageItem {

    private final String name;
    private final String nativeName;
    private final String code;

    public LanguageItem(String name, String nativeName, String code) {
        this.name = name;
        this.nativeName = nativeName;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getCode() {
        return code;
    }
}
