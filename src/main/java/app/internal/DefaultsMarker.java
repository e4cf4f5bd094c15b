package app.internal;

/** Stands for kotlin.jvm.internal.DefaultConstructorMarker: only the type of the marker parameter. */
public final class DefaultsMarker {
    private DefaultsMarker() {
    }
}
