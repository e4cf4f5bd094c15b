/*
 * Static helpers that write one 47-slot table, and int or short arrays, through a ByteWriter. Each
 * addXxxFieldN method writes one value into slot N, passing 0 or false as the default.
 * createConfig opens the table, calls all 47 add methods and closes it with endConfig, returning
 * the int the writer gives back. The array helpers are called on their own and return the int from
 * endVector, which a caller can then pass as one of createConfig's int arguments.
 */
package atty;

import flatdata.ByteWriter;
import flatdata.FlatTable;

public final class ConfigBuilder extends FlatTable {

    /**
     * Starts a vector of 2-byte elements with 2-byte alignment, then puts elements from the last
     * index down to 0; for data {1, 2, 3} the puts go 3, 2, 1. An empty array starts a zero-length
     * vector and puts nothing.
     */
    public static int createShortVector(ByteWriter builder, short[] data) {
        builder.startVector(2, data.length, 2);
        for (int i = data.length - 1; i >= 0; i--) builder.putShort(data[i]);
        return builder.endVector();
    }

    /**
     * Slot 0 goes through addOffset rather than addInt, as do most int slots here; only slots 7,
     * 15 and 30 use addInt, so a caller must keep straight which kind of int belongs in which
     * slot.
     */
    public static void addIntField0(ByteWriter builder, int value) {
        builder.addOffset(0, value, 0);
    }

    public static void addIntField1(ByteWriter builder, int value) {
        builder.addOffset(1, value, 0);
    }

    /**
     * Slot 2 is one of the six 8-byte slots (2, 9, 10, 18, 37, 38), each written with addLong and
     * a default of 0.
     */
    public static void addLongField2(ByteWriter builder, long value) {
        builder.addLong(2, value, 0);
    }

    /**
     * The short slots are 3, 20, 41 and 44, each passing the int literal 0 as its default.
     */
    public static void addShortField3(ByteWriter builder, short value) {
        builder.addShort(3, value, 0);
    }

    public static void addIntField4(ByteWriter builder, int value) {
        builder.addOffset(4, value, 0);
    }

    public static void addIntField5(ByteWriter builder, int value) {
        builder.addOffset(5, value, 0);
    }

    public static void addIntField6(ByteWriter builder, int value) {
        builder.addOffset(6, value, 0);
    }

    /**
     * Unlike its neighbours, slot 7 goes through addInt instead of addOffset.
     */
    public static void addIntField7(ByteWriter builder, int value) {
        builder.addInt(7, value, 0);
    }

    public static void addIntField8(ByteWriter builder, int value) {
        builder.addOffset(8, value, 0);
    }

    public static void addLongField9(ByteWriter builder, long value) {
        builder.addLong(9, value, 0);
    }

    public static void addLongField10(ByteWriter builder, long value) {
        builder.addLong(10, value, 0);
    }

    public static void addIntField11(ByteWriter builder, int value) {
        builder.addOffset(11, value, 0);
    }

    public static void addIntField12(ByteWriter builder, int value) {
        builder.addOffset(12, value, 0);
    }

    public static void addIntField13(ByteWriter builder, int value) {
        builder.addOffset(13, value, 0);
    }

    public static void addIntField14(ByteWriter builder, int value) {
        builder.addOffset(14, value, 0);
    }

    public static void addIntField15(ByteWriter builder, int value) {
        builder.addInt(15, value, 0);
    }

    public static void addIntField16(ByteWriter builder, int value) {
        builder.addOffset(16, value, 0);
    }

    public static void addIntField17(ByteWriter builder, int value) {
        builder.addOffset(17, value, 0);
    }

    public static void addLongField18(ByteWriter builder, long value) {
        builder.addLong(18, value, 0);
    }

    public static void addIntField19(ByteWriter builder, int value) {
        builder.addOffset(19, value, 0);
    }

    public static void addShortField20(ByteWriter builder, short value) {
        builder.addShort(20, value, 0);
    }

    public static void addIntField21(ByteWriter builder, int value) {
        builder.addOffset(21, value, 0);
    }

    public static void addIntField22(ByteWriter builder, int value) {
        builder.addOffset(22, value, 0);
    }

    public static void addIntField23(ByteWriter builder, int value) {
        builder.addOffset(23, value, 0);
    }

    /**
     * Slots 24 to 29 and slot 46 take booleans, each with false as the default.
     */
    public static void addBoolField24(ByteWriter builder, boolean value) {
        builder.addBoolean(24, value, false);
    }

    public static void addBoolField25(ByteWriter builder, boolean value) {
        builder.addBoolean(25, value, false);
    }

    public static void addBoolField26(ByteWriter builder, boolean value) {
        builder.addBoolean(26, value, false);
    }

    public static void addBoolField27(ByteWriter builder, boolean value) {
        builder.addBoolean(27, value, false);
    }

    public static void addBoolField28(ByteWriter builder, boolean value) {
        builder.addBoolean(28, value, false);
    }

    public static void addBoolField29(ByteWriter builder, boolean value) {
        builder.addBoolean(29, value, false);
    }

    public static void addIntField30(ByteWriter builder, int value) {
        builder.addInt(30, value, 0);
    }

