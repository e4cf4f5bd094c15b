/*
 * Writes a three-slot table: ints in slots 0 and 1 through addOffset with default 0, and a boolean
 * in slot 2 with default false.
 */
package atty;

import flatdata.ByteWriter;
import flatdata.FlatTable;

public final class FlagBuilder extends FlatTable {

    public static void addIntField0(ByteWriter builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static void addIntField1(ByteWriter builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static void addBoolField2(ByteWriter builder, boolean value) {
        builder.addBoolean(2, value, false);
    }

    public static int endTable(ByteWriter builder) {
        int o = builder.endTable();
        return o;
    }

    /**
     * Adds slot 1 before slot 0 and the boolean last, so the 4-byte values reach the writer before
     * the 1-byte one.
     */
    public static int createFlag(ByteWriter builder, int int0, int int1, boolean bool2) {
        builder.startTable(3);
        addIntField1(builder, int1);
        addIntField0(builder, int0);
        addBoolField2(builder, bool2);
        return endTable(builder);
    }
}
