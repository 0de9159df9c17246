/*
 * Computes a CRC-32 over a zip file's central directory. computeZipCrc opens the file read-only
 * and closes it whether or not an error occurs. findEndOfCentralDirectory scans backwards for the
 * end record and reads the directory's size and offset, and computeCrc32 then checksums exactly
 * that byte range.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCentralDirectory {
    static long computeCrc32(RandomAccessFile raf, EocdRecord record) throws IOException {
        CRC32 crc = new CRC32();
        long remaining = record.centralDirSize;
        raf.seek(record.centralDirOffset);
        // Reads in chunks of at most 16384 bytes: a 40000-byte directory is read as 16384, 16384,
        // then 7232. A size of 0 reads nothing and returns the CRC of no bytes, and an early end
        // of file returns the CRC of what was read.
        int chunk = (int) Math.min(16384, remaining);
        byte[] buf = new byte[16384];
        while (true) {
            int read = raf.read(buf, 0, chunk);
            if (read != -1) {
                crc.update(buf, 0, read);
                remaining -= read;
                if (remaining != 0) {
                    chunk = (int) Math.min(16384, remaining);
                    continue;
                }
            }
            return crc.getValue();
        }
    }

    static EocdRecord findEndOfCentralDirectory(RandomAccessFile raf) throws IOException, ZipException {
        // 22 bytes is the smallest possible end record (one with an empty comment), so anything
        // shorter is rejected.
        long endOfCentralDirectoryOffset = raf.length() - 22;
        if (endOfCentralDirectoryOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // The backward scan covers at most 65536 bytes, enough to step over the longest comment a
        // zip file can carry.
        long stopOffset = endOfCentralDirectoryOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        // EOCD signature 0x06054b50, byte-swapped because readInt is big-endian
        int endOfCentralDirectorySignatureSwapped = Integer.reverseBytes(101010256);

        while(true) {
            raf.seek(endOfCentralDirectoryOffset);
            if (raf.readInt() == endOfCentralDirectorySignatureSwapped) {
                // The four skipped shorts are the disk numbers and entry counts; the two
                // little-endian ints after them are the directory size and then its offset, masked
                // so they read as unsigned.
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                raf.skipBytes(2);
                EocdRecord dirRecord = new EocdRecord();

                dirRecord.centralDirSize = ((long) Integer.reverseBytes(raf.readInt())) & 0xffffffffL;
                dirRecord.centralDirOffset = ((long) Integer.reverseBytes(raf.readInt())) & 0xffffffffL;
                return dirRecord;
            }

            if (--endOfCentralDirectoryOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }
    }

    static long computeZipCrc(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            EocdRecord dirRecord = ZipCentralDirectory.findEndOfCentralDirectory(raf);
            return ZipCentralDirectory.computeCrc32(raf, dirRecord);
        } finally {
            raf.close();
        }
    }

    static class EocdRecord {
        long centralDirOffset;
        long centralDirSize;

        EocdRecord() {
        }
    }
}
