/*
 * Builds the phenotype content Uri for a package, escaping the package name with Uri.encode.
 */
package unnamed;

import android.net.Uri;

/** Where a package's flags live. */
public final class FlagFactory {
    private FlagFactory() {
    }

    public static Uri forPackage(String packageName) {
        return Uri.parse("content://com.google.android.gms.phenotype/" + Uri.encode(packageName));
    }
}
