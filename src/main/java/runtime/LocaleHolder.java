package runtime;

/** kotlin.jvm.internal.StringCompanionObject under another name (INSTANCE = LOCALE). */
public final class LocaleHolder {
    public static final LocaleHolder LOCALE = new LocaleHolder();

    private LocaleHolder() {
    }
}
