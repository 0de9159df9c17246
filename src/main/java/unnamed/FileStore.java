package unnamed;

import android.content.Context;

import java.io.File;

/** The directory where the security SDK keeps its files: the app's private files. */
public class FileStore {

    public final File directory;

    public FileStore(Context context) {
        this.directory = context.getFilesDir();
    }
}
