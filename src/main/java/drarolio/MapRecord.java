/*
 * Reads string fields from a FlatBuffers table. fromBuffer() finds the root table in a ByteBuffer,
 * and each getter looks up its vtable slot and returns the string, or null when the field is
 * absent. init() must run, directly or through fromBuffer/initFromBuffer, before any getter,
 * because the getters read bb_pos and the buffer that init() sets.
 */
package drarolio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.flatbuffers.Table;

public final class MapRecord extends Table
{
    public static MapRecord fromBuffer(final ByteBuffer buffer)
    {
        return initFromBuffer(buffer, new MapRecord());
    }

    // The root table offset is stored as a little-endian int at the buffer's current position.
    public static MapRecord initFromBuffer(final ByteBuffer storage, final MapRecord target)
    {
        // FlatBuffers data is little-endian. This call changes the byte order of the caller's
        // buffer for every other user of that buffer as well.
        storage.order(ByteOrder.LITTLE_ENDIAN);
        // For example, an int value of 12 at position 0 puts the root table at 12. The buffer's
        // position is not advanced.
        return target.init(storage.getInt(storage.position()) + storage.position(), storage);
    }

    public String getLabel()
    {
        // Vtable slots 4, 6, 8, 10, 12 and 14 are fields 0 through 5 in schema order, so slot 6 is
        // the second field.
        final int offset = __offset(6);
        // __offset returns 0 when the field is absent, and that case gives null.
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getAlias()
    {
        final int offset = __offset(10);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public MapRecord init(final int i, final ByteBuffer byteBuffer)
    {
        // Points this instance at a new table, so one object can be reused for several records.
        __reset(i, byteBuffer);
        return this;
    }

    public String getDescription()
    {
        final int offset = __offset(12);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getKey()
    {
        final int offset = __offset(4);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getTitle()
    {
        final int offset = __offset(14);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }

    public String getPath()
    {
        final int offset = __offset(8);
        return offset != 0 ? __string(offset + bb_pos) : null;
    }
}
