package unnamed;

import android.util.Log;

/** Logs a server reply under a tag in pieces, since Logcat cuts long lines. */
public class ResponseLogger {

    private static final int CHUNK = 3000;

    public void log(String tag, String text) {
        if (text == null) {
            Log.i(tag, "null");
            return;
        }
        for (int start = 0; start < text.length(); start += CHUNK) {
            Log.i(tag, text.substring(start, Math.min(text.length(), start + CHUNK)));
        }
    }
}
