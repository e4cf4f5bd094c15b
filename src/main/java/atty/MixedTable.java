/*
 * Reads the fields of one table from a ByteBuffer at a stored position. Each getter asks
 * fieldOffset for its entry and treats 0 as an absent field, returning null for strings or 0 for
 * numbers. Otherwise it reads at that offset plus the table position, through stringAt for strings
 * or directly from the buffer for shorts and the long. An instance gets its buffer and position
 * only through reset, which RootTable.getSubTableInto calls.
 */
package atty;

import java.nio.ByteBuffer;

import flatdata.FlatTable;

public final class MixedTable extends FlatTable {

    /**
     * Getter arguments are even offsets from 4 to 40 in steps of 2; 10 is read as a long, 12, 16
     * and 18 as shorts, and every other one as a string.
     */
    public String getStringAt4() {
        int offset = fieldOffset(4);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt6() {
        int offset = fieldOffset(6);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt8() {
        int offset = fieldOffset(8);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    /**
     * buffer.getShort with an absolute index leaves the buffer's own position unchanged. The byte
     * order is whatever the buffer has, and RootTable.initFrom sets it to little-endian.
     */
    public short getShortAt12() {
        int offset = fieldOffset(12);
        return offset != 0 ? buffer.getShort(offset + position) : 0;
    }

    public String getStringAt14() {
        int offset = fieldOffset(14);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public short getShortAt16() {
        int offset = fieldOffset(16);
        return offset != 0 ? buffer.getShort(offset + position) : 0;
    }

    public short getShortAt18() {
        int offset = fieldOffset(18);
        return offset != 0 ? buffer.getShort(offset + position) : 0;
    }

    public String getStringAt20() {
        int offset = fieldOffset(20);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt22() {
        int offset = fieldOffset(22);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt24() {
        int offset = fieldOffset(24);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt26() {
        int offset = fieldOffset(26);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt28() {
        int offset = fieldOffset(28);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt30() {
        int offset = fieldOffset(30);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt32() {
        int offset = fieldOffset(32);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt34() {
        int offset = fieldOffset(34);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt36() {
        int offset = fieldOffset(36);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt38() {
        int offset = fieldOffset(38);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    public String getStringAt40() {
        int offset = fieldOffset(40);
        return offset != 0 ? stringAt(offset + position) : null;
    }

    /**
     * Reads eight bytes at offset plus position; an absent field gives 0.
     */
    public long getLongAt10() {
        int offset = fieldOffset(10);
        return offset != 0 ? buffer.getLong(offset + position) : 0;
    }

    /**
     * Overwrites both fields and returns this, so one instance can be pointed at another table
     * without allocating.
     */
    public MixedTable reset(int _i, ByteBuffer _bb) {
        position = _i;
        buffer = _bb;
        return this;
    }
}
