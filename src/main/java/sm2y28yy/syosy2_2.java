package sm2y28yy;

/** Stands for kotlin.jvm.internal.DefaultConstructorMarker: only the type of the marker parameter. */
public final class syosy2_2 {
    private syosy2_2() {
    }
}
