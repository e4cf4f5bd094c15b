package util;

/** Stands for kotlin.jvm.internal.DefaultConstructorMarker: only the type of the marker parameter. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
