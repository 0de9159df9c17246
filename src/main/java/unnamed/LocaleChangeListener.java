package unnamed;

/** Told the language code a row of LanguageAdapter was tapped for. */
public interface LocaleChangeListener {
    void onLocaleSelected(String code);
}
