/*
 * Writes a three-slot table whose slots 0 to 2 each take an int through addOffset with default 0.
 * A helper writes an int array as a vector and returns endVector's int.
 */
package atty;

import flatdata.ByteWriter;
import flatdata.FlatTable;

public final class TripleIntBuilder extends FlatTable {

    public static void addIntField0(ByteWriter builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static void addIntField1(ByteWriter builder, int value) {
        builder.addOffset(1, value, 0);
    }

    public static void addIntField2(ByteWriter builder, int value) {
        builder.addOffset(2, value, 0);
    }

    public static int endTable(ByteWriter builder) {
        int o = builder.endTable();
        return o;
    }

    /**
     * Puts 4-byte elements with 4-byte alignment from the last index down; for {4, 8} the puts are
     * 8, then 4.
     */
    public static int createIntVector(ByteWriter builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    /**
     * After startTable(3), slots are added from 2 down to 0 and the table is closed with endTable.
     */
    public static int createTriple(ByteWriter builder, int int0, int int1, int int2) {
        builder.startTable(3);
        addIntField2(builder, int2);
        addIntField1(builder, int1);
        addIntField0(builder, int0);
        return endTable(builder);
    }
}
