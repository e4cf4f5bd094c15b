/*
 * Entry point for reading: initFrom locates the root table from a 4-byte value at the buffer's
 * current position, and getSubTable follows field 10 to a MixedTable.
 */
package atty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import flatdata.FlatTable;

public final class RootTable extends FlatTable {

    public static RootTable parse(ByteBuffer bb) {
        return initFrom(bb, new RootTable());
    }

    public static RootTable initFrom(ByteBuffer bb, RootTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Changes the caller's buffer to little-endian as a side effect. With the buffer at
        // position 0 and a stored value of 16, the table starts at 16.
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public MixedTable getSubTableInto(MixedTable obj) {
        int offset = fieldOffset(10);
        // The field holds a reference, so indirect resolves it before reset; the result is null
        // when the field is absent.
        return offset != 0 ? obj.reset(indirect(offset + position), buffer) : null;
    }

    public MixedTable getSubTable() {
        return getSubTableInto(new MixedTable());
    }

    public RootTable reset(int _i, ByteBuffer _bb) {
        position = _i;
        buffer = _bb;
        return this;
    }
}
