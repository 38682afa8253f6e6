package flatbuffer;

import java.nio.ByteBuffer;

/**
 * Stands for a library internal: one table of a FlatBuffers buffer (an emoji's metadata item),
 * starting at position in buffer.
 */
public class MetadataTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /**
     * Where the field with the given vtable offset lies, relative to position; 0 when the table
     * does not hold that field.
     */
    public int offset(int vtableOffset) {
        // A table starts with a signed int offset back to its vtable: the vtable lies at position
        // minus that int.
        int vtable = position - buffer.getInt(position);
        // The vtable's first short is its own length in bytes; a field offset at or beyond it is
        // absent and gives 0.
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
