/*
 * Writes a two-slot table whose slots 0 and 1 both take ints through addOffset with default 0;
 * createPair adds slot 1 before slot 0 and returns endTable's int.
 */
package atty;

import flatdata.ByteWriter;
import flatdata.FlatTable;

public final class PairBuilder extends FlatTable {

    public static void addIntField0(ByteWriter builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static void addIntField1(ByteWriter builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static int endTable(ByteWriter builder) {
        int o = builder.endTable();
        return o;
    }

    public static int createPair(ByteWriter builder, int int0, int int1) {
        builder.startTable(2);
        addIntField1(builder, int1);
        addIntField0(builder, int0);
        return endTable(builder);
    }
}