    public static void addIntField31(ByteWriter builder, int value) {
        builder.addOffset(31, value, 0);
    }

    public static void addIntField32(ByteWriter builder, int value) {
        builder.addOffset(32, value, 0);
    }

    public static void addIntField33(ByteWriter builder, int value) {
        builder.addOffset(33, value, 0);
    }

    public static void addIntField34(ByteWriter builder, int value) {
        builder.addOffset(34, value, 0);
    }

    public static void addIntField35(ByteWriter builder, int value) {
        builder.addOffset(35, value, 0);
    }

    public static void addIntField36(ByteWriter builder, int value) {
        builder.addOffset(36, value, 0);
    }

    public static void addLongField37(ByteWriter builder, long value) {
        builder.addLong(37, value, 0);
    }

    public static void addLongField38(ByteWriter builder, long value) {
        builder.addLong(38, value, 0);
    }

    public static void addIntField39(ByteWriter builder, int value) {
        builder.addOffset(39, value, 0);
    }

    public static void addIntField40(ByteWriter builder, int value) {
        builder.addOffset(40, value, 0);
    }

    public static void addShortField41(ByteWriter builder, short value) {
        builder.addShort(41, value, 0);
    }

    public static void addIntField42(ByteWriter builder, int value) {
        builder.addOffset(42, value, 0);
    }

    public static void addIntField43(ByteWriter builder, int value) {
        builder.addOffset(43, value, 0);
    }

    public static void addShortField44(ByteWriter builder, short value) {
        builder.addShort(44, value, 0);
    }

    public static void addIntField45(ByteWriter builder, int value) {
        builder.addOffset(45, value, 0);
    }

    public static void addBoolField46(ByteWriter builder, boolean value) {
        builder.addBoolean(46, value, false);
    }

    /**
     * Only forwards endTable's result; it closes the table opened by startTable(47) in
     * createConfig.
     */
    public static int endConfig(ByteWriter builder) {
        int o = builder.endTable();
        return o;
    }

    /**
     * The three createIntVector methods share one body: 4-byte elements, 4-byte alignment, written
     * from the last index down. Any of them can therefore build any int array.
     */
    public static int createIntVector1(ByteWriter builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static int createIntVector2(ByteWriter builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    public static int createIntVector3(ByteWriter builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.putInt(data[i]);
        return builder.endVector();
    }

    /**
     * Takes one argument per slot and writes all 47, so no field can be skipped through this
     * method. Any vector whose int is passed here has already been built, because only finished
     * ints are accepted.
     */
    public static int createConfig(ByteWriter builder, int int0, int int1, long long2, short short3, int int4, int int5, int int6, int int7, int int8, long long9, long long10, int int11, int int12, int int13, int int14, int int15, int int16, int int17, long long18, int int19, short short20, int int21, int int22, int int23, boolean bool24, boolean bool25, boolean bool26, boolean bool27, boolean bool28, boolean bool29, int int30, int int31, int int32, int int33, int int34, int int35, int int36, long long37, long long38, int int39, int int40, short short41, int int42, int int43, short short44, int int45, boolean bool46) {
        // 47 slots cover indexes 0 to 46, which is the highest slot any add method here uses.
        builder.startTable(47);
        // Fields are added grouped by width: 8-byte longs first, then 4-byte ints, 2-byte shorts
        // and 1-byte booleans, each group from its highest slot down. Reordering these calls
        // changes the order in which the writer receives values, and so the bytes it lays out.
        addLongField38(builder, long38);
        addLongField37(builder, long37);
        addLongField18(builder, long18);
        addLongField10(builder, long10);
        addLongField9(builder, long9);
        addLongField2(builder, long2);
        addIntField45(builder, int45);
        addIntField43(builder, int43);
        addIntField42(builder, int42);
        addIntField40(builder, int40);
        addIntField39(builder, int39);
        addIntField36(builder, int36);
        addIntField35(builder, int35);
        addIntField34(builder, int34);
        addIntField33(builder, int33);
        addIntField32(builder, int32);
        addIntField31(builder, int31);
        addIntField30(builder, int30);
        addIntField23(builder, int23);
        addIntField22(builder, int22);
        addIntField21(builder, int21);
        addIntField19(builder, int19);
        addIntField17(builder, int17);
        addIntField16(builder, int16);
        addIntField15(builder, int15);
        addIntField14(builder, int14);
        addIntField13(builder, int13);
        addIntField12(builder, int12);
        addIntField11(builder, int11);
        addIntField8(builder, int8);
        addIntField7(builder, int7);
        addIntField6(builder, int6);
        addIntField5(builder, int5);
        addIntField4(builder, int4);
        addIntField1(builder, int1);
        addIntField0(builder, int0);
        // Shorts come after every int and before any boolean.
        addShortField44(builder, short44);
        addShortField41(builder, short41);
        addShortField20(builder, short20);
        addShortField3(builder, short3);
        // Booleans come last, from slot 46 down to 24.
        addBoolField46(builder, bool46);
        addBoolField29(builder, bool29);
        addBoolField28(builder, bool28);
        addBoolField27(builder, bool27);
        addBoolField26(builder, bool26);
        addBoolField25(builder, bool25);
        addBoolField24(builder, bool24);
        return endConfig(builder);
    }
}
