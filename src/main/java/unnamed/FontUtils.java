package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/** Replaces one of Typeface's static default faces (DEFAULT, SERIF, ...) with a font from the assets. */
public final class FontUtils {

    private FontUtils() {
    }

    public static void overrideFont(Context context, String typefaceField, String assetPath) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(typefaceField);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            // A missing asset or field keeps the platform font.
            Log.e("FontUtils", "Cannot override " + typefaceField + " with " + assetPath, e);
        }
    }
}
