package drarolio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import flatdata.FlatTable;

public final class MapRecord extends FlatTable
{
    public static MapRecord fromBuffer(final ByteBuffer buffer)
    {
        return initFromBuffer(buffer, new MapRecord());
    }

    // The root table offset is stored as a little-endian int at the buffer's current position.
    public static MapRecord initFromBuffer(final ByteBuffer storage, final MapRecord target)
    {
        storage.order(ByteOrder.LITTLE_ENDIAN);
        return target.init(storage.getInt(storage.position()) + storage.position(), storage);
    }

    public String getLabel()
    {
        final int offset = fieldOffset(6);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public String getAlias()
    {
        final int offset = fieldOffset(10);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public MapRecord init(final int i, final ByteBuffer byteBuffer)
    {
        tablePos = i;
        this.buffer = byteBuffer;
        return this;
    }

    public String getDescription()
    {
        final int offset = fieldOffset(12);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public String getKey()
    {
        final int offset = fieldOffset(4);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public String getTitle()
    {
        final int offset = fieldOffset(14);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public String getPath()
    {
        final int offset = fieldOffset(8);
        return offset != 0 ? readString(offset + tablePos) : null;
    }
}
