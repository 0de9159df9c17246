/*
 * Keeps the security settings' flag bytes in a single file named security_flags in the app's
 * private files directory. readBytes always returns at least FlagTable.BYTE_COUNT bytes, padded
 * with zeros. writeBytes replaces the whole file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** The security settings' flag bytes, kept in one file of the app's private files. */
public class DataStore {

    private final File file;

    public DataStore(Context context) {
        this.file = new File(context.getFilesDir(), "security_flags");
    }

    /** The stored bytes; a store never written holds FlagTable.BYTE_COUNT zero bytes. */
    public byte[] readBytes() {
        // A missing file has length 0, so the buffer is BYTE_COUNT zeros. A longer file gets a
        // buffer of its own length, and a shorter one leaves the trailing bytes zero.
        byte[] bytes = new byte[Math.max(FlagTable.BYTE_COUNT, (int) file.length())];
        if (!file.exists()) {
            return bytes;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // The loop is needed because one read may return fewer bytes than asked for. It stops
            // early at end of stream.
            while (read < file.length()) {
                int n = in.read(bytes, read, (int) file.length() - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            // Any read error discards partly read data and returns all zeros.
            return new byte[FlagTable.BYTE_COUNT];
        }
        return bytes;
    }

    public void writeBytes(byte[] bytes) {
        // Opening the stream truncates the file, so afterwards it holds exactly the given bytes. A
        // write failure surfaces as IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
