/*
 * Holds Android string resource IDs as fixed int literals for lookup through Resources.getString.
 * Each value must match the compiled resource table; otherwise a lookup fails or returns a
 * different string.
 */
package talderia;

/**
 * @Filename StringIds
 * @Description res字符串资源类
 */
public final class StringIds {

    public static final int errorNetwork = 0x7F110196;

    public static final int msgWarning = 0x7F110198;

    public static final int msgLoading = 0x7F1100CB;

    public static final int msgEmpty = 0x7F110072;

    public static final int msgRetry = 0x7F1101AE;

    public static final int msgSuccess = 0x7F1101B8;

    public static final int msgSaved = 0x7F110085;

    public static final int msgProfitAlert = 0x7F110186;

    public static final int msgConfirm = 0x7F1101AF;

    public static final int errorUnknown = 0x7F110197;

    public static final int msgRestore = 0x7F1100CC;

    public static final int msgTitle = 0x7F110044;

    public static final int msgCancel = 0x7F110073;

    public static final int msgClose = 0x7F1100CD;

    public static final int msgHint = 0x7F11008C;

}
