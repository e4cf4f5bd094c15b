/*
 * Holds eighteen SQL statements as public constants, each produced by StringDecoder.decode from a
 * pair of byte arrays. Because the values come from method calls rather than literals, they are
 * computed once, in declaration order, when the class is first initialized. The createSchema
 * method runs one further decoded statement against a database that the caller supplies and keeps
 * ownership of.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import strings.StringDecoder;

public class DatabaseSchema {

    /**
     * These are not compile-time constants, so other classes read the decoded value at run time
     * rather than having it inlined. An exception thrown by decode here surfaces as
     * ExceptionInInitializerError on the first use of DatabaseSchema, and the class stays unusable
     * afterwards.
     */
    public static final String sqlStatement1 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement2 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement3 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement4 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement5 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement6 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement7 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement8 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement9 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement10 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement11 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement12 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement13 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement14 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement15 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement16 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement17 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static final String sqlStatement18 = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    /**
     * All members are static, so instances carry no state of their own.
     */
    public DatabaseSchema() {
    }

    /**
     * The statement is decoded on every call rather than taken from one of the constants above. It
     * goes through a single execSQL call, which runs one statement and returns nothing. The
     * decoded text must therefore be a single non-query statement. An SQLException from invalid
     * SQL propagates to the caller.
     */
    public static void createSchema(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }
}
