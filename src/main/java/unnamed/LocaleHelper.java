package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app language. The chosen language code is kept in the "Locale Preference" file under
 * "Saved Locale"; activities wrap their base context with it.
 */
public final class LocaleHelper {

    private static final String PREFS = "Locale Preference";
    private static final String KEY = "Saved Locale";

    private LocaleHelper() {
    }

    /** Saves the language and returns a context whose resources use it. */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, language).apply();
        return wrap(context, language);
    }

    /** A context in the saved language. */
    public static Context wrap(Context context) {
        return wrap(context, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, ""));
    }

    /** A context in the given language; an empty code leaves the context as it is. */
    public static Context wrap(Context context, String language) {
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** Language code of the context's current configuration, e.g. "en". */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
