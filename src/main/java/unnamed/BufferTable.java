package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads a table inside a ByteBuffer. The int at tablePos is the distance back to the table's
 * vtable.
 */
public class BufferTable {
    com.google.flatbuffers.Utf8 utf8 = com.google.flatbuffers.Utf8.getDefault();

    protected ByteBuffer buffer;

    private int vtableStart;

    private int vtableLength;

    protected int tablePos;

    protected int indirect(int offset) {
        // The int stored at offset is relative to offset itself.
        return offset + buffer.getInt(offset);
    }

    protected int getOffset(int vtableOffset) {
        // Offsets at or beyond the vtable length mean the field is absent, and 0 is returned.
        return vtableOffset < vtableLength ? (int) buffer.getShort(vtableStart + vtableOffset) : 0;
    }

    protected void reset(int pos, ByteBuffer bb) {
        this.buffer = bb;
        if (bb != null) {
            tablePos = pos;
            // For example, pos 40 holding 12 puts the vtable at 28.
            vtableStart = pos - buffer.getInt(pos);
            // The vtable's first short is its own length in bytes.
            vtableLength = buffer.getShort(vtableStart);
        } else {
            // With no buffer, every getOffset call returns 0.
            tablePos = 0;
            vtableStart = 0;
            vtableLength = 0;
        }
    }

    /**
     * Get the start of data of a vector whose offset is stored at "offset" in this object.
     *
     * @param offset The 'voffset'
     * @return The start of data of this vector
     */
    protected int getVector(int offset) {
        int vector = offset + tablePos;
        // skip the 4-byte length prefix
        vector += buffer.getInt(vector) + 4;
        return vector;
    }

    /**
     * Get the length of a vector whose offset is stored at "offset" in this object.
     *
     * @param offset The 'voffset'
     * @return The length of this vector
     */
    protected int getVectorLength(int offset) {
        int vector = offset + tablePos;
        vector += buffer.getInt(vector);
        // The vector's first int is its element count.
        return buffer.getInt(vector);
    }
}
