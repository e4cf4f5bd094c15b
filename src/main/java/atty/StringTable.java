/*
 * Reads a root table with two string fields, at entry offsets 4 and 6. parse and initFrom locate
 * it the same way RootTable does and set the buffer to little-endian.
 */
package atty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import flatdata.FlatTable;

public final class StringTable extends FlatTable {

    public static StringTable parse(ByteBuffer bb) {
        return initFrom(bb, new StringTable());
    }

    public static StringTable initFrom(ByteBuffer bb, StringTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.reset(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public StringTable reset(int _i, ByteBuffer _bb) {
        position = _i;
        buffer = _bb;
        return this;
    }

    /**
     * Returns null when the field is absent, otherwise the string read at offset plus position.
     */
    public String getStringAt4() {
        int offset = fieldOffset(4);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt6() {
        int offset = fieldOffset(6);
        return offset != 0 ? stringAt(offset + position) : null;
    }
}
